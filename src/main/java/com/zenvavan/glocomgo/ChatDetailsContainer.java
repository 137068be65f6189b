/*
 * Carries a chat id, two DAOs, an image helper, a message filter and a user profile as one
 * immutable bundle; each getter returns the reference given to the constructor.
 */
package com.zenvavan.glocomgo;

import app.profile.ActivityActions;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.ChatDao2;
import com.zenvavan.glocomgo.roomdb.MessageDao;
import com.zenvavan.glocomgo.ui.chat.MessageFilter;

/**
 * Compared with ChatActivityContainer, it holds a MessageFilter and a Profile instead of a
 * ParticipantDao2.
 */
public final class ChatDetailsContainer {
    private final long chatId;
    private final MessageDao chatDao;
    private final ChatDao2 chatParticipantDao;
    private final ActivityActions imageSelectorHelper;
    /**
     * Kept under the field name transformGroupHelper although its type is MessageFilter;
     * getTransformGroupHelper returns it.
     */
    private final MessageFilter transformGroupHelper;
    private final Profile profile;

    public ChatDetailsContainer(long chatId,
            MessageDao chatDao,
            ChatDao2 chatParticipantDao,
            ActivityActions imageSelectorHelper,
            MessageFilter transformGroupHelper,
            Profile profile) {
        this.chatId = chatId;
        this.chatDao = chatDao;
        this.chatParticipantDao = chatParticipantDao;
        this.imageSelectorHelper = imageSelectorHelper;
        this.transformGroupHelper = transformGroupHelper;
        this.profile = profile;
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

    public final ActivityActions getImageSelectorHelper() {
        return this.imageSelectorHelper;
    }

    /**
     * Returns the Profile reference itself, so anything changed through it is seen by every other
     * holder of that object.
     */
    public final Profile getProfile() {
        return this.profile;
    }

    public final MessageFilter getTransformGroupHelper() {
        return this.transformGroupHelper;
    }
}
