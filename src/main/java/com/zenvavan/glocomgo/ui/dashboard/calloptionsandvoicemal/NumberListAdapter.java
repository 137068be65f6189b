/*
 * Shows a list of number strings in a RecyclerView, one inflated call_forwarding_item row per
 * number, and reports the tapped row's number to the listener given at construction. The list
 * starts empty and is replaced as a whole by setNumbers. onBindViewHolder reads that list by
 * position, so the adapter always shows whatever list it was last handed.
 */
package com.zenvavan.glocomgo.ui.dashboard.calloptionsandvoicemal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo6play.R;

import java.util.ArrayList;
import java.util.List;

public final class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.NumberViewHolder> {

    private List<String> numbers;
    private final OnNumberClickListener onNumberClickListener;

    public interface OnNumberClickListener {
        void onNumberClick(String number);
    }

    public NumberListAdapter(OnNumberClickListener onItemClick) {
        this.onNumberClickListener = onItemClick;
        this.numbers = new ArrayList<>();
    }

    @Override
    public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_forwarding_item, parent, false);
        return new NumberViewHolder(view);
    }
    public final List<String> getNumbers() {
        return numbers;
    }
    public final OnNumberClickListener getOnNumberClickListener() {
        return onNumberClickListener;
    }
    @Override
    public void onBindViewHolder(NumberViewHolder holder, int position) {
        holder.bind(numbers.get(position));
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    /**
     * Keeps the caller's list reference instead of copying it, then rebinds every row because no
     * item diff is computed. A null list would make getItemCount throw.
     */
    public final void setNumbers(List<String> numbers) {
        this.numbers = numbers;
        notifyDataSetChanged();
    }

    public final class NumberViewHolder extends RecyclerView.ViewHolder {
        public NumberViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(String number) {
            TextView numberTextView = itemView.findViewById(R.id.numberTextView);
            numberTextView.setText(number);

            // The listener is set again on each bind, so a recycled row reports the number it
            // shows now. The row's image is marked selected before the callback runs.
            itemView.setOnClickListener(view -> {
                ImageView imageView = itemView.findViewById(R.id.imageView);
                imageView.setSelected(true);
                getOnNumberClickListener().onNumberClick(number);
            });
        }
    }
}
