/*
 * Shows the topics marked as favorite in a scrolling list, read from the database once when the
 * screen is created. A search box is offered only when there are more than 10 favorites, and
 * typing in it filters the adapter. Tapping a row opens ActivityTopicsItem with that topic's
 * fields and a source code of 2, so that screen's back button returns here. Pressing back here
 * goes to ActivityTopics instead of the previous screen.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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

public class ActivityTopicsFavorite extends AppCompatActivity implements AdapterToDialoFilterable.OnNoteListener {

    DataBaseAdapter db;
    private AdapterToDialoFilterable adapter;
    /**
     * Number of favorites loaded in onCreate, or 0 when the query returned null;
     * onCreateOptionsMenu reads it to decide whether to add the search box.
     */
    int data_count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_favorite);



        // database opening
        db = new DataBaseAdapter(this);
        // The database stays open only while the favorites are read and is closed at the end of
        // onCreate, so later handlers do not use this connection.
        db.open();

        // get database
        ArrayList<TopicDialogueListModel> model = db.getTopicListFavorite();

        // With a null result no adapter is set and data_count stays 0, so the list stays empty and
        // the search menu is never created.
        if (model != null) {

        RecyclerView recyclerView = findViewById(R.id.recycle_view);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        adapter = new AdapterToDialoFilterable(model, this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
            data_count=model.size();
        }

        db.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = true;

        // The search box is shown only for long lists: with 10 favorites the test 10 > 10 fails
        // and no menu appears, while with 11 it passes.
        if(data_count>10) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        //Create SearchView Object with Item Search
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Filtering runs on every text change, so the list narrows as the user types; submit does
        // nothing extra, and returning false in both leaves the default SearchView handling in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // call filtering
                adapter.getFilter().filter(s);
                return false;
            }
        });
    }
        else {
            // Returning false tells the activity not to display an options menu.
            result = false;
        }
        return result;
    }

    @Override
    public void onNoteClick(int position) {

        // The position comes from the adapter's current list, which may be filtered, so the item
        // is looked up through the adapter rather than the original database list.
        TopicDialogueListModel model=adapter.getItem(position);
        Intent intent = new Intent(this, ActivityTopicsItem.class);
        // The keys match what ActivityTopicsItem reads, and actadr 2 makes its back button route
        // to this favorites screen.
        intent.putExtra("actadr", 2);
        intent.putExtra("cid", model.getCid());
        intent.putExtra("e", model.getE());
        intent.putExtra("r", model.getR());
        intent.putExtra("saved", model.getSaved());
        intent.putExtra("is_read", model.getIs_read());
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,ActivityTopics.class);
        // CLEAR_TOP removes any activities stacked above an existing ActivityTopics, so back does
        // not pile up new copies of the screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
