/*
 * Lists entries read from the database and opens a detail screen for a tapped row, showing an
 * interstitial ad first when one is loaded. A tap stores its position. showInterstitial then
 * either shows the loaded ad, whose dismiss or show-failure callback navigates, or requests a new
 * ad and navigates at once. GoToSecondActivity passes the row's cid and e values as intent extras
 * to ActivityPoslovpItem. A floating button opens the favourites list.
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

public class ActivityPoslovp extends AppCompatActivity implements AdapterSingleTextFilter.OnNoteListener {

    DataBaseAdapter db;

    private AdapterSingleTextFilter adapter;
    private InterstitialAd interstitialAd;
    /**
     * Set before the ad is shown and read later inside the ad callback, because navigation happens
     * only after the ad closes.
     */
    int position_clicked = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioms);

        FloatingActionButton fab = findViewById(R.id.fab_favorite);

        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<SingleTextModel> myList = db.getPoslovpList();
        if (myList != null) {
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            adapter = new AdapterSingleTextFilter(myList, this);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        db.close();

        fab.setOnClickListener(v -> {
            Intent intent = new Intent(ActivityPoslovp.this, ActivityPoslovpFavorite.class);
            startActivity(intent);
        });

        // The initialization listener is empty, and loadAd is called right after without waiting
        // for it.
        MobileAds.initialize(ActivityPoslovp.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadAd();
    }

    /**
     * Requests one interstitial. On success it stores the ad and attaches a full-screen callback.
     * Both dismissal and show failure clear the field, so a used ad is never shown twice, and then
     * navigate to the tapped row.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd1) {
                interstitialAd = interstitialAd1;

                interstitialAd1.setFullScreenContentCallback(new FullScreenContentCallback() {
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
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load leaves the field null, so the next tap navigates straight away.
                interstitialAd = null;
            }
        });
    }

    /**
     * With no ad ready, a new one is requested for a later tap and navigation is not delayed.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(ActivityPoslovp.this);
        } else {
            loadAd();
            GoToSecondActivity();
        }
    }


    @Override
    public void onNoteClick(int position) {
        position_clicked = position;
        showInterstitial();
    }

    /**
     * Looks up the row at the stored position and passes its cid and e values as extras.
     */
    public void GoToSecondActivity() {
        SingleTextModel pp = adapter.getItem(position_clicked);
        Intent intent = new Intent(ActivityPoslovp.this, ActivityPoslovpItem.class);
        intent.putExtra("cid", pp.getCid());
        intent.putExtra("e", pp.getE());
        startActivity(intent);
    }
}
