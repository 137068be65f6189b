/*
 * Lists email addresses in a RecyclerView using the shared info-entry row with its title hidden.
 * Taps and long presses on a row are reported to an EmailListener along with the address bound to
 * that row. The list passed to the constructor is read directly, both for the item count and for
 * each bind.
 */
package com.zenvavan.glocomgo.ui.main.directory.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ExtInfoEntryBinding;

import java.util.List;

public final class DirectoryEmailAdapter extends RecyclerView.Adapter<DirectoryEmailAdapter.EmailViewHolder> {
    private final EmailListener listener;
    private final List<String> emails;

    public DirectoryEmailAdapter(EmailListener listener, List<String> emails) {
        this.listener = listener;
        this.emails = emails;
    }

    public final EmailListener getListener() {
        return listener;
    }

    public final class EmailViewHolder extends RecyclerView.ViewHolder {
        private final ExtInfoEntryBinding binding;
        private String email;
        public EmailViewHolder(ExtInfoEntryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.email = "";
            // The handlers are installed once per holder but read the email field at click time,
            // so they follow whatever address bind last stored. Before any bind, that field is the
            // empty string.
            binding.getRoot().setOnClickListener(view -> getListener().onEmailClick(email));
            binding.getRoot().setOnLongClickListener(view -> getListener().onEmailLongClick(email));
        }

        public final void bind(String email) {
            this.email = email;
            binding.titleText.setVisibility(View.GONE);
            binding.valueText.setText(email);
        }
    }

    public interface EmailListener {

        void onEmailClick(String email);
        /**
         * The returned boolean becomes the long-click result, so returning true marks the press as
         * consumed.
         */
        boolean onEmailLongClick(String email);
    }

    @Override
    public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ExtInfoEntryBinding binding = ExtInfoEntryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EmailViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(EmailViewHolder holder, int position) {
        holder.bind(emails.get(position));
    }

    @Override
    public int getItemCount() {
        return emails.size();
    }
}
