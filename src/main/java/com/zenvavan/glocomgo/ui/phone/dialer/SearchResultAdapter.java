/*
 * A RecyclerView adapter shows dialer search results. submitList hands each new list to an
 * AsyncDiffer, which compares it with SearchResultDiffCallback in the given coroutine scope and
 * updates this adapter. The item count and binding read the differ's current read-only list. Each
 * view holder shows one result: an initial letter, an avatar chosen by result type, and the name
 * and number with matched characters in the accent color. Taps and long taps on the row and on the
 * call button go to the Listener with the bound result.
 */
package com.zenvavan.glocomgo.ui.phone.dialer;

import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import app.databinding.PhoneDialerSearchResultBinding;

import diff.SearchResultDiffCallback;

import dialer.search.DialerSearchResult;

import app.util2.AsyncDiffer;

import java.util.List;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private final Listener callBack;

    private final AsyncDiffer<DialerSearchResult> differ;

    public SearchResultAdapter(
            Listener callBack,
            CoroutineScope coroutineScope
    ) {
        this.callBack = callBack;
        // The differ gets this adapter so it can dispatch updates to it, and the scope is passed
        // on unchanged.
        this.differ = new AsyncDiffer(this, new SearchResultDiffCallback(), coroutineScope);
    }

    public final void submitList(List<DialerSearchResult> newSearchResult) {
        differ.submitList(newSearchResult);
    }

    @Override
    public int getItemCount() {
        // Reading the size from the differ keeps the count in step with the list onBindViewHolder
        // indexes into.
        return differ.getReadOnlyList().size();
    }

    @Override
    public void onBindViewHolder(SearchResultAdapter.SearchResultViewHolder holder, int position) {
        DialerSearchResult searchResult = differ.getReadOnlyList().get(position);
        holder.bind(searchResult);
    }

    @Override
    public SearchResultAdapter.SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhoneDialerSearchResultBinding binding = PhoneDialerSearchResultBinding.inflate(
            LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new SearchResultViewHolder(binding);
    }

    public final class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private final PhoneDialerSearchResultBinding binding;
        /**
         * The accent color is resolved once per holder, not on every bind.
         */
        private final int highlightColor;

        /**
         * This is null until the first bind, so each click helper checks it before calling the
         * listener.
         */
        private DialerSearchResult searchResult;

        public SearchResultViewHolder(PhoneDialerSearchResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.highlightColor = ContextCompat.getColor(
                    binding.getRoot().getContext(),
                    R.color.accentColor
            );
            // Each lambda passes this holder and the outer adapter to a static helper that reads
            // the current result at click time.
            binding.callButton.setOnClickListener(view -> onButtonClick(this, SearchResultAdapter.this, view));
            binding.callButton.setOnLongClickListener(view -> onButtonLongClick(this, SearchResultAdapter.this, view));
            binding.getRoot().setOnClickListener(view -> onItemClick(this, SearchResultAdapter.this, view));
            binding.getRoot().setOnLongClickListener(view -> onItemLongClick(this, SearchResultAdapter.this, view));
        }

        private static final void onButtonClick(SearchResultViewHolder viewHolder, SearchResultAdapter adapter, View it) {
            DialerSearchResult result = viewHolder.searchResult;
            if (result != null) {
                adapter.callBack.onButtonClick(result);
            }

        }

        /**
         * This always returns true, so a long press on the button is consumed even when no result
         * is bound.
         */
        private static final boolean onButtonLongClick(SearchResultViewHolder viewHolder, SearchResultAdapter adapter, View it) {
            DialerSearchResult result = viewHolder.searchResult;
            if (result != null) {
                adapter.callBack.onButtonLongClick(result);
            }

            return true;
        }

        private static final void onItemClick(SearchResultViewHolder viewHolder, SearchResultAdapter adapter, View it) {
            DialerSearchResult result = viewHolder.searchResult;
            if (result != null) {
                adapter.callBack.onItemClick(result);
            }

        }

        /**
         * Unlike the button, a long press on the row is consumed only when a result is bound;
         * otherwise it returns false and the event goes on.
         */
        private static final boolean onItemLongClick(SearchResultViewHolder viewHolder, SearchResultAdapter adapter, View it) {
            DialerSearchResult result = viewHolder.searchResult;
            if (result != null) {
                adapter.callBack.onItemLongClick(result);
                return true;
            } else {
                return false;
            }
        }

        public final void bind(DialerSearchResult searchResult) {
            this.searchResult = searchResult;
            // The avatar is reset first so a recycled holder does not keep the previous result's
            // image when the new one has no URL.
            this.binding.contactIcon.resetAvatar();
            // The letter is the name's first character, so "Anna" gives "A"; an empty name gives
            // an empty letter, because first would throw on an empty string.
            this.binding.contactIcon.setLetter(searchResult.getName().isEmpty() ? "" : String.valueOf(StringsKt.first(searchResult.getName())));

            String avatarUrl = searchResult.getAvatarUrl();
            // An EXTENSION result loads the string as a URL, while a LOCAL_PHONE_BOOK result
            // parses it into a Uri. A null URL or another type keeps the reset avatar with its
            // letter.
            if (avatarUrl != null) {

                switch (searchResult.getType()) {
                    case EXTENSION:
                        binding.contactIcon.setAvatarUrl(avatarUrl);
                        break;
                    case LOCAL_PHONE_BOOK:
                        binding.contactIcon.setUri(Uri.parse(avatarUrl));
                        break;
                }
            }

            SpannableString nameTextSpannable = new SpannableString(searchResult.getName());
            SpannableString numberTextSpannable = new SpannableString(searchResult.getNumber());

            Iterable positions = searchResult.getNameFoundCharactersPositions();

            // Each position colors exactly one character, from p to p + 1. For the name "Anna"
            // with positions 0 and 2, "A" and the second "n" are colored. Positions must lie
            // within the text for setSpan.
            for (Object element : positions) {
                int position = ((Number) element).intValue();
                nameTextSpannable.setSpan(
                        new ForegroundColorSpan(this.highlightColor),
                        position,
                        position + 1,
                        0
                );
            }

            positions = searchResult.getNumberFoundCharactersPositions();

            // Number matches are highlighted the same way, one character per position, on the
            // number text.
            for (Object element : positions) {
                int position = ((Number) element).intValue();
                numberTextSpannable.setSpan(
                        new ForegroundColorSpan(this.highlightColor),
                        position,
                        position + 1,
                        0
                );
            }

            this.binding.nameTextView.setText(nameTextSpannable);
            this.binding.numberTextView.setText(numberTextSpannable);
        }
    }

    public interface Listener {
        void onItemClick(DialerSearchResult dialerSearchResult);

        void onButtonClick(DialerSearchResult dialerSearchResult);

        void onItemLongClick(DialerSearchResult dialerSearchResult);

        void onButtonLongClick(DialerSearchResult dialerSearchResult);
    }
}
