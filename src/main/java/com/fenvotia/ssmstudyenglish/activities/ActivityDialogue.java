/*
 * Lists every dialogue topic from the database and lets the user narrow the list to unfinished
 * topics or by search text. A chosen topic opens behind an interstitial ad. onCreate reads the
 * list once, builds the adapter, and wires the switch and the favorites button; it then
 * initializes the Mobile Ads SDK and preloads one interstitial. A tap stores its position in
 * position_clicked and calls showInterstitial. GoToSecondActivity then opens the topic screen,
 * either at once when no ad is ready or from the ad callbacks after the ad closes or fails to
 * show. The switch replaces the adapter field, so searches and taps act on the list currently
 * shown.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.adapters.AdapterToDialoFilterable;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.TopicDialogueListModel;

import java.util.ArrayList;

public class ActivityDialogue extends AppCompatActivity implements AdapterToDialoFilterable.OnNoteListener  {
    /**
     * Current adapter on the RecyclerView; the switch listener reassigns it, so search filtering
     * and GoToSecondActivity read whichever list is displayed.
     */
    private AdapterToDialoFilterable adapter;

    DataBaseAdapter db;
    /**
     * Index of the last tapped row, kept in a field because the item is opened later from the ad
     * callback rather than inside onNoteClick.
     */
    int position_clicked=0;

    /**
     * Preloaded ad, or null when none has loaded or the loaded one has already been shown or
     * failed to show.
     */
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue);

        FloatingActionButton fab_favorite = findViewById(R.id.fab_favorite);

        db = new DataBaseAdapter(this);
        db.open();
        // The list is held in memory, so the database can be closed right after this read while
        // the switch keeps filtering it.
        ArrayList<TopicDialogueListModel> lstd = db.getDialogueList();
        if (lstd != null) {
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            adapter = new AdapterToDialoFilterable(lstd,this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            SwitchMaterial switchShowLearned = findViewById(R.id.switch_show_learned);
            switchShowLearned.setText("Все темы (кол-во. "+lstd.size()+")");
            // Checked shows only topics with is_read 0; unchecked restores the full list. Each
            // change builds a new adapter instead of filtering the existing one.
            switchShowLearned.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked){
                    ArrayList<TopicDialogueListModel> llst = new ArrayList<TopicDialogueListModel>();
                    for (TopicDialogueListModel nws : lstd) {
                        if(nws.getIs_read() == 0){
                            llst.add(nws);
                        }
                    }
                    // If every topic is read, the filtered list is empty and nothing changes: the
                    // full list and its all-topics label stay on screen although the switch is
                    // checked. Example: 12 topics with 12 read leave llst empty.
                    if(llst.size() > 0){
                        adapter = new AdapterToDialoFilterable(llst,ActivityDialogue.this);
                        recyclerView.setAdapter(adapter);

                        switchShowLearned.setText("Незаконченные темы (кол-во. "+llst.size()+")");
                    }
                }
                else {
                    adapter = new AdapterToDialoFilterable(lstd,ActivityDialogue.this);
                    recyclerView.setAdapter(adapter);

                    switchShowLearned.setText("Все темы (кол-во. "+lstd.size()+")");
                }
            });
        }
        db.close();

        fab_favorite.setOnClickListener(v -> {
            Intent myIntent = new Intent(ActivityDialogue.this, ActivityDialogueFavorite.class);
            startActivity(myIntent);
        });

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
        }});
        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke passes the text to the current adapter's filter; returning false
                // in both callbacks leaves the SearchView's default handling in place.
                adapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
        return true;
    }

    /**
     * Requests one interstitial. The reference is set only on success and cleared on load failure,
     * so showInterstitial falls back to direct navigation. Once an ad has been shown and cleared,
     * later taps open topics directly unless loadAd runs again.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                this.getString(R.string.ad_interstitial_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;

                                // Navigation happens here rather than in onNoteClick, so the topic
                                // opens only after the user closes the ad.
                                GoToSecondActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                // A failed show still opens the tapped topic.
                                GoToSecondActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }
                });
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise open the item directly.
        if (interstitialAd != null) {
            interstitialAd.show(ActivityDialogue.this);
        } else {
            GoToSecondActivity();
        }
    }

    @Override
    public void onNoteClick(int position) {
        position_clicked = position;
        showInterstitial();
    }
    public void GoToSecondActivity() {
        // Passes the topic's fields as extras. actadr 1 tells ActivityDialogueItem to return to
        // this list on back, and cid selects the dialogue lines it loads.
        TopicDialogueListModel nw = adapter.getItem(position_clicked);

        Intent myIntent = new Intent(ActivityDialogue.this, ActivityDialogueItem.class);
        myIntent.putExtra("actadr", 1);
        myIntent.putExtra("cid", nw.getCid());
        myIntent.putExtra("e", nw.getE());
        myIntent.putExtra("r", nw.getR());
        myIntent.putExtra("saved", nw.getSaved());
        myIntent.putExtra("is_read", nw.getIs_read());
        startActivity(myIntent);
    }
}
