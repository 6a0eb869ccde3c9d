/*
 * Shows only the favorite dialogue topics, opens a tapped one in ActivityDialogueItem, and returns
 * to the full topic list on back. onCreate reads the favorites and records their count in
 * data_count. onCreateOptionsMenu then uses that count to decide whether to offer a search box.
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

import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.adapters.AdapterToDialoFilterable;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.TopicDialogueListModel;

import java.util.ArrayList;

public class ActivityDialogueFavorite extends AppCompatActivity implements AdapterToDialoFilterable.OnNoteListener {
    private AdapterToDialoFilterable adapter;
    /**
     * Number of favorites loaded. It stays 0 when the query returns null, so no search menu is
     * built and the null adapter is not filtered.
     */
    int data_count = 0;
    DataBaseAdapter db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue_favorite);

        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<TopicDialogueListModel> lst = db.getDialogueListFavorite();
        if (lst != null) {
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            adapter = new AdapterToDialoFilterable(lst,this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            data_count = lst.size();
        }
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        boolean show = false;
        // Search appears only for more than 10 favorites; returning false for smaller lists means
        // the menu is not shown at all. Example: 11 favorites give a search box, 10 do not.
        if(data_count > 10){
            show = true;
            getMenuInflater().inflate(R.menu.search_menu, menu);
            MenuItem menuItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) menuItem.getActionView();
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {
                    adapter.getFilter().filter(s);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }
            });
        }
        return show;
    }

    @Override
    public void onNoteClick(int position) {
        TopicDialogueListModel nw = adapter.getItem(position);

        Intent myIntent = new Intent(ActivityDialogueFavorite.this, ActivityDialogueItem.class);
        // actadr 2 marks this screen as the caller, so back on the item screen comes here instead
        // of the full list.
        myIntent.putExtra("actadr", 2);
        myIntent.putExtra("cid", nw.getCid());
        myIntent.putExtra("e", nw.getE());
        myIntent.putExtra("r", nw.getR());
        myIntent.putExtra("saved", nw.getSaved());
        myIntent.putExtra("is_read", nw.getIs_read());
        startActivity(myIntent);
    }

    @Override
    public void onBackPressed()
    {
        // Back goes to ActivityDialogue rather than to whatever lies below in the stack. CLEAR_TOP
        // clears the activities above an existing ActivityDialogue, and finish drops this screen.
        Intent myIntent = new Intent(ActivityDialogueFavorite.this, ActivityDialogue.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        finish();
    }
}
