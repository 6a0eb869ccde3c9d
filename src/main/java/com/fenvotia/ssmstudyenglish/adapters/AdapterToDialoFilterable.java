/*
 * Shows topic or dialogue titles, each with an English line and a Russian line, and narrows them
 * with a case-insensitive search over both. The constructor copies the caller's list twice:
 * dataSet is what the RecyclerView shows and what publishResults rewrites, while FullList stays as
 * built and is the source of every search. The Filter builds matches from FullList on a worker
 * thread and publishes them to dataSet on the UI thread. Taps report positions in the current
 * dataSet.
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
import com.fenvotia.ssmstudyenglish.models.TopicDialogueListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable list of topics or dialogues, each row with its English and Russian title. dataSet is
 * what is displayed, a copy of the caller's list, which a search leaves as it is; FullList is the
 * fixed source every search starts from.
 */
public class AdapterToDialoFilterable extends RecyclerView.Adapter<AdapterToDialoFilterable.MyViewHolder> implements Filterable {

    private final ArrayList<TopicDialogueListModel> dataSet;
    private final ArrayList<TopicDialogueListModel> FullList; // not changable list
    private final OnNoteListener mOnNoteListener;

    public AdapterToDialoFilterable(ArrayList<TopicDialogueListModel> dataSet, OnNoteListener onNoteListener) {
        // A separate copy, so filtering never changes the list the caller passed in.
        this.dataSet = new ArrayList<>(dataSet);
        this.FullList = new ArrayList<>(dataSet);
        this.mOnNoteListener = onNoteListener;
    }

    public interface OnNoteListener {
        void onNoteClick(int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtE;
        TextView txtR;
        CardView cardMenu;

        OnNoteListener OnNoteListener;

        MyViewHolder(View itemView, OnNoteListener onNoteListener) {
            super(itemView);
            this.txtE = itemView.findViewById(R.id.txtE);
            this.txtR = itemView.findViewById(R.id.txtR);
            this.cardMenu = itemView.findViewById(R.id.cardMenu);

            this.OnNoteListener = onNoteListener;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_topic_dialogue, parent, false);
        return new MyViewHolder(view, mOnNoteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TopicDialogueListModel model_Position = dataSet.get(position);
        holder.txtE.setText(model_Position.getE());
        holder.txtR.setText(model_Position.getR());
    }

    /**
     * The position refers to the filtered dataSet, not to FullList.
     */
    public TopicDialogueListModel getItem(int position) {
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
            List<TopicDialogueListModel> filteredList = new ArrayList<>();

            // Only a null or zero-length query shows everything; a query of spaces passes this
            // test, then trims to "", which every joined title contains.
            if (constraint == null || constraint.length() == 0) {
                // set all items if search is null or empty
                filteredList.addAll(FullList);
            } else {
                String FilteredPattern = constraint.toString().toLowerCase().trim();

                for (TopicDialogueListModel topicDialogueListModel : FullList) {
                    // match if the lowercased English and Russian title contains the pattern
                    if ((topicDialogueListModel.getE().toLowerCase() + topicDialogueListModel.getR().toLowerCase()).contains(FilteredPattern)) {
                        filteredList.add(topicDialogueListModel);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // dataSet is final, so it is cleared and refilled in place before the RecyclerView is
            // told to rebind every row.
            dataSet.clear();
            dataSet.addAll((ArrayList) results.values);
            notifyDataSetChanged();
        }
    };
}
