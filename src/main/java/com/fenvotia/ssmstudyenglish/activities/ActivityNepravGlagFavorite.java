/*
 * Lists the saved entries returned by getNepravglagListFavorite and plays their audio clips,
 * either one at a time or chained in list order, at a speed picked on a seek bar and kept in
 * shared preferences. Tapping a row opens a bottom sheet whose buttons come back through
 * onButtonClicked to play, toggle the saved flag, copy or share. Every start path goes through one
 * MediaPlayer, mPlayer, and first calls stopPlaying, which releases it and zeroes mCompleted.
 * onCompletion then reuses the same player to step through allid, with mCompleted holding the
 * current index. Search is offered only when more than 8 entries exist.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.SsmGetVcint;
import com.fenvotia.ssmstudyenglish.SsmUniversalClass;
import com.fenvotia.ssmstudyenglish.adapters.AdapterNepravGlag;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.fragments.BottomSheetNepravGlag;
import com.fenvotia.ssmstudyenglish.models.NepravGlagModel;

import java.util.ArrayList;

public class ActivityNepravGlagFavorite extends AppCompatActivity implements AdapterNepravGlag.OnNoteListener, BottomSheetNepravGlag.BottomSheetListener, MediaPlayer.OnCompletionListener {
    /**
     * Opened for the list query in onCreate, and replaced by a fresh adapter on each saved-flag
     * toggle.
     */
    DataBaseAdapter db;
    /**
     * Kept so that onCompletion can scroll the list to the clip now playing.
     */
    RecyclerView.LayoutManager layoutManager;
    AdapterNepravGlag adapter;
    TextView txtTitle;

    /**
     * Supplies, through getVcNg, the raw resource id of the clip for an entry id.
     */
    SsmGetVcint sVc;
    /**
     * Null when nothing is loaded; stopPlaying sets it back to null after releasing it.
     */
    private MediaPlayer mPlayer;
    ImageView btnPlayAll;
    SearchView searchView;
    /**
     * Entry ids of the favorites in unfiltered list order, indexed by mCompleted during chained
     * playback.
     */
    int[] allid;
    /**
     * First forms of the same favorites, in the same order, shown as the title during chained
     * playback.
     */
    String[] allc1;
    /**
     * Index into allid of the clip playing in a chain; 0 when idle or at the start.
     */
    int mCompleted = 0;
    /**
     * True while the play-all button shows the play icon, false while it shows stop.
     */
    boolean isplaypause = true;
    /**
     * Number of saved entries, left at 0 if the query returns null. It gates the search menu and
     * every check that touches searchView.
     */
    int data_count = 0;

    /**
     * Speed multiplier applied to each newly started clip; 1.00 until the preference is read on
     * API 23 and above.
     */
    float voice_speed_saved = 1.00f;
    /**
     * Eight speeds indexed by seek bar progress minus one.
     */
    float[] voice_speed_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neprav_glag_favorite);

        txtTitle = findViewById(R.id.txtTitle);
        btnPlayAll = findViewById(R.id.btnPlayAll);

        sVc = new SsmGetVcint();

        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<NepravGlagModel> nepravglagListFavorite = db.getNepravglagListFavorite();
        if(nepravglagListFavorite != null){
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            //to improve performance if the layout size is fixed
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            adapter = new AdapterNepravGlag(nepravglagListFavorite, this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Both arrays are filled from the unfiltered list, so they keep database order even
            // after the adapter is filtered.
            allid = new int[nepravglagListFavorite.size()];
            allc1 = new String[nepravglagListFavorite.size()];
            for (int i = 0; i < nepravglagListFavorite.size(); i++) {
                allid[i] = nepravglagListFavorite.get(i).getId();
                allc1[i] = nepravglagListFavorite.get(i).getC1();
            }
            data_count = nepravglagListFavorite.size();

            btnPlayAll.setVisibility(View.VISIBLE);

            // Speed control exists only from Android M, where setPlaybackParams is available. On
            // older devices the panel stays hidden and speed stays at 1.00.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                voice_speed_level = new float[8];
                voice_speed_level[0] = 0.35f;
                voice_speed_level[1] = 0.45f;
                voice_speed_level[2] = 0.55f;
                voice_speed_level[3] = 0.65f;
                voice_speed_level[4] = 0.75f;
                voice_speed_level[5] = 0.85f;
                voice_speed_level[6] = 0.95f;
                voice_speed_level[7] = 1.00f;

                LinearLayout voiceControlPanel = findViewById(R.id.voiceControlPanel);
                voiceControlPanel.setVisibility(View.VISIBLE);
                SeekBar seekBarVoice = findViewById(R.id.seekBarVoice);

                SharedPreferences sharedPref = this.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                // The stored progress defaults to 8, the last level, which is 1.00f. Progress p
                // maps to voice_speed_level[p-1], so 3 gives 0.55f.
                final int voice_speed_selected = sharedPref.getInt("sh_vspeed",8);
                seekBarVoice.setProgress(voice_speed_selected);
                voice_speed_saved = voice_speed_level[voice_speed_selected-1];

                // One editor is reused by the listener, and apply writes each change in the
                // background.
                SharedPreferences.Editor myEdit = sharedPref.edit();
                seekBarVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress 0 has no level and is ignored, leaving the speed and the stored
                        // value unchanged. Any other value stops playback, previews the new speed
                        // and saves the progress.
                        if (progress > 0) {
                            voice_speed_saved = voice_speed_level[progress - 1];
                            voiceSpeedSetting();

                            myEdit.putInt("sh_vspeed", progress);
                            myEdit.apply();
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {}
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {}
                });
            }
        }
        db.close();
        // Toggles between starting the chain from the top and stopping it, switching isplaypause
        // and the icon together.
        btnPlayAll.setOnClickListener(view -> {
            // With more than 8 entries and a query typed, the button does not start play-all, since
            // allid ignores filtering; a running sequence can still be stopped. The count is checked
            // before the query because searchView is only created above 8 entries.
            if (isplaypause && data_count > 8 && searchView.getQuery().length() > 0){}
            else {
                if (isplaypause) {
                    btnPlayAll.setImageResource(R.drawable.ic_baseline_stop_circle_24);
                    isplaypause = false;
                    startPlaying();
                } else {
                    btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
                    isplaypause = true;
                    stopPlaying();
                }
            }
        });
    }

    /**
     * Previews the chosen speed by playing the clip of the first favorite once. No completion
     * listener is set, so the preview does not chain, and the button is reset to play.
     */
    protected void voiceSpeedSetting() {
        stopPlaying();
        btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
        isplaypause = true;
        mPlayer = MediaPlayer.create(this, sVc.getVcNg(allid[0]));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();
        txtTitle.setText("Настройка скорости воспроизведения");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With 8 or fewer entries, returning false keeps the menu hidden and searchView stays
        // null. This is why other code checks data_count before reading the query.
        boolean haveit = false;
        if (data_count > 8) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
            searchView = (SearchView)(menu.findItem(R.id.action_search)).getActionView();
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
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
            haveit = true;
        }
        return haveit;
    }

    /**
     * Starts a chain with adapter item 0. Because stopPlaying has just zeroed mCompleted, the
     * first completion advances to allid[1].
     */
    protected void startPlaying() {
        stopPlaying();
        mPlayer = MediaPlayer.create(this, sVc.getVcNg(adapter.getItem(0).getId()));
        mPlayer.setOnCompletionListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();
        txtTitle.setText(adapter.getItem(0).getC1());
    }
    /**
     * Stops, resets and releases the player, then nulls it so repeated calls do nothing.
     * mCompleted and the title are reset only when a player existed.
     */
    protected void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            mCompleted = 0;
            txtTitle.setText("");
        }
    }

    /**
     * Plays one clip without a completion listener, so playback stops after it. The play-all
     * button returns to play.
     */
    public void playThisVoiceOnly(int voiceId, String txtTop) {
        stopPlaying();
        btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
        isplaypause = true;
        mPlayer = MediaPlayer.create(this, sVc.getVcNg(voiceId));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();
        txtTitle.setText(txtTop);
    }

    /**
     * id is a list position used as an index into allid, not an entry id. mCompleted is set after
     * stopPlaying because stopPlaying zeroes it. For example, id 3 plays allid[3], and its
     * completion moves on to allid[4].
     */
    public void playThisVoiceAndNext(int id) {
        stopPlaying();
        mCompleted = id;
        mPlayer = MediaPlayer.create(this, sVc.getVcNg(allid[id]));
        mPlayer.setOnCompletionListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();
        btnPlayAll.setImageResource(R.drawable.ic_baseline_stop_circle_24);
        isplaypause = false;
        txtTitle.setText(adapter.getItem(id).getC1());
    }

    /**
     * Reuses the finished player. reset returns it to idle, then a new source is set from the next
     * clip's raw resource descriptor, prepared synchronously and given the saved speed again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mCompleted += 1;
        mp.reset();

        // With 3 favorites, finishing index 2 makes mCompleted 3, which is not below 3, so the
        // else branch ends the chain.
        if (mCompleted < allid.length) {
            try {
                layoutManager.scrollToPosition(mCompleted);

                AssetFileDescriptor afd = getResources().openRawResourceFd(sVc.getVcNg(allid[mCompleted]));
                if (afd != null) {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    // The descriptor can be closed once setDataSource has been given its file
                    // descriptor, offset and length.
                    afd.close();
                    mp.prepare();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(voice_speed_saved));
                    }
                    mp.start();
                }
                txtTitle.setText(allc1[mCompleted]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // At the end of the list the index rewinds, the button shows play, the list scrolls
            // back to the top and the title is cleared.
            mCompleted = 0;
            btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
            isplaypause = true;
            layoutManager.scrollToPosition(mCompleted);
            txtTitle.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // Stops audio before finishing, so no clip keeps playing after the screen closes.
        stopPlaying();
        this.finish();
    }

    /**
     * Passes the adapter position and the current saved flag to the bottom sheet as arguments. Its
     * button choice returns through onButtonClicked.
     */
    @Override
    public void onNoteClick(int position) {
        NepravGlagModel item = adapter.getItem(position);
        BottomSheetNepravGlag bottomSheet = new BottomSheetNepravGlag();
        Bundle bundle = new Bundle();
        bundle.putInt("adapter_pos", position);
        bundle.putInt("saved", item.getSaved());
        bottomSheet.setArguments(bundle);
        bottomSheet.show(getSupportFragmentManager(), "BottomSheetSsmSenglishng");
    }

    @Override
    public void onButtonClicked(int type_button, int adapter_pos, int saved) {
        NepravGlagModel item = adapter.getItem(adapter_pos);
        SsmUniversalClass suc = new SsmUniversalClass(this);
        // type_button 0 plays, 1 toggles the favorite flag, 2 copies and 3 shares the four text
        // fields, one per line.
        if (type_button == 0) {
            // With a query active, adapter_pos is a filtered position, so only that clip plays
            // instead of chaining through allid.
            if (data_count > 8 && searchView.getQuery().length() > 0) {
                playThisVoiceOnly(item.getId(), item.getC1());
            } else {
                playThisVoiceAndNext(adapter_pos);
            }
        }
        if (type_button == 1){
            // A new database adapter is opened for this one update and closed afterwards.
            db = new DataBaseAdapter(this);
            db.open();
            // Saved 0 marks the entry as saved and shows a toast; any other value unmarks it
            // silently. Both the database row, written as the string "1" or "0", and the in-memory
            // item are updated, so the list need not be reloaded.
            if (saved == 0) {
                db.UpdateSavedNepravglag(item.getId(), "1");
                adapter.getItem(adapter_pos).setSaved(1);
                showToast("Добавлено в избранное");
            } else {
                db.UpdateSavedNepravglag(item.getId(), "0");
                adapter.getItem(adapter_pos).setSaved(0);
            }
            db.close();
        }
        else if (type_button == 2){
            String textToCopy = item.getC1() + "\n" + item.getC2() + "\n" + item.getC3() + "\n" + item.getC4();
            suc.copyToClip(textToCopy);
        }
        else if (type_button == 3){
            String textToShare = item.getC1() + "\n" + item.getC2() + "\n" + item.getC3() + "\n" + item.getC4();
            suc.share_it(textToShare);
        }
    }

    /**
     * Uses the application context, so the toast does not depend on this activity's window.
     */
    public void showToast(String ch) {
        Toast.makeText(getApplicationContext(), ch, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped whenever the screen leaves the foreground, and the button shows play
        // again.
        stopPlaying();
        btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
        isplaypause = true;
    }
}
