package sms;

/**
 * Starts an SMS or MMS conversation with a number, after checking it (sendSmsMms), as the dialer
 * and the other screens that offer to send an SMS need it. The number picker's operations under
 * the name the phone services know them by.
 */
public interface SmsMmsSender extends SmsNumberPicker {
}
