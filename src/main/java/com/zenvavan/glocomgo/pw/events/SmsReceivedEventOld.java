/*
 * Stores an incoming SMS or MMS from the server in the older Room tables and announces it. isValid
 * does the whole job: it builds and inserts an SmsMessage, saves MMS attachments through
 * saveMedia, updates or creates the sender's PhoneContact with a higher unread count and last
 * message id, and posts NewSmsMessageNotifyOld. It returns true only when the insert succeeded and
 * those steps ran. equals, hashCode and toString cover the six JSON fields.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.google.gson.annotations.SerializedName;
import app.sms.Attachment;
import app.sms.PhoneContact;
import app.sms.SmsMessage;
import app.util2.Logger;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

public final class SmsReceivedEventOld extends EventWithId {
    @SerializedName(value = "id")
    private int serverId;

    /**
     * Treated as seconds: isValid multiplies it by 1000 into milliseconds, and uses the current
     * time instead when the value is 0.
     */
    @SerializedName(value = "timestamp")
    private int timestamp;

    @SerializedName(value = "from")
    private String from;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "message_type")
    private String messageType;

    /**
     * Upload responses for MMS media, each of which saveMedia serializes back to JSON and stores.
     */
    @SerializedName(value = "files")
    private List<? extends FileUploadResponse> files;

    public SmsReceivedEventOld() {
    }

    public final int getServerId() {
        return this.serverId;
    }

    /**
     * Writes one Attachment per file, holding that file's JSON, then one holding the message text
     * when the text is non-empty. File rows and text rows differ in the second constructor
     * argument (2 versus 1). A null files list, or a null or empty message, simply skips that
     * part.
     */
    private final void saveMedia(long messageId) {
        Attachment attachment;
        if (this.files != null) {
            Iterator<? extends FileUploadResponse> iterator = this.files.iterator();
            while (iterator.hasNext()) {
                FileUploadResponse content = iterator.next();
                String json = App.getInstance().GSON.toJson(content);
                attachment = new Attachment((int)messageId, 2, json, 0, 0, "", "", "", 0);
                App.roomDb.getMmsSlideOldDao().insert(attachment);
            }
        }

        if (this.message != null) {
            CharSequence charSequence = this.message;
            boolean hasText = false;
            if (charSequence.length() > 0) {
                hasText = true;
            }
            if (hasText) {
                String text = this.message;
                attachment = new Attachment((int)messageId, 1, text, 0, 0, "", "", "", 0);
                App.roomDb.getMmsSlideOldDao().insert(attachment);
            }
        }
    }

    @Override
    public boolean isValid() {
        // Both from and message must be non-null, or nothing is written and false is returned. An
        // empty message still passes this check.
        if (this.from != null && this.message != null) {
            long timestamp;
            if (this.timestamp == 0) {
                timestamp = System.currentTimeMillis();
            } else {
                // Example: a timestamp of 1000 becomes 1000000 ms. Casting to long before
                // multiplying keeps the product from overflowing int.
                timestamp = (long) this.timestamp * 1000;
            }
            // notSms is 0 only when messageType is exactly SMS; MMS, null or any other value gives
            // 1.
            int notSms = !Intrinsics.areEqual(this.messageType, "SMS") ? 1 : 0;
            // Create new message from event data
            SmsMessage smsMessage = new SmsMessage(this.serverId, from, -1, message, timestamp, timestamp, false, notSms);
            // check if conversation already exist
            PhoneContact contact = App.roomDb.getSmsConversationOldDao().findByNumber(from);
            // existingContact is true when a contact for from was found, and false when one is created
            // here.
            boolean existingContact;
            if (contact == null) {
                contact = new PhoneContact(this.from);
                existingContact = false;
            } else {
                existingContact = true;
            }
            // The unread count is raised before the insert, but the contact is saved only when the
            // insert succeeds, so a failed insert leaves the stored count unchanged.
            contact.setUnreadCount(contact.getUnreadCount() + 1);

            long messageRowId = App.roomDb.getSmsMessageOldDao().insertMessage(smsMessage);
            // Only a positive row id counts as success. Otherwise the method falls through to
            // return false, with no media, contact or notification written.
            if (messageRowId > 0) {
                // The new row id is stored as the subscription id of the in-memory message, which
                // the notification below carries.
                smsMessage.setSubscriptionId((int) messageRowId);
                // MMS messages should be parsed
                if (Intrinsics.areEqual(messageType, "MMS")) {
                    // Runs only when messageType is exactly MMS, so files attached to any other
                    // type are not saved.
                    saveMedia(messageRowId);
                }
                // Update contact's last message id
                if (existingContact && contact.getLastMessageId() != null &&
                        contact.getLastMessageId() > 0) {
                    // The last message id moves only if the stored last message is no newer than
                    // this one, so an SMS that arrives out of order does not replace a later one.
                    // If that stored message cannot be found, the id stays as it was.
                    final SmsMessage lastContactMessage =
                            App.roomDb.getSmsMessageOldDao().findById(contact.getLastMessageId());
                    if (lastContactMessage != null &&
                            lastContactMessage.getSentTimestamp() <= smsMessage.getSentTimestamp()) {
                        contact.setLastMessageId((int) messageRowId);
                    }
                } else {
                    // A new contact, or an existing one without a positive last message id, takes
                    // this message as its last message directly.
                    contact.setLastMessageId((int) messageRowId);
                }

                // Save to contacts
                if (existingContact) {
                    App.roomDb.getSmsConversationOldDao().update(contact);
                } else {
                    // A new conversation is inserted, and its returned id is only logged.
                    final long contactId = App.roomDb.getSmsConversationOldDao().insertAndGetId(contact);
                    Logger.info(EventWithId.class.getSimpleName(),"Created new conversation: " + contactId);
                }
                // Posted with the in-memory contact and message once the database writes are done.
                EventBus.getDefault().post(new PwEvents.NewSmsMessageNotifyOld(contact, smsMessage));
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object other) {
        // Value equality over all six JSON fields, with from, message, messageType and files
        // compared null-safe through Intrinsics.areEqual.
        if (this == other) {
            return true;
        } else if (!(other instanceof SmsReceivedEventOld)) {
            return false;
        } else {
            SmsReceivedEventOld event = (SmsReceivedEventOld)other;
            if (this.serverId != event.serverId) {
                return false;
            } else if (this.timestamp != event.timestamp) {
                return false;
            } else if (!Intrinsics.areEqual(this.from, event.from)) {
                return false;
            } else if (!Intrinsics.areEqual(this.message, event.message)) {
                return false;
            } else if (!Intrinsics.areEqual(this.messageType, event.messageType)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.files, event.files);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the six fields in equals order with multiplier 31, counting a null field as 0, so
        // equal events get equal hashes. Example: serverId 1, timestamp 2 and every other field
        // null gives 33 times 31 to the fourth, which is 30476193.
        int result = Integer.hashCode(this.serverId);
        int fieldHash = Integer.hashCode(this.timestamp);
        result = (result * 31 + fieldHash) * 31;
        String text = this.from;
        if (text == null) {
            fieldHash = 0;
        } else {
            fieldHash = text.hashCode();
        }

        result = (result + fieldHash) * 31;
        text = this.message;
        if (text == null) {
            fieldHash = 0;
        } else {
            fieldHash = text.hashCode();
        }

        result = (result + fieldHash) * 31;
        text = this.messageType;
        if (text == null) {
            fieldHash = 0;
        } else {
            fieldHash = text.hashCode();
        }

        result = (result + fieldHash) * 31;
        List<? extends FileUploadResponse> fileList = this.files;
        fieldHash = 0;
        if (fileList != null) {
            fieldHash = fileList.hashCode();
        }

        return result + fieldHash;
    }

    @Override
    public String toString() {
        return "SmsReceivedEventOld(serverId=" + this.serverId + ", timestamp=" + this.timestamp + ", from=" + this.from + ", message=" + this.message + ", messageType=" + this.messageType + ", files=" + this.files + ")";
    }
}
