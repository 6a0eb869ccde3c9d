/*
 * Shows a list of SingleTextModel texts in a RecyclerView and narrows it by a case-insensitive
 * substring search. The adapter displays dataSet, which is the very list the caller passed in,
 * while FullList is a copy taken once in the constructor that every search reads from. The Filter
 * computes matches from FullList off the UI thread, then publishResults refills dataSet and
 * redraws. Row taps report a position in the current dataSet through OnNoteListener.
 */
package com.fenvotia.ssmstudyenglish.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.models.SingleTextModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable list of single texts (lessons and the groups of each section). dataSet is what is
 * displayed; FullList is the fixed source every search starts from.
 */
public class AdapterSingleTextFilter extends RecyclerView.Adapter<AdapterSingleTextFilter.MyViewHolder> implements Filterable {

    private final ArrayList<SingleTextModel> dataSet;
    private final ArrayList<SingleTextModel> FullList; // not changable list
    private final OnNoteListener mOnNoteListener;

    public AdapterSingleTextFilter(ArrayList<SingleTextModel> dataSet, OnNoteListener onNoteListener) {
        this.dataSet = dataSet;
        // Copy taken before any filtering, so a later search can bring back items that an earlier
        // search removed from dataSet.
        this.FullList = new ArrayList<>(dataSet);
        this.mOnNoteListener = onNoteListener;
    }

    public interface OnNoteListener {
        void onNoteClick(int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtE;
        CardView cardMenu;

        OnNoteListener OnNoteListener;

        MyViewHolder(View itemView, OnNoteListener onNoteListener) {
            super(itemView);
            this.txtE = itemView.findViewById(R.id.txtE);
            this.cardMenu = itemView.findViewById(R.id.cardMenu);

            this.OnNoteListener = onNoteListener;
            // Only the card listens, so a tap anywhere on the card reports this row's position.
            cardMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is in the filtered dataSet, which getItem maps to the model shown in
            // that row.
            OnNoteListener.onNoteClick(getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_single_text, parent, false);
        return new MyViewHolder(view, mOnNoteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtE.setText(dataSet.get(position).getE());
    }

    /**
     * The position refers to the filtered dataSet, not to FullList.
     */
    public SingleTextModel getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public Filter getFilter() {
        return Searched_Filter;
    }

    // searching
    private final Filter Searched_Filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<SingleTextModel> filteredList = new ArrayList<>();

            // The null and empty test runs on the raw constraint, so a query of spaces passes it,
            // trims to "" below, and contains("") then matches every item.
            if (constraint == null || constraint.length() == 0) {
                // set all items if search is null or empty
                filteredList.addAll(FullList);
            } else {
                // Example: " Урок " becomes "урок", and "Урок 1. Глагол to be" lowercases to "урок
                // 1. глагол to be", which contains it.
                String FilteredPattern = constraint.toString().toLowerCase().trim();

                for (SingleTextModel singleTextModel : FullList) {
                    // match if the lowercased text contains the pattern
                    if (singleTextModel.getE().toLowerCase().contains(FilteredPattern)) {
                        filteredList.add(singleTextModel);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; dataSet is final and is the caller's own list, so it is
            // cleared and refilled in place before every row is rebound.
            dataSet.clear();
            dataSet.addAll((ArrayList) results.values);
            notifyDataSetChanged();
        }
    };
}
