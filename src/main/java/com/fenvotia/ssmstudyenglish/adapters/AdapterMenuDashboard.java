/*
 * Fills a dashboard list where each row shows an image and a description from MenuDashboardModel.
 * A tap anywhere on a row reports its adapter position to the OnNoteListener supplied by the host,
 * which maps the position to an action.
 */
package com.fenvotia.ssmstudyenglish.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.models.MenuDashboardModel;

import java.util.List;

public class AdapterMenuDashboard extends RecyclerView.Adapter<AdapterMenuDashboard.ViewHolder> {


    private final List<MenuDashboardModel> modelMenuDashboards;
    private final Context context;
    private final OnNoteListener mOnNoteListener;

    /**
     * The context is kept for resource lookups during binding, and the list is used as given
     * without copying.
     */
    public AdapterMenuDashboard(List<MenuDashboardModel> modelMenuDashboards, Context context, OnNoteListener onNoteListener) {
        this.modelMenuDashboards = modelMenuDashboards;
        this.context = context;
        this.mOnNoteListener = onNoteListener;
    }

    public interface OnNoteListener{
        void onNoteClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView img;
        private final TextView textView;
        OnNoteListener OnNoteListener;

        public ViewHolder(View itemView, OnNoteListener onNoteListener) {
            super(itemView);

            img = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.desc);

            this.OnNoteListener = onNoteListener;
            // The whole row view is the click target, so any tap inside it reports the row.
            itemView.setOnClickListener( this);
        }

        @Override
        public void onClick(View v) {
            // Sends the holder's current adapter position, which indexes modelMenuDashboards.
            OnNoteListener.onNoteClick(getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public AdapterMenuDashboard.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View menuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_dashboard, parent, false);

        return new ViewHolder(menuView, mOnNoteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMenuDashboard.ViewHolder holder, int position) {

        final MenuDashboardModel model_Position = modelMenuDashboards.get(position);

        holder.textView.setText(model_Position.getDesc());
        // getImage is used as a drawable resource id and resolved through the stored context on
        // each bind.
        holder.img.setImageDrawable(context.getResources().getDrawable(model_Position.getImage()));

    }

    @Override
    public int getItemCount() {
        return modelMenuDashboards.size();
    }

}
