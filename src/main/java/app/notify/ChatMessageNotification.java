/*
 * Immutable value for one chat message in a notification: uid, body, sent time, sender Person and
 * a reaction flag. Each field has two getters that return the same value. equals and hashCode use
 * all five fields, so two instances match only when every field does.
 */
package app.notify;

import androidx.core.app.Person;

public final class ChatMessageNotification {

    private final String messageUid;
    private final String body;
    private final long sentTimestamp;
    private final Person person;
    private final boolean reaction;

    public ChatMessageNotification(String messageUid, String body, long sentTimestamp, Person person, boolean reaction) {
        // A null messageUid, body or person fails here, reported under the names msgUid, body and
        // person. hashCode depends on this, since it calls hashCode on those three fields without
        // checking for null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(messageUid, "msgUid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(body, "body");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(person, "person");

        this.messageUid = messageUid;
        this.body = body;
        this.sentTimestamp = sentTimestamp;
        this.person = person;
        this.reaction = reaction;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getMessageUid() {
        return this.messageUid;
    }

    public final Person getPerson() {
        return this.person;
    }

    public final long getSentTimestamp() {
        return this.sentTimestamp;
    }

    /**
     * The names NotificationsManager reads: the message uid, the body and the sent time.
     */
    public final String getId() {
        return this.messageUid;
    }

    public final String getText() {
        return this.body;
    }

    public final long getTimestamp() {
        return this.sentTimestamp;
    }

    public final boolean isReaction() {
        return this.reaction;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ChatMessageNotification)) {
            return false;
        }

        ChatMessageNotification that = (ChatMessageNotification) other;

        // areEqual allows nulls, but the constructor checks mean these fields are never null.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.messageUid, that.messageUid)) {
            return false;
        }

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.body, that.body)) {
            return false;
        }

        // Timestamps must match exactly; values that differ by 1 make the objects unequal.
        if (this.sentTimestamp != that.sentTimestamp) {
            return false;
        }

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.person, that.person)) {
            return false;
        }

        return this.reaction == that.reaction;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the multiply-by-31 scheme, so equal
        // instances always get equal hash codes.
        int code = messageUid.hashCode();
        code = 31 * code + body.hashCode();
        code = 31 * code + Long.hashCode(sentTimestamp);
        code = 31 * code + person.hashCode();
        // reaction is added last and not multiplied, so two messages that differ only in reaction
        // have hash codes exactly 1 apart.
        code = 31 * code + (reaction ? 1 : 0);
        return code;
    }

    @Override
    public String toString() {
        return "ChatMessageNotificationModel(" +
                "msgUid=" + messageUid +
                ", body=" + body +
                ", sentTimestamp=" + sentTimestamp +
                ", person=" + person +
                ", isReaction=" + reaction +
                ')';
    }
}
