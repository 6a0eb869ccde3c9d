/*
 * Binds dialogue lines to chat-style cards, each showing a speaker name with two text lines. Even
 * and odd positions differ in side padding and colors, so consecutive lines alternate like two
 * speakers. A tap on a card reports the row's adapter position to the OnNoteListener passed in,
 * and the listener can resolve the row through getItem.
 */
package com.fenvotia.ssmstudyenglish.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.models.DialogueItemModel;

import java.util.List;

public class AdapterDialogueItem extends RecyclerView.Adapter<AdapterDialogueItem.ViewHolder> {

        /**
         * Stored as given, not copied, so changes the caller makes to this list show up here once
         * the adapter is notified.
         */
        private final List<DialogueItemModel> modelDialogueItem;
        private final Context context;
        private final OnNoteListener mOnNoteListener;

        public AdapterDialogueItem(List<DialogueItemModel> modelDialogueItem, Context context, OnNoteListener onNoteListener) {
        this.modelDialogueItem = modelDialogueItem;
        this.context = context;
        this.mOnNoteListener = onNoteListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself.
        View menuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_dialogue_item, parent, false);

        return new ViewHolder(menuView, mOnNoteListener);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DialogueItemModel model_Position = modelDialogueItem.get(position);

        holder.txtSender.setText(model_Position.getW());
        holder.txtContentEn.setText(model_Position.getE());
        holder.txtContentRu.setText(model_Position.getR());


                // default style for even positions
                holder.txtSender.setTextColor(context.getResources().getColor(R.color.colorMessageOne));//color of sender name
                // The even-position style is applied on every bind because holders are recycled;
                // without this, a holder last used for an odd row would keep the odd padding and
                // colors.
                holder.LinerDialogue.setPadding(2, 2, 120, 2);//padding
                holder.cardDialogue.setBackgroundColor(context.getResources().getColor(R.color.colorMessageCOne));//background of card


                // odd positions use the other side and colors
            if (position % 2 != 0) {
                // Odd rows swap the side padding, for example position 3 gives 3 % 2 = 1, so the
                // 120 padding moves from the right to the left and the card shifts to the other
                // side.
                holder.LinerDialogue.setPadding(120, 2, 2, 2);
                holder.cardDialogue.setBackgroundColor(context.getResources().getColor(R.color.colorMessageCTwo));
                holder.txtSender.setTextColor(context.getResources().getColor(R.color.colorMessageTwo));
            }

        }


        @Override
        public int getItemCount() {
        return modelDialogueItem.size();
        }

        /**
         * Lets the listener turn a clicked position back into its model.
         */
        public DialogueItemModel getItem(int position) {
        return modelDialogueItem.get(position);

        }

        public interface OnNoteListener{
        void onNoteClick(int position);
        }

        /**
         * Only the card is wired for clicks, so taps elsewhere in the row report nothing.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final LinearLayout LinerDialogue;
        private final TextView txtSender;
        private final TextView txtContentEn;
        private final TextView txtContentRu;
        private final CardView cardDialogue;

        OnNoteListener OnNoteListener;

        public ViewHolder(@NonNull View itemView, OnNoteListener onNoteListener) {
        super(itemView);

        LinerDialogue= itemView.findViewById(R.id.LinerDialogue);
        cardDialogue = itemView.findViewById(R.id.CardDialogue);
        txtSender = itemView.findViewById(R.id.txtSender);
        txtContentEn = itemView.findViewById(R.id.txtContentEn);
        txtContentRu = itemView.findViewById(R.id.txtContentRu);


        this.OnNoteListener = onNoteListener;
        cardDialogue.setOnClickListener( this);
        }

        @Override
        public void onClick(View v) {
        // Passes the holder's current position in the adapter, which the listener maps back to a
        // model through getItem.
        OnNoteListener.onNoteClick(getAdapterPosition());
        }
}
}
