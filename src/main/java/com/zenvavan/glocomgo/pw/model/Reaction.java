package com.zenvavan.glocomgo.pw.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one reaction type on a message and the users who chose it, each with a user id and
 * timestamp. It has value equality over the type and the user list.
 */
public final class Reaction {

    @SerializedName("reaction_type")
    private int reactionType;
    @SerializedName("users")
    private List<UserIdTimestampDto> users;

    public Reaction() {
    }

    public final int getReactionType() {
        return reactionType;
    }

    public final List<UserIdTimestampDto> getUsers() {
        return users;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("Reaction(");
        sb.append("reactionType=").append(reactionType);
        sb.append(", users=").append(users);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        int result = Integer.hashCode(reactionType);
        // A null user list adds 0, so a null list and an empty list hash differently: 0 versus 1.
        result = 31 * result + (users == null ? 0 : users.hashCode());
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Reaction)) {
            return false;
        } else {
            Reaction it = (Reaction)other;
            if (this.reactionType != it.reactionType) {
                return false;
            } else {
                // Intrinsics.areEqual is null-safe, and List.equals compares UserIdTimestampDto
                // entries pairwise in order, so the same users in a different order are not equal.
                return Intrinsics.areEqual(this.users, it.users);
            }
        }
    }
}
