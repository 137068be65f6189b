/*
 * Groups integer event-type codes, numbered 0 to 6 in order, in the nested EventId class, beside a
 * private eventId field that starts at 0 (PJSIP_EVENT_UNKNOWN).
 */
package org.pjsip;

public class Event {

    public static class EventId {
        public static final int PJSIP_EVENT_UNKNOWN = 0;
        public static final int PJSIP_EVENT_TIMER = 1;
        public static final int PJSIP_EVENT_TX_MSG = 2;
        public static final int PJSIP_EVENT_RX_MSG = 3;
        public static final int PJSIP_EVENT_TRANSPORT_ERROR = 4;
        public static final int PJSIP_EVENT_TSX_STATE = 5;
        public static final int PJSIP_EVENT_USER = 6;
    }
    private int eventId = 0;
}
