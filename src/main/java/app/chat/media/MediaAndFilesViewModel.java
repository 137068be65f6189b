/*
 * Backs a screen that lists a chat session's media and file messages, paged 20 at a time, and
 * routes clicks on them to the repository. Setting searchQuery drives results: SearchQueryMapper
 * turns each new query into a fresh paged list, loading all media for the session when the query
 * is empty and searching otherwise. Every page passes through prepareMessages before delivery.
 * onMessageClick chooses between cancelling an upload, previewing an image or video, and opening
 * the chat. showMessageDetails needs the user id observed from the profile to have already
 * received a value.
 */
package app.chat.media;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.ui.chat.UploadProgressTracker;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import androidx.arch.core.util.Function;

import messageinfo.MoreInfoBottomSheet;

public final class MediaAndFilesViewModel extends ViewModel {

    private final Profile profile;
    private final String sessionId;
    private final MediaFilesRepository repository;
    /**
     * Starts with no value, so results emits nothing until a caller sets the query, even to an
     * empty string.
     */
    private final MutableLiveData<String> searchQuery = new MutableLiveData<>();
    /**
     * This class never observes it; showMessageDetails only reads its current value.
     */
    private LiveData<Long> userIdLive = null;

    /**
     * Assigned once in the constructor; observers attach to this one LiveData, which swaps its
     * underlying source internally.
     */
    private LiveData<PagedList<ChatMessage2>> results;

    public MediaAndFilesViewModel(Profile profile, String sessionId, MediaFilesRepository repository) {
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.profile = profile;
        this.sessionId = sessionId;
        this.repository = repository;

        this.userIdLive = this.profile.featureSettings.observeUserId();

        // page size 20, no placeholders
        final PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build();

        // switchMap runs SearchQueryMapper for each new query value and forwards only the newest
        // paged list, dropping the previous one; with placeholders off, each list holds only
        // loaded rows and grows by 20 per page instead of containing nulls.
        this.results = Transformations.switchMap(searchQuery, new SearchQueryMapper(config));
    }

    public final LiveData<PagedList<ChatMessage2>> getResults() {
        return this.results;
    }

    public final MediaFilesRepository getRepository() {
        return this.repository;
    }

    public final MutableLiveData<String> getSearchQuery() {
        return this.searchQuery;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final void openChat(FragmentActivity fragmentActivity, ChatMessage2 chatMessage,
                               String chatName, String chatType) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        Intrinsics.checkNotNullParameter(chatName, "chatName");
        Intrinsics.checkNotNullParameter(chatType, "chatType");
        this.repository.openChatMessage(fragmentActivity, chatMessage, chatName, chatType);
    }

    public final void onMessageClick(FragmentActivity fragmentActivity, ChatMessage2 chatMessage,
                                     String chatName, String chatType) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        Intrinsics.checkNotNullParameter(chatName, "chatName");
        Intrinsics.checkNotNullParameter(chatType, "chatType");
        // Outgoing messages: a click on a scheduled or sending one cancels its upload rather than
        // opening anything. Sent, delivered or seen ones with a local image or video open a preview,
        // and those with another local file open the chat. Any
        // other outgoing message opens the chat only if it has an attachment.
        if (chatMessage.outgoing) {
            // Statuses are compared as exact strings, so a null status or any value outside these
            // five counts as neither pending nor uploaded.
            boolean isPending = Intrinsics.areEqual("scheduled", chatMessage.status) ||
                    Intrinsics.areEqual("sending", chatMessage.status);
            boolean isUploaded = Intrinsics.areEqual("sent", chatMessage.status)
                    || Intrinsics.areEqual("delivered", chatMessage.status)
                    || Intrinsics.areEqual("seen", chatMessage.status);

            if (isPending) {
                // Cancels by the message uid; nothing is opened for this click.
                UploadProgressTracker.getInstance().cancel(chatMessage.uid);
            } else if (chatMessage.localFileInfo != null && isUploaded) {
                // Only the content category picks the preview type; any other category, including
                // null, falls through to opening the chat.
                if (Intrinsics.areEqual(chatMessage.localFileInfo.getContentCategory(), "video")) {
                    // The stored URI string is parsed as it is; a null string would throw here
                    // before any preview opens.
                    Uri fileUri = Uri.parse(chatMessage.localFileInfo.getFileUri());
                    Intrinsics.checkNotNullExpressionValue(fileUri, "parse(chatMessage.localFileInfo.fileUri)");
                    openMediaPreview(fragmentActivity, chatMessage, chatName, chatType, fileUri,
                            MediaPreviewActivity.MediaType.VIDEO);
                } else if (Intrinsics.areEqual(chatMessage.localFileInfo.getContentCategory(), "image")) {
                    Uri fileUri = Uri.parse(chatMessage.localFileInfo.getFileUri());
                    Intrinsics.checkNotNullExpressionValue(fileUri, "parse(chatMessage.localFileInfo.fileUri)");
                    openMediaPreview(fragmentActivity, chatMessage, chatName, chatType, fileUri,
                            MediaPreviewActivity.MediaType.IMAGE);
                } else {
                    openChat(fragmentActivity, chatMessage, chatName, chatType);
                }
            } else if (chatMessage.localFileInfo != null) {
                // Reached by a message that is not pending and not sent, delivered or seen; for
                // instance, a null status with localFileInfo set opens the chat, while a null
                // localFileInfo opens nothing.
                openChat(fragmentActivity, chatMessage, chatName, chatType);
            }
        } else {
            // Incoming messages open the chat whatever their status or attachment.
            openChat(fragmentActivity, chatMessage, chatName, chatType);
        }
    }

    public final void openMediaPreview(Context context, ChatMessage2 chatMessage,
                                       String chatName, String chatType, Uri contentUri,
                                       MediaPreviewActivity.MediaType mediaType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        Intrinsics.checkNotNullParameter(chatName, "chatName");
        Intrinsics.checkNotNullParameter(chatType, "chatType");
        Intrinsics.checkNotNullParameter(contentUri, "contentUri");
        Intrinsics.checkNotNullParameter(mediaType, "mediaType");
        this.repository.openMediaPreview(context, chatMessage, chatName, chatType, contentUri, mediaType);
    }

    public final void showMessageDetails(Context context, FragmentManager fragmentManager, ChatMessage2 chatMessage,
                                         String chatType, boolean showActions, kotlin.jvm.functions.Function0<MoreInfoBottomSheet> moreInfoFunction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(chatMessage, "chatMessage");
        Intrinsics.checkNotNullParameter(chatType, "chatType");
        Intrinsics.checkNotNullParameter(moreInfoFunction, "moreInfoFunction");

        final LiveData<Long> liveData = this.userIdLive;
        // Without a user id the details sheet is silently skipped: a null LiveData, or one that
        // has not yet received a value, ends the call here.
        if (liveData == null) return;

        Long userId = liveData.getValue();
        if (userId == null) return;

        // The boxed Long is unboxed into the repository's long parameter, which is why null had to
        // be excluded first.
        this.repository.showMessageDetails(context, fragmentManager, chatMessage, userId, chatType, showActions,
                moreInfoFunction);
    }

    /**
     * Calls loadDisplayName and loadPreview on every message of one page and returns that same
     * list object, cast. It runs once per loaded page through mapByPage, so the cost scales with
     * the page size, not with the whole result.
     */
    private List<ChatMessage2> prepareMessages(List<? extends ChatMessage2> list) {
        for (final ChatMessage2 chatMessage : list) {
            chatMessage.loadDisplayName();
            chatMessage.loadPreview();
        }
        return (List<ChatMessage2>) list;
    }

    /**
     * Holds the shared paging config; as an inner class it reads the view model's repository and
     * session id on each invocation.
     */
    final class SearchQueryMapper extends Lambda<LiveData<PagedList<ChatMessage2>>> implements Function1<String, LiveData<PagedList<ChatMessage2>>> {
        private final PagedList.Config config;

        SearchQueryMapper(PagedList.Config config) {
            super(1);
            this.config = config;
        }

        /**
         * Browse-path page transform; the null check on the page list throws before
         * prepareMessages runs.
         */
        private static final List prepareAllMessages(MediaAndFilesViewModel viewModel, List list) {
            Intrinsics.checkNotNullParameter(viewModel, "this$0");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            return viewModel.prepareMessages(list);
        }

        /**
         * Search-path page transform, with the same preparation as the browse path.
         */
        private static final List prepareSearchMessages(MediaAndFilesViewModel viewModel, List list) {
            Intrinsics.checkNotNullParameter(viewModel, "this$0");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            return viewModel.prepareMessages(list);
        }

        @Override
        public final LiveData<PagedList<ChatMessage2>> invoke(String query) {
            // Example: null, "" and "%%" all list every media message of the session, while "cat",
            // or even a single space, goes to searchMedia unchanged, since the query is not
            // trimmed.
            if (query == null || query.equals("") || query.equals("%%")) {
                // A new DataSource.Factory is fetched for each query, so each emitted PagedList is
                // independent of the previous one.
                final DataSource.Factory mediaInChat = MediaAndFilesViewModel.this.getRepository().loadMedia(
                        MediaAndFilesViewModel.this.getSessionId()
                );
                final MediaAndFilesViewModel viewModel = MediaAndFilesViewModel.this;
                return new LivePagedListBuilder<>(
                        mediaInChat.mapByPage((Function<List, List>) list -> prepareAllMessages(viewModel, list)),
                        config
                ).build();
            }

            final DataSource.Factory searchMediaInChat =
                    MediaAndFilesViewModel.this.getRepository().searchMedia(MediaAndFilesViewModel.this.getSessionId(), query);

            final MediaAndFilesViewModel viewModel = MediaAndFilesViewModel.this;
            return new LivePagedListBuilder<>(
                    searchMediaInChat.mapByPage((Function<List, List>) list -> prepareSearchMessages(viewModel, list)),
                    config
            ).build();
        }
    }
}
