/*
 * Holds the live state of one chat screen and forwards its image and group actions. The nested
 * factory reads a chat id, two DAOs, two helpers and a profile from a ChatDetailsContainer and
 * passes them to the constructor. The constructor asks the DAOs for LiveData once and keeps it for
 * the ViewModel's lifetime. Permission checks combine a MessageType with the profile's feature
 * flags through PermissionChecker. The action methods only delegate to the helpers and keep no
 * state of their own.
 */
package com.zenvavan.glocomgo;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.profile.ActivityActions;

import app.chat.model.MessageType;
import app.chat.model.PermissionChecker;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatDao2;
import com.zenvavan.glocomgo.roomdb.ChatListItem;
import com.zenvavan.glocomgo.roomdb.ChatParticipantRelation;
import com.zenvavan.glocomgo.roomdb.MessageDao;
import com.zenvavan.glocomgo.ui.chat.MessageFilter;

import java.util.List;

/**
 * ViewModel for one chat. It exposes the chat summary, the participants and the user's role as
 * LiveData, checks permissions, and hands image and group actions to the injected helpers.
 */
public final class ChatViewModel3 extends ViewModel {

    private final LiveData<ChatListItem> chat;
    private final LiveData<List<ChatParticipantRelation>> participants;
    private final ActivityActions imageSelectorHelper;
    private final MessageFilter transformGroupHelper;
    private final Profile profile;
    private final LiveData<Long> userRole;

    /**
     * The three LiveData fields are set here and never replaced, so every observer of a getter
     * sees the same stream. A different chat needs a new ViewModel built with another id.
     */
    public ChatViewModel3(long chatId,
                         MessageDao chatDao,
                         ChatDao2 chatParticipantDao,
                         ActivityActions imageSelectorHelper,
                         MessageFilter transformGroupHelper,
                         Profile profile) {
        this.imageSelectorHelper = imageSelectorHelper;
        this.transformGroupHelper = transformGroupHelper;
        this.profile = profile;

        this.chat = chatDao.observeChatSummary(chatId);

        LiveData<List<ChatParticipantRelation>> liveData = chatParticipantDao.observeParticipants(chatId);
        // distinctUntilChanged lets the first list through, then drops any emission that equals
        // the previous one. Participant observers are therefore not re-run when the DAO re-emits
        // an unchanged list.
        this.participants = Transformations.distinctUntilChanged(liveData);
        // The role comes from the profile's feature settings rather than from the chat, so it does
        // not depend on chatId.
        this.userRole = profile.featureSettings.getLiveData();
    }

    public final LiveData<List<ChatParticipantRelation>> getParticipants() {
        return participants;
    }

    public final LiveData<ChatListItem> getChat() {
        return chat;
    }

    public final LiveData<Long> getUserRole() {
        return userRole;
    }

    /**
     * Only the helper's isTransformable decides this. Unlike the two methods below, it does not
     * check the profile's feature flags.
     */
    public final boolean canTransform(Chat chat) {
        return transformGroupHelper.isTransformable(chat);
    }

    public final boolean canTransformGroup() {
        return PermissionChecker.isAllowed(MessageType.TRANSFORM_GROUP, profile.getFeatureFlags());
    }

    public final boolean canUpdateGroupIcon() {
        return PermissionChecker.isAllowed(MessageType.UPDATE_GROUP_ICON, profile.getFeatureFlags());
    }

    /**
     * Hands the session id to the helper's selectImage; nothing here clears or stores an icon
     * itself.
     */
    public final void resetGroupIcon(String sessionId) {
        imageSelectorHelper.selectImage(sessionId);
    }

    public final void pickFromGallery(Activity activity, int requestCode) {
        imageSelectorHelper.pickFromGallery(activity, requestCode);
    }

    public final void takePhoto(Activity activity, int requestCode) {
        imageSelectorHelper.takePhoto(activity, requestCode);
    }

    public final void transformGroup(String sessionId) {
        transformGroupHelper.transformGroup(sessionId);
    }

    /**
     * Each create call reads the container's getters at that moment, so the ViewModel gets
     * whatever id, DAOs, helpers and profile the container holds then.
     */
    public static final class ChatViewModelFactory implements ViewModelProvider.Factory {
        private final ChatDetailsContainer chatInfoContainer;

        public ChatViewModelFactory(ChatDetailsContainer chatInfoContainer) {
            this.chatInfoContainer = chatInfoContainer;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom accepts ChatViewModel3 itself or any supertype such as ViewModel;
            // any other requested class ends in IllegalArgumentException.
            if (modelClass.isAssignableFrom(ChatViewModel3.class)) {
                return (T) new ChatViewModel3(
                        chatInfoContainer.getChatId(),
                        chatInfoContainer.getChatDao(),
                        chatInfoContainer.getChatParticipantDao(),
                        chatInfoContainer.getImageSelectorHelper(),
                        chatInfoContainer.getTransformGroupHelper(),
                        chatInfoContainer.getProfile()
                );
            } else {
                throw new IllegalArgumentException("ViewModel not found");
            }
        }
    }
}
