/*
 * Shows one topic as a two-page tabbed view, using the topic id and titles passed in the starting
 * intent and the content row loaded from the database. The menu toggles the topic's read and
 * favorite flags, writing each change to the database and swapping the matching icon. Other menu
 * items copy or share the titles and content of one page or of both. Back navigation is chosen by
 * the actadr extra, which tells which list screen opened this one.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.SsmUniversalClass;
import com.fenvotia.ssmstudyenglish.adapters.ViewPagerAdapter;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.TopicItemModel;

import java.util.ArrayList;

public class ActivityTopicsItem extends AppCompatActivity {

    DataBaseAdapter db;
    /**
     * is_read and saved hold 0 or 1, start from the intent extras and are flipped by the menu
     * toggles; actadr is 1 for ActivityTopics and 2 for ActivityTopicsFavorite.
     */
    int cid, is_read, saved, actadr;
    /**
     * Parallel two-element arrays: index 0 pairs the "e" title with its content and index 1 pairs
     * the "r" title with its content. Both stay null when no topic was loaded.
     */
    String[] tTitle,tContent;
    /**
     * Set in onCreateOptionsMenu; the icon setters look items up through it.
     */
    public Menu mMenu;
    ViewPager viewPager;
    TabLayout tabs;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_item);


        viewPager = findViewById(R.id.view_pager);
        tabs = findViewById(R.id.tabs);

        // get intent from the calling activity
        Intent intent = getIntent();

        // if is intent has some data
        if ((cid = intent.getIntExtra("cid", 0)) > 0) {
            // get data from intent etc cid,e,r etc...
            is_read = intent.getIntExtra("is_read", 0);
            // Reached only with a positive cid. A missing cid defaults to 0, which skips loading,
            // so tTitle stays null and only the toggle items in the menu do anything.
            saved = intent.getIntExtra("saved", 0);
            // Defaults to 0 when absent, and for 0 neither branch in onBackPressed runs.
            actadr = intent.getIntExtra("actadr", 0);

            db = new DataBaseAdapter(this);
            // Opened just for this lookup and closed after it, whether or not any rows came back.
            db.open();
            // -- get data by cid from database
            ArrayList<TopicItemModel> dArrayList = db.getTopicItem(cid);
            if (dArrayList != null) {

                // Titles come from the intent extras, while the content comes from the first row
                // returned for this cid.
                tTitle = new String[]{intent.getStringExtra("e"),intent.getStringExtra("r")};
                tContent = new String[]{dArrayList.get(0).getE(),dArrayList.get(0).getR()};

                viewPager.setAdapter(new ViewPagerAdapter(getApplicationContext(),tTitle,tContent));

                // Linking the tabs to the pager keeps swipes and tab taps in step.
                tabs.setupWithViewPager(viewPager);

            }

            db.close();
            // --- end getting data
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_show_item_tabbed, menu);
        mMenu = menu;
        // The icons start from the flags received in the intent, where 1 means set.
        setActionIconSaved(saved == 1);
        setActionIconIsRead(is_read == 1);
        return true;
    }

    /**
     * Shows the filled favorite icon when status is true and the outlined one otherwise. It relies
     * on mMenu having been assigned in onCreateOptionsMenu.
     */
    private void setActionIconSaved(boolean status) {

        MenuItem item = mMenu.findItem(R.id.tobookmark);
        if (mMenu != null) {
            if (status) {
                item.setIcon(R.drawable.ic_baseline_favorite_24);
            }
            else {
                item.setIcon(R.drawable.ic_baseline_favorite_border_24);
            }
        }

    }

    /**
     * Shows the filled check icon when status is true and the outlined one otherwise, looking the
     * item up through mMenu.
     */
    private void setActionIconIsRead(boolean status) {

        MenuItem item = mMenu.findItem(R.id.isread);
        if (mMenu != null) {
            if (status) {
                item.setIcon(R.drawable.ic_baseline_check_circle_24_white);

            }
            else {
                item.setIcon(R.drawable.ic_baseline_check_circle_outline_24_white);
            }
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Built on every call, so that copy and share have a helper ready.
        SsmUniversalClass suc=new SsmUniversalClass(ActivityTopicsItem.this);

        if (id == R.id.isread) {
            db = new DataBaseAdapter(this);
            db.open();
            // Each tap flips the flag. The database gets the string "1" or "0", then the field and
            // the icon follow, so the next tap sees the new state. A toast appears only when the
            // topic is marked, not when it is unmarked.
            if (is_read == 0) {
                db.UpdateReadTopic(cid, "1");

                is_read = 1;
                setActionIconIsRead(true);

                showToast("Отмечен как законченный");
            } else {
                db.UpdateReadTopic(cid, "0");

                is_read = 0;
                setActionIconIsRead(false);
            }
            db.close();
        } else if (id == R.id.tobookmark) {
            db = new DataBaseAdapter(this);
            db.open();

            // Same toggle pattern for the favorite flag, with a toast only when the topic is
            // added.
            if (saved == 0) {
                db.UpdateSavedTopic(cid, "1");
                saved = 1;
                setActionIconSaved(true);
                showToast("Добавлено в избранное");
            }else{
                db.UpdateSavedTopic(cid, "0");
                saved = 0;
                setActionIconSaved(false);

            }
            db.close();
        } else if (tTitle == null) {
            // No topic was loaded, so copy and share have nothing to give.
    } else if (id == R.id.copyall) {
            // Joins both pages in the order title, content, title, content, one per line. For
            // example, titles A and B with contents x and y give "A\nx\nB\ny".
            suc.copyToClip(tTitle[0]+"\n"+tContent[0]+"\n"+tTitle[1]+"\n"+tContent[1]);

        }else if (id == R.id.shareall) {
            suc.share_it(tTitle[0] + "\n" + tContent[0] + "\n" + tTitle[1] + "\n" + tContent[1]);

        }else if (id == R.id.copy_eng) {
            suc.copyToClip(tTitle[0]+"\n"+tContent[0]);

        }else if (id == R.id.copy_ru) {
            suc.copyToClip(tTitle[1]+"\n"+tContent[1]);

        }else if (id == R.id.share_eng) {
            suc.share_it(tTitle[0]+"\n"+tContent[0]);

        }else if (id == R.id.share_ru) {
            suc.share_it(tTitle[1]+"\n"+tContent[1]);

        }
        // Every branch falls through to the superclass result rather than returning true itself.
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {

        // Restarts the list screen that opened this topic, so a changed read or favorite flag can
        // be reloaded there. For any other actadr value the method does nothing and the press has
        // no effect.
        if(actadr==1){
            Intent intent=new Intent(this,ActivityTopics.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else if(actadr==2) {
            Intent intent=new Intent(this,ActivityTopicsFavorite.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
