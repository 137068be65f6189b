/*
 * Exposes one chat's summary and participant list to the UI as LiveData read from DAOs, and
 * forwards image pick, crop and camera requests to an ActivityActions helper. The chat id is fixed
 * at construction, so both streams are opened once and every observer shares them, while session
 * fetch jobs are queried again on each call. The nested factory builds the view model from a
 * ChatActivityContainer, since ViewModelProvider cannot supply constructor arguments by itself.
 */
package com.zenvavan.glocomgo;

import android.app.Activity;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.profile.ActivityActions;

import com.zenvavan.glocomgo.roomdb.ChatDao2;
import com.zenvavan.glocomgo.roomdb.ChatListItem;
import com.zenvavan.glocomgo.roomdb.ChatModifiedMessagesFetchJob;
import com.zenvavan.glocomgo.roomdb.ChatParticipantRelation;
import com.zenvavan.glocomgo.roomdb.MessageDao;
import com.zenvavan.glocomgo.roomdb.ParticipantDao2;

import java.util.List;
import java.util.Objects;

public final class ChatViewModel2 extends ViewModel {
    private final ParticipantDao2 fetchJobDao;
    private final ActivityActions imageSelectorHelper;
    private LiveData<ChatListItem> chatLiveData;
    private LiveData<List<ChatParticipantRelation>> participantsLiveData;

    public ChatViewModel2(long chatId,
            MessageDao chatDao,
            ChatDao2 chatParticipantDao,
            ParticipantDao2 fetchJobDao,
            ActivityActions imageSelectorHelper) {
        super();

        this.fetchJobDao = fetchJobDao;
        this.imageSelectorHelper = imageSelectorHelper;

        // Queried once here instead of in the getter, so every call to getChat returns the same
        // LiveData instance.
        this.chatLiveData = chatDao.observeChatSummary(chatId);
        LiveData<List<ChatParticipantRelation>> it = chatParticipantDao.observeParticipants(chatId);
        // distinctUntilChanged drops an emission equal to the previous list, so observers are not
        // notified again when the participant query yields identical rows.
        this.participantsLiveData = Transformations.distinctUntilChanged(it);
    }

    public final void selectImage(Activity activity, int requestCode, Uri uri) {
        // A null uri is dropped here and never reaches the helper.
        if (uri != null) {
            this.imageSelectorHelper.selectImage(activity, requestCode, uri);
        }
    }

    public final void cropImage(Activity activity, Uri uri, String path) {
        // Throws NullPointerException for a null path before the helper is called; uri gets no
        // such check.
        Objects.requireNonNull(path);
        this.imageSelectorHelper.cropImage(activity, uri, path);
    }

    public final LiveData<List<ChatParticipantRelation>> getParticipants() {
        return this.participantsLiveData;
    }

    public final LiveData<ChatListItem> getChat() {
        return this.chatLiveData;
    }

    /**
     * Not cached: every call goes back to the DAO with the given session id.
     */
    public final LiveData<List<ChatModifiedMessagesFetchJob>> getSessionMessages(String sessionId) {
        return this.fetchJobDao.observeBySession(sessionId);
    }

    public final void launchCamera(Activity activity, int requestCode) {
        this.imageSelectorHelper.launchCamera(activity, requestCode);
    }

    public static final class ChatViewModelFactory implements ViewModelProvider.Factory {
        private final ChatActivityContainer chatActivityContainer;

        public ChatViewModelFactory(ChatActivityContainer chatActivityContainer) {
            this.chatActivityContainer = chatActivityContainer;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom is true for ChatViewModel2 and for any of its supertypes, such as
            // ViewModel itself; any other class falls through to the exception.
            if (modelClass.isAssignableFrom(ChatViewModel2.class)) {
                return (T) new ChatViewModel2(
                        this.chatActivityContainer.getChatId(),
                        this.chatActivityContainer.getChatDao(),
                        this.chatActivityContainer.getChatParticipantDao(),
                        this.chatActivityContainer.getFetchJobDao(),
                        this.chatActivityContainer.getImageSelectorHelper());
            }

            throw new IllegalArgumentException("ViewModel not found");
        }
    }
}
