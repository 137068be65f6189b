package com.zenvavan.glocomgo.roomdb;

import java.util.ArrayList;
import java.util.List;

/**
 * A participant of a chat with its extension (in the field named chat), as the chat screens list
 * them.
 */
public class ChatParticipantRelation extends ParticipantWithExtension {

    /** The rows as relations, in an ArrayList, which the chat info screen relies on. */
    public static List<ChatParticipantRelation> fromRows(List<ParticipantWithExtension> rows) {
        final List<ChatParticipantRelation> relations = new ArrayList<>(rows.size());
        for (ParticipantWithExtension row : rows) {
            final ChatParticipantRelation relation = new ChatParticipantRelation();
            relation.participant = row.participant;
            relation.chat = row.chat;
            relations.add(relation);
        }
        return relations;
    }
}
