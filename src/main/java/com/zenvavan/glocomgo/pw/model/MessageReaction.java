/*
 * Holds one reaction summary on a message: how many reactions of a type there are, and the current
 * user's own reaction type. It has value equality over these three ints.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

public final class MessageReaction {
    @SerializedName("reaction_count")
    private int reactionCount;
    @SerializedName("reaction_type")
    private int reactionType;
    @SerializedName("my_reaction_type")
    private int myReactionType;

    /**
     * Gson fills the fields by reflection after this no-arg constructor runs.
     */
    public MessageReaction() {
    }

    public final int getMyReactionType() {
        return myReactionType;
    }

    public final int getReactionCount() {
        return reactionCount;
    }

    public final int getReactionType() {
        return reactionType;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("MessageReaction(");
        sb.append("reactionCount=").append(reactionCount);
        sb.append(", reactionType=").append(reactionType);
        sb.append(", myReactionType=").append(myReactionType);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        // Folds the three ints in field order with multiplier 31. For example, (count 1, type 2,
        // mine 3) gives 1, then 31*1+2=33, then 31*33+3=1026.
        int result = Integer.hashCode(reactionCount);
        result = 31 * result + Integer.hashCode(reactionType);
        result = 31 * result + Integer.hashCode(myReactionType);
        return result;
    }

    /**
     * Compares the same three fields that hashCode uses, so equal objects always share a hash.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MessageReaction)) {
            return false;
        } else {
            MessageReaction it = (MessageReaction)other;
            if (this.reactionCount != it.reactionCount) {
                return false;
            } else if (this.reactionType != it.reactionType) {
                return false;
            } else {
                return this.myReactionType == it.myReactionType;
            }
        }
    }
}
