/*
 * Pairs a participant with an Extension value, which getExt returns.
 */
package com.zenvavan.glocomgo.roomdb;

public class ParticipantWithExtension {

    public ChatParticipant participant;

    public Extension chat;

    public Extension getExt() {
        return chat;
    }
}
