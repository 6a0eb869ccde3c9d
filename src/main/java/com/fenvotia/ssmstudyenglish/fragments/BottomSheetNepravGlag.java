package com.fenvotia.ssmstudyenglish.fragments;

/**
 * The verb sheet: listen (0) besides favourite (1), copy (2) and share (3).
 */
public class BottomSheetNepravGlag extends BottomSheetDialogFavCSh {

    public interface BottomSheetListener extends BottomSheetDialogFavCSh.BottomSheetListener {
    }

    @Override
    protected boolean withListen() {
        return true;
    }
}
