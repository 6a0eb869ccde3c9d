/*
 * Lists slang groups from DataBaseAdapter.getSlangList and opens the chosen group in
 * ActivitySlangsItem, showing an interstitial ad before that step when one is loaded. A tap only
 * records position_clicked and calls showInterstitial. Navigation then happens either right away
 * or from the ad's dismiss or show-failure callback, so GoToSecondActivity reads the position
 * stored before the ad. One ad is requested in onCreate, and another only when a tap finds none
 * ready. The floating button opens ActivitySlangsFavorite.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.adapters.AdapterSingleTextFilter;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.SingleTextModel;

import java.util.ArrayList;

public class ActivitySlangs extends AppCompatActivity implements AdapterSingleTextFilter.OnNoteListener {
    DataBaseAdapter db;
    /**
     * Row tapped last; kept in a field because navigation may run later from an ad callback
     * instead of inside onNoteClick.
     */
    int position_clicked = 0;
    private AdapterSingleTextFilter adapter;
    /**
     * Holds a loaded ad that has not been shown yet, or null when none is ready.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioms);
        FloatingActionButton btn_fav = findViewById(R.id.fab_favorite);
        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<SingleTextModel> list = db.getSlangList();
        if (list != null) {
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            adapter = new AdapterSingleTextFilter(list, this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        db.close();
        btn_fav.setOnClickListener(v -> startActivity(new Intent(ActivitySlangs.this, ActivitySlangsFavorite.class)));
        // The initialization callback is empty, and loadAd runs right after without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadAd();
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The ad is kept for the next tap, and its full-screen callback is
                        // attached here so that closing it or failing to show it continues to the
                        // item screen.
                        ActivitySlangs.this.interstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared so the next tap does not show this ad again; no new load
                                // starts here, so that tap takes the branch in showInterstitial
                                // that loads and navigates.
                                ActivitySlangs.this.interstitialAd = null;
                                GoToSecondActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                ActivitySlangs.this.interstitialAd = null;
                                GoToSecondActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Leaves no ad, so taps go straight through showInterstitial's else branch
                        // until a later load succeeds.
                        ActivitySlangs.this.interstitialAd = null;
                    }
                }
        );
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // No ad is ready, so a new one is requested for a later tap and the item screen opens
            // at once instead of waiting for the load.
            loadAd();
            GoToSecondActivity();
        }
    }

    @Override
    public void onNoteClick(int position) {
        position_clicked = position;
        showInterstitial();
    }

    public void GoToSecondActivity() {
        SingleTextModel s = adapter.getItem(position_clicked);

        Intent intent = new Intent(ActivitySlangs.this, ActivitySlangsItem.class);
        // ActivitySlangsItem uses "cid" as the key for getSlangItem and "e" as its title.
        intent.putExtra("cid", s.getCid());
        intent.putExtra("e", s.getE());

        startActivity(intent);
    }
}
