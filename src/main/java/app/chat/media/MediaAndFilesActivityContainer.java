/*
 * Creates one MediaRepositoryImpl from the DAO and file handler given to the constructor, on the
 * first getViewModel call, and returns that same instance on every later call. The object comes
 * back typed as MediaFilesRepository, and MediaAndFilesViewModelFactory hands it to each view
 * model it builds.
 */
package app.chat.media;

import com.zenvavan.glocomgo.roomdb.ChatMessageDao;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MediaAndFilesActivityContainer {
    private final ChatMessageDao chatMessageDao;
    private final FileMediaHandler fileMediaHandlingUtils;
    /**
     * Kotlin's lazy defaults to synchronized mode, so concurrent first calls still create a single
     * repository.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new ViewModelInitializer());

    public MediaAndFilesActivityContainer(ChatMessageDao chatMessageDao, FileMediaHandler fileMediaHandlingUtils) {
        Intrinsics.checkNotNullParameter(chatMessageDao, "chatMessageDao");
        Intrinsics.checkNotNullParameter(fileMediaHandlingUtils, "fileMediaHandlingUtils");
        this.chatMessageDao = chatMessageDao;
        this.fileMediaHandlingUtils = fileMediaHandlingUtils;
    }

    public final MediaFilesRepository getViewModel() {
        return (MediaFilesRepository) viewModelLazy.getValue();
    }

    /**
     * Runs only when the lazy value is first read, after the constructor has assigned both fields,
     * even though the lazy holder itself is created during field initialisation.
     */
    final class ViewModelInitializer extends Lambda<MediaRepositoryImpl> implements Function0<MediaRepositoryImpl> {

        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final MediaRepositoryImpl invoke() {
            return new MediaRepositoryImpl(MediaAndFilesActivityContainer.this.chatMessageDao,
                    MediaAndFilesActivityContainer.this.fileMediaHandlingUtils);
        }
    }
}
