/*
 * Shows conference participants in a RecyclerView, one row each, ordered by status group.
 * setParticipants sorts the list it is given in place and keeps that same list, so getParticipants
 * returns the caller's object and refresh re-sorts it after participants change in place. Each
 * bind fills the name, a second line, the avatar and three action views from the participant's
 * active, muted and status values and the showMoreOptions flag, and onViewRecycled resets the
 * avatar and typeface. Redial and more clicks pass the row's current participant to the listener,
 * and the more click also passes the moderator flag.
 */
package app.conference;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

import app.databinding.ListItemParticipantBinding;
import app.util2.Logger;
import app.voice.CallDisplayInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder> {

    public interface ParticipantActionListener {
        void onParticipantClick(View v, Conference.Participant participant);

        void onParticipantMoreClick(View v, Conference.Participant participant, boolean isModerator);
    }

    /**
     * Starts empty so the list shows no rows before setParticipants.
     */
    private List<Conference.Participant> participants = new ArrayList<>();
    /**
     * Read only when a more button is clicked, and then passed to the listener; bind does not use
     * it.
     */
    private boolean moderatorMode;
    /**
     * Changing it does not redraw rows; only rows bound afterwards follow the new value.
     */
    private boolean showMoreOptions = true;

    private ParticipantActionListener listener;

    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemParticipantBinding binding =
                ListItemParticipantBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ParticipantViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ParticipantViewHolder holder, int position) {
        holder.bind(participants.get(position));
    }

    @Override
    public void onViewRecycled(ParticipantViewHolder holder) {
        super.onViewRecycled(holder);
        ListItemParticipantBinding binding = holder.binding;
        ContactIconView imageView = binding.participantAvatar;
        TextView nameTextView = binding.participantNumberTextView;
        // Clears the avatar and the italic typeface of inactive rows before the view is reused.
        imageView.resetAvatar();
        nameTextView.setTypeface(null, Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    public List<Conference.Participant> getParticipants() {
        return this.participants;
    }

    public void setModerator(boolean moderator) {
        this.moderatorMode = moderator;
        notifyDataSetChanged();
    }

    public void setListener(ParticipantActionListener listener) {
        this.listener = listener;
    }

    public void setParticipants(List<Conference.Participant> participants) {
        Logger.log("ParticipantsAdapter", "setParticipants");

        // Sorts the caller's list in place, so it must be mutable and non-null. Collections.sort
        // is stable: status groups [2, 1, 2] become [1, 2, 2] with the two 2s in their incoming
        // order.
        Collections.sort(participants, (conf1, conf2) -> compareParticipants(conf1, conf2));

        this.participants = participants;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows after the participants changed in place, sorted again.
     */
    public void refresh() {
        setParticipants(participants);
    }

    /**
     * Ascending by status group; participants in the same group compare equal.
     */
    private static int compareParticipants(Conference.Participant part1, Conference.Participant part2) {
        if (part1.getStatusGroup() > part2.getStatusGroup()) return 1;
        if (part1.getStatusGroup() < part2.getStatusGroup()) return -1;
        return 0;
    }

    public void setShowMoreOptions(boolean showMoreOptions) {
        this.showMoreOptions = showMoreOptions;
    }

    public class ParticipantViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind because the click listeners are attached once per holder and must
         * report whoever the row shows now.
         */
        private Conference.Participant participant;
        public ListItemParticipantBinding binding;

        public ParticipantViewHolder(ListItemParticipantBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.participantRedialButton.setOnClickListener(v -> onClickParticipant(v));
            binding.participantMoreImageView.setOnClickListener(v -> onClickMore(v));
        }

        private void onClickParticipant(View v) {
            // With no listener set, clicks do nothing.
            if (listener != null) listener.onParticipantClick(v, participant);
        }

        private void onClickMore(View v) {
            if (listener != null)
                listener.onParticipantMoreClick(v, participant, moderatorMode);
        }

        private void bindAvatar(Conference.Participant participant, CallDisplayInfo info) {
            String myExt = App.getInstance().profile.getExtension();
            String avatarFileName = App.getInstance().profile.getAvatarFileName();

            binding.participantAvatar.setLetter(info.getDisplayName());

            // The user's own row uses the profile's avatar file; everyone else gets the URI from
            // CallDisplayInfo. The participant's cid must not be null here.
            if (participant.getCid().equals(myExt)) {
                binding.participantAvatar.setAvatarUrl(avatarFileName);
            } else {
                binding.participantAvatar.setUri(info.getAvatarUri());
            }
        }

        private void bindName(Conference.Participant participant, CallDisplayInfo info) {
            if (participant.isActive()) {
                binding.participantNumberTextView.setTypeface(null, Typeface.NORMAL);
                // Active rows show the number as a second line only when it differs from the
                // display name; a name of "101" with number "101" hides the line.
                if (Objects.equals(info.getDisplayName(), info.getNumber())) {
                    binding.participantNumberTextView.setVisibility(View.GONE);
                } else {
                    binding.participantNumberTextView.setText(info.getNumber());
                    binding.participantNumberTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // Inactive rows always show the participant's status text in italics.
                binding.participantNumberTextView.setTypeface(null, Typeface.ITALIC);
                String status = participant.getStatusText(binding.getRoot().getContext());
                binding.participantNumberTextView.setVisibility(View.VISIBLE);
                binding.participantNumberTextView.setText(status);
            }
        }

        public void bind(Conference.Participant participant) {
            this.participant = participant;
            Logger.log("ParticipantsAdapter", "onBind: showMoreOptions: " + showMoreOptions);

            // A null participant leaves the row's views as last bound, while clicks on that row
            // then report null.
            if (participant == null) return;

            CallDisplayInfo participantInfo = new CallDisplayInfo(participant.getCidName(), participant.getCid());

            binding.participantNameTextView.setText(participantInfo.getDisplayName());

            bindName(participant, participantInfo);
            bindAvatar(participant, participantInfo);

            String myExt = App.getInstance().profile.getExtension();

            // With options on, active rows hide redial and show the status icon only when muted,
            // and inactive rows hide the status icon and leave redial to the status check below.
            // With options off, all three controls are hidden.
            if (showMoreOptions) {
                if (participant.isActive()) {
                    binding.participantRedialButton.setVisibility(View.GONE);

                    if (participant.isMuted()) {
                        binding.participantStatusImageView.setVisibility(View.VISIBLE);
                    } else {
                        binding.participantStatusImageView.setVisibility(View.GONE);
                    }
                } else {
                    binding.participantStatusImageView.setVisibility(View.GONE);

                    // redial is offered only for inactive participants in status 5
                    if (participant.getStatus() == 5) {
                        binding.participantRedialButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.participantRedialButton.setVisibility(View.GONE);
                    }
                }

                // The more button appears only on active rows of other participants, never on the
                // user's own row.
                if (!participant.getCid().equals(myExt) && participant.isActive()) {
                    binding.participantMoreImageView.setVisibility(View.VISIBLE);
                } else {
                    binding.participantMoreImageView.setVisibility(View.GONE);
                }
            } else {
                binding.participantStatusImageView.setVisibility(View.GONE);
                binding.participantRedialButton.setVisibility(View.GONE);
                binding.participantMoreImageView.setVisibility(View.GONE);
            }
        }
    }
}
