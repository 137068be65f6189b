package app.events;

/**
 * Asks the call service to register the SIP account again, after a setting that the
 * registration carries has changed.
 */
public class SipReregisterEvent {
}
