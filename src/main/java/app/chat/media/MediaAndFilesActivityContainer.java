package app.chat.media;

import com.zenvavan.glocomgo.roomdb.ChatMessageDao;

import hq.a_2;

import iq.n;
import iq.o_2;

import vp.h_2;
import vp.i_2;

public final class MediaAndFilesActivityContainer {
    private final ChatMessageDao chatMessageDao;
    private final FileMediaHandler fileMediaHandlingUtils;
    private final h_2 viewModelLazy = i_2.a(new ViewModelInitializer());

    public MediaAndFilesActivityContainer(ChatMessageDao chatMessageDao, FileMediaHandler fileMediaHandlingUtils) {
        n.g(chatMessageDao, "chatMessageDao");
        n.g(fileMediaHandlingUtils, "fileMediaHandlingUtils");
        this.chatMessageDao = chatMessageDao;
        this.fileMediaHandlingUtils = fileMediaHandlingUtils;
    }

    public final MediaFilesRepository getViewModel() {
        // The cast needs MediaRepositoryImpl to implement MediaFilesRepository; otherwise this
        // throws ClassCastException.
        return (MediaFilesRepository) viewModelLazy.getValue();
    }

    final class ViewModelInitializer extends o_2<MediaRepositoryImpl> implements a_2<MediaRepositoryImpl> {

        ViewModelInitializer() {
            super(0);
        }

        /**
         * Builds the repository from the DAO and the handler that were passed to the container's
         * constructor.
         */
        @Override
        public final MediaRepositoryImpl invoke() {
            return new MediaRepositoryImpl(MediaAndFilesActivityContainer.this.chatMessageDao,
                    MediaAndFilesActivityContainer.this.fileMediaHandlingUtils);
        }
    }
}
