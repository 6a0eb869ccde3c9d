/*
 * Lists table-like rows with four text columns and a row number, and supports a search over all
 * four columns. dataSet is what the list shows, and FullList is a copy made at construction that
 * every search scans. Each search rebuilds dataSet from FullList and refreshes the whole list.
 * Taps on the card or its image report the adapter position to the OnNoteListener, and getItem
 * resolves that position in the currently filtered list.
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
import com.fenvotia.ssmstudyenglish.models.NepravGlagModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterNepravGlag extends RecyclerView.Adapter<AdapterNepravGlag.MyViewHolder> implements Filterable {

    /**
     * This is the caller's list, not a copy, so the filter's clear and addAll change the caller's
     * list as well.
     */
    private final ArrayList<NepravGlagModel> dataSet;
    /**
     * A snapshot taken in the constructor that searches read from. Later additions to the caller's
     * list are not part of it.
     */
    private final ArrayList<NepravGlagModel> FullList; // not changable list
    private final OnNoteListener mOnNoteListener;

    public AdapterNepravGlag(ArrayList<NepravGlagModel> dataSet, OnNoteListener onNoteListener) {
        this.dataSet = dataSet;
        this.FullList = new ArrayList<>(dataSet);
        this.mOnNoteListener = onNoteListener;
    }

    public interface OnNoteListener {
        void onNoteClick(int position);
    }


    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtNumber;
        TextView c1;
        TextView c2;
        TextView c3;
        TextView c4;
        ImageView imgBottomSheet;
        CardView cardMenu;

        OnNoteListener OnNoteListener;

        MyViewHolder(View itemView, OnNoteListener onNoteListener) {
            super(itemView);
            this.txtNumber = itemView.findViewById(R.id.txtNumber);
            this.c1 = itemView.findViewById(R.id.c1);
            this.c2 = itemView.findViewById(R.id.c2);
            this.c3 = itemView.findViewById(R.id.c3);
            this.c4 = itemView.findViewById(R.id.c4);
            this.imgBottomSheet = itemView.findViewById(R.id.imgBottomSheet);
            this.cardMenu = itemView.findViewById(R.id.cardMenu);

            this.OnNoteListener = onNoteListener;
            // The image and the card share one callback, so both report the same position and the
            // listener cannot tell them apart.
            imgBottomSheet.setOnClickListener(this);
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

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_neprav_glag, parent, false);
        return new MyViewHolder(view, mOnNoteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        NepravGlagModel model_Position = dataSet.get(position);

        // The shown number is the position in the current, possibly filtered, list plus one. For
        // example, the first match after a search shows 1.
        holder.txtNumber.setText(String.valueOf(position + 1));
        holder.c1.setText(model_Position.getC1());
        holder.c2.setText(model_Position.getC2());
        holder.c3.setText(model_Position.getC3());
        holder.c4.setText(model_Position.getC4());


    }

    public NepravGlagModel getItem(int position) {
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
        // Runs on a worker thread and builds a fresh list from FullList, so dataSet is changed
        // only later, in publishResults.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            List<NepravGlagModel> filteredList = new ArrayList<>();

            // Emptiness is checked before trimming, so a query of only spaces trims to "" below
            // and matches every row.
            if (constraint == null || constraint.length() == 0) {
                // set all items if search is null or empty
                filteredList.addAll(FullList);

            } else {
                // for search filter from lower and space
                String FilteredPattern = constraint.toString().toLowerCase().trim();

                // All four columns are lowercased and joined without separators before the
                // substring test. For example, columns "go", "went", "gone" and "x" give
                // "gowentgonex", which contains "wentgo", a match that spans two columns.
                for (NepravGlagModel nepravGlagModel : FullList) {
                    // match if the lowercased text of all four columns contains the pattern
                    if ((nepravGlagModel.getC1().toLowerCase()+nepravGlagModel.getC2().toLowerCase()+
                            nepravGlagModel.getC3().toLowerCase()+nepravGlagModel.getC4().toLowerCase()).contains(FilteredPattern)) {

                        //if some model has some text added it to the filtered list
                        filteredList.add(nepravGlagModel);

                    }
                }
            }

            FilterResults results = new FilterResults();

            results.values = filteredList;

            return results;


        }

        // Called on the UI thread. dataSet keeps its identity while its contents are replaced, so
        // getItem and getItemCount follow the filtered rows after notifyDataSetChanged.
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
