package event;

/**
 * Posted on the EventBus each time a missed call is notified, whether or not the stored
 * missed-call count was raised, so that screens listing calls can refresh.
 */
public class MissedCallsUpdated {
}
