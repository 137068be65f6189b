package voicemail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Voicemail;
import com.zenvavan.glocomgo.roomdb.VoicemailDao;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * The voicemails of the voicemail screens, read from the local voicemail table: the new folder
 * (0) and the archive (1), paged, and one voicemail by id. The changes the PBX confirms (deleted,
 * archived, moved back to new) are written here on the IO executor.
 */
public class VoicemailViewModel extends ViewModel {

    static final int FOLDER_NEW = 0;
    static final int FOLDER_ARCHIVED = 1;

    private static final int PAGE_SIZE = 20;

    private final VoicemailDao voicemailDao;
    private final Executor io;

    private LiveData<PagedList<Voicemail>> newVoicemails;
    private LiveData<PagedList<Voicemail>> archivedVoicemails;

    public VoicemailViewModel() {
        this(App.getInstance().getRoomDb().getVoicemailDao(), App.getInstance().getExecutors().getIo());
    }

    VoicemailViewModel(VoicemailDao voicemailDao, Executor io) {
        this.voicemailDao = voicemailDao;
        this.io = io;
    }

    /**
     * The paged list is built once, so every observer shares it.
     */
    public LiveData<PagedList<Voicemail>> newVoicemails() {
        if (newVoicemails == null) {
            newVoicemails = new LivePagedListBuilder<>(voicemailDao.getPagedByFolder(FOLDER_NEW), PAGE_SIZE).build();
        }
        return newVoicemails;
    }

    public LiveData<PagedList<Voicemail>> archivedVoicemails() {
        if (archivedVoicemails == null) {
            archivedVoicemails = new LivePagedListBuilder<>(voicemailDao.getPagedByFolder(FOLDER_ARCHIVED), PAGE_SIZE).build();
        }
        return archivedVoicemails;
    }

    public LiveData<Voicemail> getVoicemail(long id) {
        return voicemailDao.observeById(id);
    }

    /**
     * Reads on the calling thread, so call it off the main thread.
     */
    public List<Voicemail> getByIds(List<Long> ids) {
        return voicemailDao.findByIds(ids);
    }

    public void markAsSeen(long id) {
        io.execute(() -> voicemailDao.markSeenById(id));
    }

    public void delete(List<Long> ids) {
        io.execute(() -> voicemailDao.deleteByIds(ids));
    }

    public void archive(List<Long> ids) {
        io.execute(() -> {
            for (Voicemail voicemail : voicemailDao.findByIds(ids)) {
                voicemail.setFolder(FOLDER_ARCHIVED);
                voicemailDao.insert(voicemail);
            }
        });
    }

    public void moveToNew(List<Long> ids) {
        io.execute(() -> voicemailDao.restoreByIds(ids));
    }

    public void onVoicemailsDeleted(List<Long> ids) {
        delete(ids);
    }

    public void onVoicemailsArchived(List<Long> ids) {
        archive(ids);
    }

    public void onVoicemailsMovedToNew(List<Long> ids) {
        moveToNew(ids);
    }
}
