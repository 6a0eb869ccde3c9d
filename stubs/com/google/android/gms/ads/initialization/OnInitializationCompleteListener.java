// Stand-in for the Google Mobile Ads SDK, which is not served here: only what the app calls (see README).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
