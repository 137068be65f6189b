/*
 * Declares lookups by phone number: one for a conversation, as a suspend call, and one for its
 * extensions.
 */
package app.sms2;

import app.mms.SmsConversation;

import com.zenvavan.glocomgo.roomdb.Extension;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SmsConversationSource {

    Object findConversation(String number, Continuation<? super SmsConversation> continuation);

    List<Extension> getMessagesByNumber(String number);

}
