/*
 * Shows the app's main menu as a vertical list and routes each tap to a section screen or to a
 * store action. onCreate prepares the list view and starts a worker that prepares the database,
 * then builds the eight menu entries on the UI thread. It also counts the launch for the rating
 * prompt. Taps arrive through onNoteClick from the adapter, while the options menu handles the
 * about, share and rate entries.
 */
package com.fenvotia.ssmstudyenglish;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.activities.ActivityAboutMore;
import com.fenvotia.ssmstudyenglish.activities.ActivityDialogue;
import com.fenvotia.ssmstudyenglish.activities.ActivityIdioms;
import com.fenvotia.ssmstudyenglish.activities.ActivityLessons;
import com.fenvotia.ssmstudyenglish.activities.ActivityNepravGlag;
import com.fenvotia.ssmstudyenglish.activities.ActivityPoslovp;
import com.fenvotia.ssmstudyenglish.activities.ActivitySlangs;
import com.fenvotia.ssmstudyenglish.activities.ActivityTopics;
import com.fenvotia.ssmstudyenglish.adapters.AdapterMenuDashboard;
import com.fenvotia.ssmstudyenglish.db.DataBaseHelper;
import com.fenvotia.ssmstudyenglish.models.MenuDashboardModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity  implements AdapterMenuDashboard.OnNoteListener {

    /**
     * Filled only by getDataMenu; its order fixes which position onNoteClick receives for each
     * entry.
     */
    private List<MenuDashboardModel> modelMenuDashboards;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recyclerView = findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fresh list is made on each onCreate, so a re-created activity does not append the
        // entries twice.
        modelMenuDashboards = new ArrayList<>();
        // The database is copied on a worker thread and the menu filling is queued to the UI
        // thread after it, so the list is still empty when this returns.
        CreateDbThread();

        // Each call of onCreate counts as one launch for the rating prompt; the dialog may open
        // over this screen while the menu is still empty.
        AppRater.app_launched(MainActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more_about,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each options item creates its own SsmUniversalClass around this activity; unknown items
        // fall through to the superclass.
        if (item.getItemId() == R.id.aboutapp){
            startActivity(new Intent(MainActivity.this, ActivityAboutMore.class));
            return true;
        }else if (item.getItemId()==R.id.shareapp)
        {
            SsmUniversalClass ssmUniversalClass=new SsmUniversalClass(MainActivity.this);
            ssmUniversalClass.shareMyApp();
            return true;
        }else if (item.getItemId()==R.id.markapp){
            SsmUniversalClass ssmUniversalClass=new SsmUniversalClass(MainActivity.this);
            ssmUniversalClass.rateMyApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the UI thread after the database step. Position in this list is the position passed
     * to onNoteClick, so moving or adding an entry means updating both methods together.
     */
    private void getDataMenu()
    {
        modelMenuDashboards.add(new MenuDashboardModel(R.drawable.menu_dialogue, getString(R.string.dd_dialogue)));
        modelMenuDashboards.add(new MenuDashboardModel(R.drawable.menu_topics, getString(R.string.dd_topics)));
        modelMenuDashboards.add(new MenuDashboardModel(R.drawable.menu_nepravg, getString(R.string.dd_nepravglag)));
        modelMenuDashboards.add(new MenuDashboardModel(R.drawable.menu_lessons, getString(R.string.dd_ulessons)));
        modelMenuDashboards.add(new MenuDashboardModel(R.drawable.menu_poslov, getString(R.string.dd_pposlov)));
        modelMenuDashboards.add(new MenuDashboardModel(R.drawable.menu_idiom, getString(R.string.dd_idioms)));
        modelMenuDashboards.add(new MenuDashboardModel(R.drawable.menu_slangs, getString(R.string.dd_slang)));
        modelMenuDashboards.add(new MenuDashboardModel(R.drawable.more_apps, getString(R.string.dd_otherap)));
        // The activity is passed in two places; as an AdapterMenuDashboard.OnNoteListener it
        // receives the taps in onNoteClick.
        AdapterMenuDashboard adapterMenuDashboard=new AdapterMenuDashboard(modelMenuDashboards,MainActivity.this,MainActivity.this);
        recyclerView.setAdapter(adapterMenuDashboard);
    }
    public void CreateDbThread()
    {
        // The worker thread copies the database, then posts the menu build to the UI thread, so
        // the adapter is set only after createDataBase returns.
        Thread thread=new Thread(() -> {
            DataBaseHelper createdb = new DataBaseHelper(getBaseContext());
            try {
                createdb.createDataBase();
            } catch (IOException e) {
                // On IOException the trace is printed and the menu is still built, so the list
                // appears even when the database step failed.
                e.printStackTrace();
            }
            runOnUiThread(this::getDataMenu);
        });
        thread.start();
    }

    @Override
    public void onNoteClick(int position) {
        // Positions 0 to 6 open the section screens in the same order as getDataMenu, and 7 opens
        // the publisher's app list in the store. Any other position does nothing.
        if (position==0)
        {
            startActivity(new Intent(MainActivity.this,ActivityDialogue.class));
        }else if (position==1)
        {
            startActivity(new Intent(MainActivity.this,ActivityTopics.class));
        }else if (position==2)
        {
            startActivity(new Intent(MainActivity.this,ActivityNepravGlag.class));
        }else if (position==3)
        {
            startActivity(new Intent(MainActivity.this,ActivityLessons.class));
        }else if (position==4)
        {
            startActivity(new Intent(MainActivity.this,ActivityPoslovp.class));
        }else if (position==5)
        {
            startActivity(new Intent(MainActivity.this,ActivityIdioms.class));
        }else if (position==6)
        {
            startActivity(new Intent(MainActivity.this,ActivitySlangs.class));
        }else if (position==7)
        {
            SsmUniversalClass ssmUniversalClass=new SsmUniversalClass(MainActivity.this);
            ssmUniversalClass.openMyAllApps();
        }
    }
}
