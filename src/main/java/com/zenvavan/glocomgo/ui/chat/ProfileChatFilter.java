package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.Chat;

import app.util.TransformGroup;

/**
 * Only active standard group chats in which the profile's user is an admin can be transformed.
 */
public final class ProfileChatFilter implements MessageFilter {

    private final Profile profile;

    public ProfileChatFilter(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void transformGroup(String sessionId) {
        TransformGroup transformGroup = new TransformGroup(sessionId);
        transformGroup.post();
    }

    @Override
    public boolean isTransformable(Chat chat) {
        return chat.isGroupChat() && chat.groupActive && chat.isStandardGroup() && chat.isAdminUser(profile.getUserId());
    }
}
