/*
 * Bundles the chat id, two chat DAOs, the participant fetch-job DAO and the image helper so
 * ChatViewModel2.ChatViewModelFactory can pass them into a new ChatViewModel2. It only keeps the
 * references it was given and returns them unchanged.
 */
package com.zenvavan.glocomgo;

import app.profile.ActivityActions;

import com.zenvavan.glocomgo.roomdb.ChatDao2;
import com.zenvavan.glocomgo.roomdb.MessageDao;
import com.zenvavan.glocomgo.roomdb.ParticipantDao2;

public final class ChatActivityContainer {
    /**
     * Picks the chat that both DAOs are queried for once the factory hands it to the view model
     * constructor.
     */
    private final long chatId;
    private final MessageDao chatDao;
    private final ChatDao2 chatParticipantDao;
    private final ActivityActions imageSelectorHelper;
    private final ParticipantDao2 fetchJobDao;

    public ChatActivityContainer(
            long chatId,
            MessageDao chatDao,
            ChatDao2 chatParticipantDao,
            ActivityActions imageSelectorHelper,
            ParticipantDao2 fetchJobDao) {
        this.chatId = chatId;
        this.chatDao = chatDao;
        this.chatParticipantDao = chatParticipantDao;
        this.imageSelectorHelper = imageSelectorHelper;
        this.fetchJobDao = fetchJobDao;
    }

    public final MessageDao getChatDao() {
        return this.chatDao;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public final ChatDao2 getChatParticipantDao() {
        return this.chatParticipantDao;
    }

    /**
     * The view model queries this DAO by session id each time getSessionMessages is called.
     */
    public final ParticipantDao2 getFetchJobDao() {
        return this.fetchJobDao;
    }

    public final ActivityActions getImageSelectorHelper() {
        return this.imageSelectorHelper;
    }
}
