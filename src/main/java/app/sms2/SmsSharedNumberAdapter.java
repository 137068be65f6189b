/*
 * Shows a fixed list of shared-number extension view models in a RecyclerView, with one row per
 * entry. Rows are inflated through view binding, and each ViewHolder fills a name, an extension
 * and an avatar from its entry. The list is stored as given, so a caller that changes it must
 * notify the adapter itself.
 */
package app.sms2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListItemSharedNumberExtensionBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.text.StringsKt;

public final class SmsSharedNumberAdapter extends
        RecyclerView.Adapter<SmsSharedNumberAdapter.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder. The adapter keeps no copy.
     */
    private final List<SharedNumberExtensionViewModel> sharedNumberExtensions;

    public SmsSharedNumberAdapter(List<SharedNumberExtensionViewModel> list) {
        Intrinsics.checkNotNullParameter(list, "sharedNumberExtensions");
        sharedNumberExtensions = list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SharedNumberExtensionViewModel sharedNumberExtensionViewModel =
                sharedNumberExtensions.get(position);
        holder.bind(sharedNumberExtensionViewModel);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ListItemSharedNumberExtensionBinding inflate =
                ListItemSharedNumberExtensionBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.f\u2026.context), parent, false)");
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return sharedNumberExtensions.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final ListItemSharedNumberExtensionBinding binding;

        public ViewHolder(ListItemSharedNumberExtensionBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(
                SharedNumberExtensionViewModel sharedNumberExtensionViewModel
        ) {
            Intrinsics.checkNotNullParameter(
                    sharedNumberExtensionViewModel,
                    "sharedNumberExtensionViewModel"
            );

            String name = sharedNumberExtensionViewModel.getName();
            binding.nameText.setText(name);
            binding.extensionText.setText(sharedNumberExtensionViewModel.getExtension());
            // A recycled holder may still show the previous row's avatar, so it is cleared before
            // the new values are applied.
            binding.contactIcon.resetAvatar();
            // The letter is the name's first character, for example "Sales" gives "S". An empty
            // name gives an empty letter, which avoids first() throwing on an empty string.
            binding.contactIcon.setLetter(name.isEmpty() ? "" : String.valueOf(StringsKt.first(name)));
            binding.contactIcon.setAvatarUrl(sharedNumberExtensionViewModel
                    .getAvatarUrl());

        }

    }

}
