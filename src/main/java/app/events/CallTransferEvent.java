package app.events;

/**
 * Asks the call service for a blind transfer of one SIP call to a typed or picked number.
 */
public class CallTransferEvent {
    private final String number;
    private final int callId;

    public CallTransferEvent(String number, int callId) {
        this.number = number;
        this.callId = callId;
    }

    public String getNumber() {
        return number;
    }

    public int getCallId() {
        return callId;
    }

    @Override
    public String toString() {
        return "CallTransferEvent{number='" + number + "', callId=" + callId + '}';
    }
}
