/*
 * Lists lessons read from the database in a searchable RecyclerView and opens the tapped one in
 * ActivityLessonItem, passing its cid and e values as intent extras. A tap first stores the row
 * position. If an interstitial ad has already loaded, it is shown and navigation happens once the
 * ad is dismissed or fails to show. If no ad is ready, a new one is requested and navigation
 * happens at once. The interstitialAd field is the state shared by the load callbacks,
 * showInterstitial and GoToSecondActivity.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.adapters.AdapterSingleTextFilter;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.SingleTextModel;

import java.util.ArrayList;

public class ActivityLessons extends AppCompatActivity implements AdapterSingleTextFilter.OnNoteListener {
    DataBaseAdapter db;
    private AdapterSingleTextFilter adapter;
    private InterstitialAd interstitialAd;
    /**
     * Row position of the last tap. GoToSecondActivity may read it later from an ad callback, so
     * onNoteClick must set it before calling showInterstitial.
     */
    int position_clicked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessons);

        db = new DataBaseAdapter(this);
        // The lesson list is fetched while the database is open, and the connection is closed
        // right after. The adapter therefore works only from the returned list.
        db.open();
        ArrayList<SingleTextModel> lessonsList = db.getLessonsList();
        // When the query returns null, no adapter is built and the list stays empty.
        if(lessonsList != null){
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            //to improve performance if the layout size is fixed
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            adapter = new AdapterSingleTextFilter(lessonsList, this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        db.close();

        // The completion listener does nothing, and loadAd runs straight away without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView =  (SearchView)(menu.findItem(R.id.action_search)).getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The list is filtered on every text change rather than on submit. Returning false from
        // both callbacks leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        return true;
    }

    /**
     * Requests one interstitial. On success the ad is stored with a callback that clears it and
     * navigates when the ad is dismissed or cannot be shown. On failure the field is cleared, so
     * the next tap navigates directly.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAdLoaded) {
                interstitialAd = interstitialAdLoaded;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the field before navigating means the next tap finds no ad,
                        // starts a fresh load and opens the lesson without an ad. An ad therefore
                        // appears only on a tap made after a load has completed.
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
     * Either hands navigation over to the ad's callbacks or performs it immediately.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // The new load runs in the background, so this tap never waits for it.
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
        // Builds the intent from the adapter item at the stored position. The extra keys cid and e
        // are the ones ActivityLessonItem reads.
        SingleTextModel item = adapter.getItem(position_clicked);
        Intent intent = new Intent(this, ActivityLessonItem.class);
        intent.putExtra("cid", item.getCid());
        intent.putExtra("e", item.getE());
        startActivity(intent);
    }
}
