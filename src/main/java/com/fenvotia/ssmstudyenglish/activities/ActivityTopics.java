/*
 * Lists topics from getTopicList and opens the chosen one in ActivityTopicsItem, showing an
 * interstitial ad first when one is loaded. A switch swaps the adapter between all topics and
 * those with is_read 0. The search action and taps act on whichever adapter is current, because
 * both read the adapter field when they run. A tap stores position_clicked, and navigation then
 * happens at once or from the ad's dismiss or show-failure callback. Only the ad requested in
 * onCreate is ever loaded here, and the floating button opens ActivityTopicsFavorite.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.adapters.AdapterToDialoFilterable;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.TopicDialogueListModel;

import java.util.ArrayList;

public class ActivityTopics extends AppCompatActivity implements AdapterToDialoFilterable.OnNoteListener {
    DataBaseAdapter db;
    /**
     * Position of the last tapped row in the current adapter; it is read later by
     * GoToSecondActivity, which may run from an ad callback.
     */
    int position_clicked = 0;
    private AdapterToDialoFilterable adapter;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        FloatingActionButton btn_fav = findViewById(R.id.fab_favorite);
        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<TopicDialogueListModel> list = db.getTopicList();
        if (list != null) {
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            adapter = new AdapterToDialoFilterable(list, this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);


            SwitchMaterial switchMaterial = findViewById(R.id.switch_show_learned);

            // The label shows the size of the full list loaded from the database.
            switchMaterial.setText("Все темы (кол-во. "+list.size()+")");
            // when checked, show only topics that are not read yet
            switchMaterial.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Built fresh from the full list on every check, keeping only topics with
                    // is_read 0; for example, 12 topics with 5 unread give a 5-row adapter and a
                    // label count of 5.
                    ArrayList<TopicDialogueListModel> list_is_read = new ArrayList<>();
                    for (TopicDialogueListModel s : list) {
                        if(s.getIs_read()==0){
                            list_is_read.add(s);
                        }
                    }
                    // When every topic is read the filtered list is empty, so the adapter and
                    // label are left unchanged even though the switch shows checked.
                    if(list_is_read.size()>0) {
                        adapter = new AdapterToDialoFilterable(list_is_read, this);
                        recyclerView.setAdapter(adapter);
                        switchMaterial.setText("Незаконченные темы (кол-во. "+list_is_read.size()+")");
                    }
                } else {
                    // Unchecking builds a new adapter over the full list loaded in onCreate, not a
                    // fresh query.
                    adapter = new AdapterToDialoFilterable(list, this);
                    recyclerView.setAdapter(adapter);
                    switchMaterial.setText("Все темы (кол-во. "+list.size()+")");
                }
            });
        }
        // Closed after the load; the switch works only from the in-memory list and needs no
        // database.
        db.close();
        btn_fav.setOnClickListener(v -> startActivity(new Intent(ActivityTopics.this, ActivityTopicsFavorite.class)));
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Filters the adapter that is current when the text changes, so after a switch
                // toggle the search covers only the rows that adapter holds.
                adapter.getFilter().filter(text);
                return false;
            }
        });

        return true;
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Keeps the ad for the next tap; the full-screen callback continues to the
                        // topic screen once the ad closes or fails to show.
                        ActivityTopics.this.interstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared after one showing, and no new load is started, so later
                                // taps open topics without an ad.
                                ActivityTopics.this.interstitialAd = null;
                                GoToSecondActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                ActivityTopics.this.interstitialAd = null;
                                GoToSecondActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // With no ad loaded, every tap navigates directly.
                        ActivityTopics.this.interstitialAd = null;
                    }
                }
        );
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // This branch only navigates and requests no new ad.
            GoToSecondActivity();
        }
    }

    @Override
    public void onNoteClick(int position) {
        position_clicked = position;
        showInterstitial();
    }

    public void GoToSecondActivity() {
        TopicDialogueListModel s = adapter.getItem(position_clicked);

        Intent intent = new Intent(ActivityTopics.this, ActivityTopicsItem.class);
        // Besides the key "cid", the two texts and the saved and is_read flags are copied from the
        // row; "actadr" is always 1 from this screen.
        intent.putExtra("actadr", 1);
        intent.putExtra("cid", s.getCid());
        intent.putExtra("e", s.getE());
        intent.putExtra("r", s.getR());
        intent.putExtra("saved", s.getSaved());
        intent.putExtra("is_read", s.getIs_read());

        startActivity(intent);
    }
}
