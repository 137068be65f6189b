/*
 * Shows voicemails in a RecyclerView, one row per entry with the caller's name, a letter icon and
 * an avatar found by the caller's extension. setVoicemails swaps the whole list and redraws every
 * row. A tap on any row calls the single listener given at construction, which receives no details
 * of the tapped voicemail.
 */
package calloptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Voicemail;

import app.databinding.VoicemailItemBinding;

import java.util.List;

public final class VoicemailAdapter extends RecyclerView.Adapter<VoicemailAdapter.VoicemailViewHolder> {

    private final OnVoicemailClickListener onClickListener;
    private List<? extends Voicemail> voicemails;

    public final List<Voicemail> getVoicemails() {
        return (List<Voicemail>) voicemails;
    }

    public VoicemailAdapter(@NonNull OnVoicemailClickListener onClickListener) {
        this.onClickListener = onClickListener;
        // Starts as an empty list, so getItemCount returns 0 before the first setVoicemails call.
        voicemails = kotlin.collections.CollectionsKt.emptyList();
    }

    public final OnVoicemailClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void onBindViewHolder(VoicemailViewHolder holder, int position) {
        holder.bind(voicemails.get(position));
    }

    @Override
    public VoicemailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself.
        VoicemailItemBinding binding = VoicemailItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new VoicemailViewHolder(binding);
    }

    public final void setVoicemails(List<? extends Voicemail> value) {
        // Keeps the given list object as it is, with no copy, and notifyDataSetChanged rebinds all
        // rows rather than only the changed ones.
        voicemails = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return voicemails.size();
    }

    public final class VoicemailViewHolder extends RecyclerView.ViewHolder {

        private final VoicemailItemBinding binding;


        public VoicemailViewHolder(@NonNull VoicemailItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        private static final void onItemClicked(VoicemailAdapter adapter, View view) {
            adapter.getOnClickListener().onClick();
        }

        public final void bind(Voicemail voicemail) {
            // The avatar URL is looked up again on every bind from the app-wide contact index.
            String avatarUrl = App.getInstance().contactIndex.getAvatarUrl(voicemail.getFromExtension());
            // Set on every bind because holders are reused across positions.
            itemView.setOnClickListener(view ->
                    onItemClicked(VoicemailAdapter.this, view)
            );

            binding.contactIcon.setLetter(voicemail.getFromName());
            binding.contactIcon.setAvatarUrl(avatarUrl);
            binding.voicemailText.setText(voicemail.getFromName());
        }
    }

    public interface OnVoicemailClickListener {
        void onClick();
    }
}
