/*
 * Shows a list of Extension entries in a RecyclerView with the contact picker row layout and
 * reports taps to an OnExtensionClickListener. Each holder stores the extension it was last bound
 * to. Its click listener, set once when the holder is created, reads that field at tap time, and
 * render draws the name, initial and avatar from it. setItems replaces the whole list at once.
 */
package com.zenvavan.glocomgo.widgets.extensions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ContactPickerSelectedContactBinding;

import com.zenvavan.glocomgo.roomdb.Extension;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import text.TextUtilsKt;

public final class ExtensionAdapter extends RecyclerView.Adapter<ExtensionAdapter.ExtensionViewHolder> {
    public interface OnExtensionClickListener {

        void onExtensionClick(Extension extension);
    }

    private final OnExtensionClickListener callback;

    /**
     * Kept by reference exactly as passed in; callers must go through setItems for changes to
     * show.
     */
    private List<? extends Extension> items;

    public ExtensionAdapter(OnExtensionClickListener callback, List<? extends Extension> items) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(items, "items");
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ExtensionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ExtensionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Not attached to parent, because RecyclerView adds the row view itself.
        ContactPickerSelectedContactBinding binding = ContactPickerSelectedContactBinding.inflate(
            LayoutInflater.from(parent.getContext()), parent, false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.f\u2026.context), parent, false)");


        return new ExtensionViewHolder(binding);
    }

    public final void setItems(List<? extends Extension> chats) {
        Intrinsics.checkNotNullParameter(chats, "chats");
        this.items = chats;
        // Rebinds every row, because no change is reported for individual items.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ExtensionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until bind, so a tap on a holder that was never bound does nothing.
         */
        private Extension extension;
        private final ContactPickerSelectedContactBinding binding;

        public ExtensionViewHolder(ContactPickerSelectedContactBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // The lambda captures this holder and its adapter and looks up the extension only when
            // the row is tapped, so recycling needs no new listener.
            binding.getRoot().setOnClickListener(view -> onItemClick(ExtensionViewHolder.this, ExtensionAdapter.this, view));
        }

        private static final void onItemClick(ExtensionViewHolder this$0, ExtensionAdapter this$1, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            Extension extension = this$0.extension;
            if (extension != null) {
                this$1.callback.onExtensionClick(extension);
            }
        }

        private void render() {
            Extension extension = this.extension;
            if (extension != null) {
                binding.nameTextView.setText(extension.getName());
                // The avatar is cleared before the letter and the new avatar URL are applied, so a
                // recycled row starts from a blank icon rather than the previous extension's
                // picture.
                binding.contactIcon.resetAvatar();
                // The initial is whatever letterOf returns for the name, made into a String with
                // String.valueOf.
                binding.contactIcon.setLetter(String.valueOf(TextUtilsKt.letterOf(extension.getName())));
                binding.contactIcon.setAvatarUrl(extension.getAvatar());
            }
        }

        public final void bind(Extension extension) {
            Intrinsics.checkNotNullParameter(extension, "extension");
            // Stored before render, because render reads the field.
            this.extension = extension;
            render();
        }
    }
}
