/*
 * Lists entries from getNepravGlagList and opens the tapped one in ActivityNepravGlagItem with its
 * cid and e extras, while a floating button opens ActivityNepravGlagFavorite. After a tap,
 * navigation goes through an interstitial ad when one has loaded, and otherwise goes straight
 * through. The interstitialAd field links the load callbacks, showInterstitial and
 * GoToSecondActivity.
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

public class ActivityNepravGlag  extends AppCompatActivity implements AdapterSingleTextFilter.OnNoteListener {

    DataBaseAdapter db;
    private AdapterSingleTextFilter adapter;
    private InterstitialAd interstitialAd;
    /**
     * Set in onNoteClick before any ad is shown. GoToSecondActivity may run later from an ad
     * callback and reads the position at that moment.
     */
    int position_clicked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nepravglag);

        FloatingActionButton goToFavorites = findViewById(R.id.fab_favorite);

        db = new DataBaseAdapter(this);
        // The database is opened only for the single list query and closed once the list has been
        // returned.
        db.open();
        ArrayList<SingleTextModel> nepravGlagList = db.getNepravGlagList();
        // A null result leaves adapter unset and the RecyclerView without content.
        if(nepravGlagList != null){
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            //to improve performance if the layout size is fixed
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            adapter = new AdapterSingleTextFilter(nepravGlagList, this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        db.close();

        // The favorites screen is started on top of this one without finishing it, so leaving it
        // returns here.
        goToFavorites.setOnClickListener(view -> startActivity(new Intent(ActivityNepravGlag.this, ActivityNepravGlagFavorite.class)));

        // Initialization is not awaited; the first ad request goes out immediately after it
        // starts.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        loadAd();
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // A loaded ad is kept with a callback in which dismissal and failure to show both clear
        // the field and navigate, so the tapped item still opens. A load failure only clears the
        // field.
        InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAdLoaded) {
                interstitialAd = interstitialAdLoaded;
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
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * With no ready ad, a load is started for a later tap and this tap navigates directly. Because
     * the field is null after an ad closes, two taps in a row never both show an ad.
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
    public void onNoteClick(int position) {
        position_clicked = position;
        showInterstitial();
    }

    public void GoToSecondActivity() {
        // The item comes from the adapter at the stored position, and its cid and e values travel
        // under those same keys.
        SingleTextModel item = adapter.getItem(position_clicked);
        Intent intent = new Intent(this, ActivityNepravGlagItem.class);
        intent.putExtra("cid", item.getCid());
        intent.putExtra("e", item.getE());
        startActivity(intent);
    }
}
