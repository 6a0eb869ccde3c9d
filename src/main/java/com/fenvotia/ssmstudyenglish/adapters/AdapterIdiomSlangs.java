/*
 * Lists idioms and slang as numbered cards with two text fields and supports a search that narrows
 * the visible list. The adapter displays dataSet and keeps FullList, a copy taken at construction,
 * as the source that every search is run against. Each search rebuilds dataSet from FullList and
 * refreshes the whole list. Taps on the card or its image report the adapter position to the
 * OnNoteListener, and getItem resolves that position in the currently filtered list.
 */
package com.fenvotia.ssmstudyenglish.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.models.IdiomSlangsModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterIdiomSlangs extends RecyclerView.Adapter<AdapterIdiomSlangs.MyViewHolder> implements Filterable {

    /**
     * This is the caller's list object, so filtering clears and refills the caller's list too.
     */
    private final ArrayList<IdiomSlangsModel> dataSet;
    /**
     * A snapshot taken in the constructor. Items added to the caller's list afterwards are not
     * searched, and a search can drop them from view.
     */
    private final ArrayList<IdiomSlangsModel> FullList; // not changable list
    private final OnNoteListener mOnNoteListener;

    public AdapterIdiomSlangs(ArrayList<IdiomSlangsModel> dataSet, OnNoteListener onNoteListener) {
        this.dataSet = dataSet;
        this.FullList = new ArrayList<>(dataSet);
        this.mOnNoteListener = onNoteListener;
    }

    public interface OnNoteListener {
        void onNoteClick(int position);
    }


    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtNumber;
        TextView txtE;
        TextView txtR;
        ImageView imgIsSaved;
        CardView cardMenu;

        OnNoteListener OnNoteListener;

        MyViewHolder(View itemView, OnNoteListener onNoteListener) {
            super(itemView);
            this.txtNumber = itemView.findViewById(R.id.txtNumber);
            this.txtE = itemView.findViewById(R.id.txtE);
            this.txtR = itemView.findViewById(R.id.txtR);
            this.imgIsSaved = itemView.findViewById(R.id.imgIsSaved);
            this.cardMenu = itemView.findViewById(R.id.cardMenu);

            this.OnNoteListener = onNoteListener;
            // Both views send the same callback with the same position, so the listener cannot
            // tell which one was tapped.
            imgIsSaved.setOnClickListener(this);
            cardMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            OnNoteListener.onNoteClick(getAdapterPosition());


        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_idom_slangs, parent, false);
        return new MyViewHolder(view, mOnNoteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        IdiomSlangsModel model_Position = dataSet.get(position);

        // Numbers follow the position in the current list, so they restart from 1 after filtering.
        // For example, the third match shows 3.
        holder.txtNumber.setText(String.valueOf(position + 1));
        holder.txtE.setText(model_Position.getE());
        holder.txtR.setText(model_Position.getR());


    }

    public IdiomSlangsModel getItem(int position) {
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
        // Filter runs this on a worker thread. It only reads FullList and builds a new list,
        // leaving dataSet for publishResults.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            List<IdiomSlangsModel> filteredList = new ArrayList<>();

            // The emptiness check runs before trimming, so a query of spaces reaches the loop as
            // "" and every item matches, because any string contains "".
            if (constraint == null || constraint.length() == 0) {
                // set all items if search is null or empty
                filteredList.addAll(FullList);

            } else {
                // for search filter from lower and space
                String FilteredPattern = constraint.toString().toLowerCase().trim();

                // The two fields are joined without a separator, so a query can match across the
                // join. For example, e "ab" and r "cd" give "abcd", which contains "bc".
                for (IdiomSlangsModel idiomSlangsModel : FullList) {
                    // match if the lowercased English and Russian text contains the pattern
                    if ((idiomSlangsModel.getE().toLowerCase()+idiomSlangsModel.getR().toLowerCase()).contains(FilteredPattern)) {

                        //if some model has some text added it to the filtered list
                        filteredList.add(idiomSlangsModel);

                    }
                }
            }

            FilterResults results = new FilterResults();

            results.values = filteredList;

            return results;


        }

        // Filter calls this on the UI thread. Replacing the contents of dataSet in place keeps the
        // adapter and getItem on the same list object.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // clear all which has been set before for search
            dataSet.clear();

            // not clear add all which filtered results list
            dataSet.addAll((ArrayList) results.values);

            // show with notify
            notifyDataSetChanged();

        }
    };
}
