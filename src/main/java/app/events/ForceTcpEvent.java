package app.events;

/**
 * Posted when the force-TCP setting changes; the call service restarts the SIP stack so that its
 * transports follow the setting.
 */
public class ForceTcpEvent {
}
