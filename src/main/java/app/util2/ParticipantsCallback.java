package app.util2;

import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse;

import java.util.List;

/**
 * The answer to PwService.fetchParticipants: the participants of one chat session, or an error
 * when the request failed or timed out.
 */
public interface ParticipantsCallback {

    void onError();

    void onSuccess(List<FetchParticipantsResponse.Participant> participants);
}
