/*
 * Shows the lines of one dialogue and plays their recorded audio, either one after another or
 * starting from a tapped line. It also lets the user set playback speed and toggles the topic's
 * read and favorite flags. The topic id, flags and title arrive as intent extras. The lines are
 * read once into the adapter and their ids into allid, whose indexes match adapter positions.
 * Every playback path shares one MediaPlayer in mPlayer: each path calls stopPlaying first, and
 * onCompletion advances mCompleted and reloads the same player with the next line.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.SsmGetVcint;
import com.fenvotia.ssmstudyenglish.adapters.AdapterDialogueItem;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.DialogueItemModel;

import java.util.ArrayList;

public class ActivityDialogueItem extends AppCompatActivity  implements AdapterDialogueItem.OnNoteListener, MediaPlayer.OnCompletionListener {
    int cid;
    int is_read;
    int saved;
    int actadr;

    DataBaseAdapter db;
    AdapterDialogueItem adapter;

    SsmGetVcint sVc;

    /**
     * Line ids in adapter order; allid[i] selects the audio for the row at position i.
     */
    int[] allid;

    /**
     * Index into allid of the line now playing; stopPlaying resets it to 0.
     */
    int mCompleted = 0;
    private MediaPlayer mPlayer = null;
    ImageView btnPlayAll;
    /**
     * True when the button shows the play icon, so the next tap starts playback; false when it
     * shows stop.
     */
    boolean isplaypause = true;
    RecyclerView.LayoutManager layoutManager;
    String main_titletxt;
    TextView txtTitle;

    /**
     * Playback speed applied to each new player; 1f stays in use below API 23, where no speed is
     * set.
     */
    float voice_speed_saved = 1f;
    float[] voice_speed_level;

    public Menu mMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue_item);

        txtTitle = findViewById(R.id.txtTitle);
        btnPlayAll = findViewById(R.id.btnPlayAll);
        sVc = new SsmGetVcint();

        FloatingActionButton fab_training = findViewById(R.id.fab_training);

        Intent intent = getIntent();
        cid = intent.getIntExtra("cid", 0);
        // Without a positive cid nothing is loaded: adapter and allid stay null and the title is
        // not set.
        if(cid>0){
            is_read = intent.getIntExtra("is_read", 0);
            saved = intent.getIntExtra("saved", 0);
            actadr = intent.getIntExtra("actadr", 0);
            main_titletxt = intent.getStringExtra("e") + "\n" + intent.getStringExtra("r");
            txtTitle.setText(main_titletxt);

            db = new DataBaseAdapter(this);
            db.open();
            ArrayList<DialogueItemModel> lstd = db.getDialogueItem(cid);
            if (lstd != null) {
                RecyclerView recyclerView = findViewById(R.id.recycle_view);
                recyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(this);
                adapter = new AdapterDialogueItem(lstd,this, this);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

                // Collected once here so playback can look up audio by position without touching
                // the closed database.
                allid = new int[lstd.size()];
                for (int i1 = 0; i1 < lstd.size(); i1++) {
                    allid[i1] = lstd.get(i1).getId();
                }
            }
            db.close();
        }

        btnPlayAll.setOnClickListener(v -> {
            if(isplaypause){
                btnPlayAll.setImageResource(R.drawable.ic_baseline_stop_circle_24);
                isplaypause = false;
                startPlaying();
            }else {
                btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
                isplaypause = true;
                stopPlaying();
            }
        });

        // setPlaybackParams exists from API 23, so the speed panel is shown and wired only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            voice_speed_level = new float[8];
            voice_speed_level[0] = 0.35f;
            voice_speed_level[1] = 0.45f;
            voice_speed_level[2] = 0.55f;
            voice_speed_level[3] = 0.65f;
            voice_speed_level[4] = 0.75f;
            voice_speed_level[5] = 0.85f;
            voice_speed_level[6] = 0.95f;
            voice_speed_level[7] = 1f;

            // android.os.Build.VERSION_CODES.M is accessible

            LinearLayout mylayout = findViewById(R.id.voiceControlPanel);
            mylayout.setVisibility(View.VISIBLE);

            SeekBar seekBarVoice = findViewById(R.id.seekBarVoice);
            SharedPreferences prefs = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            int sh_vspeed = prefs.getInt("sh_vspeed", 8);
            seekBarVoice.setProgress(sh_vspeed);

            // The stored value is a seek bar progress counted from 1; the default 8 maps to index
            // 7, speed 1f.
            voice_speed_saved = voice_speed_level[sh_vspeed-1];

            // One editor is created here and reused by every progress change.
            SharedPreferences.Editor myEdit = prefs.edit();
            SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
                // Just implement the SeekBar listener. We are interested in onProgressChanged method
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress p selects voice_speed_level[p - 1], so progress 3 gives 0.55f.
                    // Progress 0 is ignored, and neither the speed nor the preference changes.
                    if(progress > 0){
                        voice_speed_saved = voice_speed_level[progress-1];
                        voiceSpeedSetting();

                        myEdit.putInt("sh_vspeed", progress);
                        myEdit.apply();
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            seekBarVoice.setOnSeekBarChangeListener(seekBarChangeListener);
        }

        fab_training.setOnClickListener(v -> {
            stopPlaying();

            btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
            isplaypause = true;

            Intent myIntent = new Intent(ActivityDialogueItem.this, ActivityDialogueItemTraining.class);
            myIntent.putExtra("cid", cid);
            myIntent.putExtra("titletxt", main_titletxt);
            startActivity(myIntent);
        });

    }
    /**
     * Plays the whole dialogue from the first line: the completion listener makes onCompletion
     * chain through the rest, and the title shows the first line's text.
     */
    protected void startPlaying() {
        stopPlaying();

        mPlayer = MediaPlayer.create(this, sVc.getVcDi(allid[0]));

        mPlayer.setOnCompletionListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();

        String titletxt = adapter.getItem(0).getE() + "\n" + adapter.getItem(0).getR();
        txtTitle.setText(titletxt);
    }
    /**
     * Stops any playback and plays the first line once at the new speed as a sample. No completion
     * listener is set, so the sample does not chain to later lines. The button shows play although
     * audio runs.
     */
    protected void voiceSpeedSetting() {
        stopPlaying();

        btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
        isplaypause = true;

        mPlayer = MediaPlayer.create(this, sVc.getVcDi(allid[0]));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();

        txtTitle.setText("Настройка скорости воспроизведения");
    }

    protected void stopPlaying() {
        // Releasing frees the player, and nulling it lets later calls skip this block; resetting
        // mCompleted and the title returns the screen to its idle state.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            mCompleted = 0;
            txtTitle.setText(main_titletxt);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_fav_isread, menu);
        // Kept so the option handlers can swap icons later; the icons start from the flags
        // received in the intent.
        mMenu = menu;
        setActionIconSaved(saved == 1);
        setActionIconIsRead(is_read == 1);

        return true;
    }
    /**
     * Filled heart for a favorite, outline otherwise.
     */
    private void setActionIconSaved(boolean status){
        MenuItem item = mMenu.findItem(R.id.tobookmark);
        if (mMenu != null) {
            if(status){
                item.setIcon(R.drawable.ic_baseline_favorite_24);
            }else {
                item.setIcon(R.drawable.ic_baseline_favorite_border_24);
            }
        }
    }
    /**
     * Solid check for a finished topic, outline otherwise.
     */
    private void setActionIconIsRead(boolean status) {
        MenuItem item = mMenu.findItem(R.id.isread);
        if (mMenu != null) {
            if(status){
                item.setIcon(R.drawable.ic_baseline_check_circle_24_white);
            }else {
                item.setIcon(R.drawable.ic_baseline_check_circle_outline_24_white);
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each tap flips is_read in the database as the string "1" or "0", then updates the field
        // and the icon, so a second tap reverses it. A toast appears only when marking the topic
        // as finished.
        if (id == R.id.isread){
            db = new DataBaseAdapter(this);
            db.open();

            if(is_read == 0){
                db.UpdateReadDialogue(cid, "1");
                is_read = 1;
                setActionIconIsRead(true);
                showToast("Отмечен как законченный");
            }else {
                db.UpdateReadDialogue(cid, "0");
                is_read = 0;
                setActionIconIsRead(false);
            }

            db.close();
        }
        // Same toggle for the favorite flag; only adding shows a toast.
        if (id == R.id.tobookmark){
            db = new DataBaseAdapter(this);
            db.open();
            if(saved == 0){
                db.UpdateSavedDialogue(cid, "1");
                saved = 1;
                setActionIconSaved(true);
                showToast("Добавлено в избранное");
            }else {
                db.UpdateSavedDialogue(cid, "0");
                saved = 0;
                setActionIconSaved(false);
            }

            db.close();
        }
        return super.onOptionsItemSelected(item);
    }
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed()
    {
        stopPlaying();
        // Returns to the list that opened this screen, chosen by actadr. For any other value
        // neither branch runs and super is not called, so back does nothing.
        if(actadr == 1){
            Intent myIntent = new Intent(ActivityDialogueItem.this, ActivityDialogue.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
        }else if(actadr == 2){
            Intent myIntent = new Intent(ActivityDialogueItem.this, ActivityDialogueFavorite.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
        }
    }

    @Override
    public void onNoteClick(int position) {
        playThisVoiceAndNext(position);
    }

    /**
     * Sets mCompleted to the tapped position before starting, so onCompletion continues from the
     * next line, and switches the button to stop. Example: tapping position 2 of 5 rows plays
     * positions 2, 3 and 4.
     */
    public void playThisVoiceAndNext(int mCompletedCurrent) {
        stopPlaying();
        mCompleted = mCompletedCurrent;
        mPlayer = MediaPlayer.create(this, sVc.getVcDi(allid[mCompleted]));
        mPlayer.setOnCompletionListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();

        btnPlayAll.setImageResource(R.drawable.ic_baseline_stop_circle_24);
        isplaypause = false;

        String titletxt = adapter.getItem(mCompletedCurrent).getE() + "\n" + adapter.getItem(mCompletedCurrent).getR();
        txtTitle.setText(titletxt);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The finished player is reset rather than released so it can take the next line's data
        // source; it stays in mPlayer for stopPlaying to release.
        mCompleted++;
            mediaPlayer.reset();
            // Example: with 3 lines, mCompleted goes to 1, 2, then 3, which fails this test and
            // ends playback.
            if (mCompleted < allid.length) {

                try {

                    String titletxt = adapter.getItem(mCompleted).getE() + "\n" + adapter.getItem(mCompleted).getR();
                    txtTitle.setText(titletxt);
                    layoutManager.scrollToPosition(mCompleted);

                    // A raw resource sits inside the package file, so its descriptor needs the
                    // start offset and length; the descriptor is closed once the player has taken
                    // them.
                    AssetFileDescriptor afd = getResources().openRawResourceFd(sVc.getVcDi(allid[mCompleted]));

                    if (afd != null) {
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        // prepare completes before start is called, and the speed is then applied
                        // to the newly prepared source.
                        mediaPlayer.prepare();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
                        }
                        mediaPlayer.start();
                    }

                } catch (Exception e) {
                    // Any failure here ends the chain quietly: the player stays reset and the
                    // button keeps its stop icon until tapped.
                    e.printStackTrace();
                }
            } else {
                // All lines have played: the index, button, scroll position and title return to
                // the start.
                mCompleted = 0;

                btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
                isplaypause = true;

                layoutManager.scrollToPosition(mCompleted);
                txtTitle.setText(main_titletxt);
            }
    }
    @Override
    protected void onPause() {
        super.onPause();

        // Playback stops whenever the screen leaves the foreground, including when the training
        // screen opens, and the button shows play again.
        stopPlaying();
        btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
        isplaypause = true;
    }
}
