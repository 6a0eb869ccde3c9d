/*
 * Bottom sheet of row actions whose buttons each report to the hosting activity and then dismiss
 * the sheet. The host must implement BottomSheetListener, since onAttach casts the context to it.
 * The fragment's arguments supply "adapter_pos" and "saved", which are passed back untouched. A
 * button's index in the array becomes type_button: 0 listen, 1 favourite, 2 copy, 3 share.
 */
package com.fenvotia.ssmstudyenglish.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvotia.ssmstudyenglish.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Actions for one row: favourite on/off (1), copy (2) and share (3). The hosting activity gets the
 * chosen action with the row's "adapter_pos" and "saved" arguments as they were given, and the
 * sheet closes.
 */
public class BottomSheetDialogFavCSh extends BottomSheetDialogFragment {

    public interface BottomSheetListener {
        void onButtonClicked(int type_button, int adapter_pos, int saved);
    }

    private BottomSheetListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement BottomSheetListener.
        mListener = (BottomSheetListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_actions, container, false);
        int adapter_pos = requireArguments().getInt("adapter_pos");
        int saved = requireArguments().getInt("saved");

        Button btnFavorite = view.findViewById(R.id.btnFavorite);
        // saved == 1 means the row is already a favourite, so the button offers removal; any other
        // value offers adding.
        btnFavorite.setText(saved == 1 ? "Удалить из избранного" : "Добавить в избранное");

        int[] buttons = {R.id.btnListen, R.id.btnFavorite, R.id.btnCopy, R.id.btnShare};
        for (int type_button = 0; type_button < buttons.length; type_button++) {
            // The loop variable is copied to an effectively final local so the lambda can capture
            // it.
            final int type = type_button;
            view.findViewById(buttons[type_button]).setOnClickListener(v -> {
                mListener.onButtonClicked(type, adapter_pos, saved);
                dismiss();
            });
        }
        // The listen button keeps its click listener but stays hidden unless a subclass returns
        // true from withListen.
        view.findViewById(R.id.btnListen).setVisibility(withListen() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Only the verb sheet offers listening (0).
     */
    protected boolean withListen() {
        return false;
    }
}
