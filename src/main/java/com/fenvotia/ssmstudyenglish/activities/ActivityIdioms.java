/*
 * Lists idioms from the database in a filterable RecyclerView and opens the chosen one in
 * ActivityIdiomsItem, showing an interstitial ad first when one is loaded. A tap stores the
 * adapter position in position_clicked. showInterstitial then either shows the loaded ad, whose
 * dismiss or show-failure callback runs GoToSecondActivity, or starts a new load and navigates at
 * once. The floating button opens ActivityIdiomsFavorite.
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

public class ActivityIdioms extends AppCompatActivity implements AdapterSingleTextFilter.OnNoteListener {
    DataBaseAdapter db;
    private AdapterSingleTextFilter adapter;
    private InterstitialAd interstitialAd;
    /**
     * Position of the last tapped row, read by GoToSecondActivity, which may run only after the ad
     * closes.
     */
    int position_clicked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioms);
        FloatingActionButton fab_fav = findViewById(R.id.fab_favorite);

        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<SingleTextModel> dataSet = db.getIdiomList();
        if (dataSet != null) {

            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            adapter = new AdapterSingleTextFilter(dataSet, this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        db.close();

        fab_fav.setOnClickListener(view -> {
            Intent start = new Intent(ActivityIdioms.this, ActivityIdiomsFavorite.class);
            ActivityIdioms.this.startActivity(start);
        });

        // The init callback is empty; the ad load starts right away without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadAd();
    }

    /**
     * A loaded ad is kept until shown. Navigation happens when the user dismisses it, or at once
     * if it fails to show; either way the reference is dropped.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only a successful load sets interstitialAd; after a failed load the field stays null, so
        // the next tap navigates directly.
        InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd iad) {
                interstitialAd = iad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        GoToSecondActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        GoToSecondActivity();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * An ad shows on at most every other tap. After an ad is dismissed the field is null, so the
     * next tap starts a load and navigates at once; only a tap after that load finishes sees an
     * ad.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            loadAd();
            GoToSecondActivity();
        }
    }

    @Override
    public void onNoteClick(int adapter_position) {
        position_clicked = adapter_position;
        showInterstitial();

    }

    public void GoToSecondActivity() {
        // Passes the row's cid and getE text; the next screen loads its items by that cid and
        // shows the text as its title.
        SingleTextModel singleTextModel = adapter.getItem(position_clicked);
        Intent start = new Intent(ActivityIdioms.this, ActivityIdiomsItem.class);
        start.putExtra("cid", singleTextModel.getCid());
        start.putExtra("e", singleTextModel.getE());
        ActivityIdioms.this.startActivity(start);
    }

}
