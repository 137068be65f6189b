/*
 * Carries one reaction on a chat message as an immutable value. Gson fills the final fields from
 * session_id, msg_id, from, reaction_status, reaction_type, timestamp and thread_id, or the
 * constructor sets them directly. getReaction and getReactionType return the same reactionType
 * field. equals and hashCode both cover all seven fields, so reactions with equal fields also hash
 * alike in sets and maps. threadId has no getter and is only compared, hashed and printed.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ChatMessageReaction {
   @SerializedName(value = "session_id")
   private final String sessionId;
   @SerializedName(value = "msg_id")
   private final String messageId;
   @SerializedName(value = "from")
   private final String from;
   @SerializedName(value = "reaction_status")
   private final int reactionStatus;
   @SerializedName(value = "reaction_type")
   private final int reactionType;
   @SerializedName(value = "timestamp")
   private final long timestamp;
   @SerializedName(value = "thread_id")
   private final String threadId;

   /**
    * Sets the seven fields in the same order as the JSON keys. Nothing is checked, so null ids and
    * any status or type codes are kept exactly as given.
    */
   public ChatMessageReaction(String sessionId, String messageId, String from, int reactionStatus, int reactionType, long timestamp, String threadId) {
      this.sessionId = sessionId;
      this.messageId = messageId;
      this.from = from;
      this.reactionStatus = reactionStatus;
      this.reactionType = reactionType;
      this.timestamp = timestamp;
      this.threadId = threadId;
   }

   public final String getFrom() {
      return this.from;
   }

   public final String getMessageId() {
      return this.messageId;
   }

   public final int getReactionStatus() {
      return this.reactionStatus;
   }

   /** The reaction's type code (ReactionsView.ReactionType), as the notifications read it. */
   public final int getReaction() {
      return reactionType;
   }

   public final int getReactionType() {
      return this.reactionType;
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChatMessageReaction)) {
         return false;
      } else {
         ChatMessageReaction reaction = (ChatMessageReaction)other;
         // Kotlin's Intrinsics.areEqual compares without throwing on null: two nulls match, a null
         // against a value does not, and otherwise String.equals decides.
         if (!Intrinsics.areEqual(this.sessionId, reaction.sessionId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.messageId, reaction.messageId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.from, reaction.from)) {
            return false;
         } else if (this.reactionStatus != reaction.reactionStatus) {
            return false;
         } else if (this.reactionType != reaction.reactionType) {
            return false;
         } else if (this.timestamp != reaction.timestamp) {
            return false;
         } else {
            return Intrinsics.areEqual(this.threadId, reaction.threadId);
         }
      }
   }

   public int hashCode() {
      // A null string field hashes as 0, matching equals, which treats two nulls as equal.
      int sessionIdHash = this.sessionId == null ? 0 : this.sessionId.hashCode();
      int messageIdHash = this.messageId == null ? 0 : this.messageId.hashCode();
      int fromHash = this.from == null ? 0 : this.from.hashCode();
      int statusHash = Integer.hashCode(this.reactionStatus);
      int typeHash = Integer.hashCode(this.reactionType);
      int timestampHash = Long.hashCode(this.timestamp);
      int threadIdHash = this.threadId == null ? 0 : this.threadId.hashCode();
      // Folds the fields in declaration order with multiplier 31, and int overflow simply wraps.
      // If every field is null or 0, each step stays 0 and the result is 0. If only threadId is
      // set, the result is threadId.hashCode().
      return (((((sessionIdHash * 31 + messageIdHash) * 31 + fromHash) * 31 + statusHash) * 31 + typeHash) * 31 + timestampHash) * 31 + threadIdHash;
   }

   public String toString() {
      return "ChatMessageReaction(sessionId=" + this.sessionId + ", messageId=" + this.messageId + ", from=" + this.from + ", reactionStatus=" + this.reactionStatus + ", reactionType=" + this.reactionType + ", timestamp=" + this.timestamp + ", threadId=" + this.threadId + ")";
   }
}
