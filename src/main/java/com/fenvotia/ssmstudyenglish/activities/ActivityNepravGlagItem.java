/*
 * Lists the rows stored for one category id, which arrives as the "cid" intent extra, and plays
 * each row's audio clip through a single MediaPlayer. A sequence starts from the play-all button
 * or from a row's play action in the bottom sheet. onCompletion then reuses the same player to
 * load the next raw resource from allid, scrolls the list to it and shows its first form, until
 * the last row resets the button. mPlayer, mCompleted and isplaypause are shared by all play
 * paths, and each path calls stopPlaying first, so only one player exists at a time. On API 23+ a
 * slider stores a speed level in shared preferences, and every newly started clip uses it.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

public class ActivityNepravGlagItem extends AppCompatActivity implements AdapterNepravGlag.OnNoteListener, BottomSheetNepravGlag.BottomSheetListener, MediaPlayer.OnCompletionListener {

    /**
     * Opened only around each read or write and closed straight after, then reassigned whenever a
     * favourite is toggled.
     */
    DataBaseAdapter db;
    /**
     * Raw-resource keys for the rows in database order; the sequence indexes this array directly,
     * not the adapter.
     */
    int[] allid;
    /**
     * First forms of the same list, in the same order, shown as the title while the sequence plays.
     */
    String[] allc1;
    AdapterNepravGlag adapter;
    RecyclerView.LayoutManager layoutManager;
    TextView txtTitle;
    ImageView btnPlayAll;
    /**
     * The one player in use, or null when nothing is playing.
     */
    private MediaPlayer mPlayer;
    /**
     * Index into allid of the clip now playing in a sequence; stopPlaying and the end of a
     * sequence set it back to 0.
     */
    int mCompleted = 0;
    /**
     * True while the button shows play and no sequence runs; false while a sequence is running and
     * the button shows stop.
     */
    boolean isplaypause = true;
    SsmGetVcint sVc;
    SearchView searchView;
    /**
     * Row count. It stays 0 when the query returns null, and above 8 it enables the search menu.
     */
    int data_count = 0;
    /***********Voice-Speed-Controller*********/
    float[] voice_speed_level;
    /**
     * Speed passed to setPlaybackParams on every clip start. It is 1.00f until the stored
     * preference is read.
     */
    float voice_speed_saved = 1.00f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neprav_glag_item);

        txtTitle = findViewById(R.id.txtTitle);
        btnPlayAll = findViewById(R.id.btnPlayAll);

        sVc = new SsmGetVcint();

        Intent intent = getIntent();
        int cid = intent.getIntExtra("cid", 0);
        setTitle(intent.getStringExtra("e"));

        db = new DataBaseAdapter(this);
        db.open();
        // When this returns null, the adapter, allid and allc1 stay null and data_count stays 0.
        ArrayList<NepravGlagModel> myList = db.getNepravglagItem(cid);
        if (myList != null) {
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(this);
            adapter = new AdapterNepravGlag(myList, this);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            allid = new int[myList.size()];
            allc1 = new String[myList.size()];
            // Copies ids and first forms into parallel arrays, so onCompletion can advance by
            // index without reading the adapter, which the search filter can narrow.
            for (int i = 0; i < myList.size(); i++) {
                allid[i] = myList.get(i).getId();
                allc1[i] = myList.get(i).getC1();
            }
            data_count = myList.size();
        }
        db.close();


        btnPlayAll.setOnClickListener(v -> {
            // searchView is only created when data_count > 8, so the count test must come before
            // the query test to short-circuit. Play-all is refused while a query is active because
            // the sequence starts at adapter position 0, which is the first of allid only when the
            // list is unfiltered. A running sequence can always be stopped.
            if (!isplaypause || data_count <= 8 || searchView.getQuery().length() <= 0) {
                // The same button toggles between starting a sequence and stopping it, and it
                // swaps its icon each time.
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

        // Выбор скорости воспроизведения доступен начиная с Android M (API 23)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //assaign the array
            voice_speed_level = new float[8];
            voice_speed_level[0] = 0.35f;
            voice_speed_level[1] = 0.45f;
            voice_speed_level[2] = 0.55f;
            voice_speed_level[3] = 0.65f;
            voice_speed_level[4] = 0.75f;
            voice_speed_level[5] = 0.85f;
            voice_speed_level[6] = 0.95f;
            voice_speed_level[7] = 1.00f;
            LinearLayout controlPanel = findViewById(R.id.voiceControlPanel);
            controlPanel.setVisibility(View.VISIBLE);
            SeekBar sdVoice = findViewById(R.id.seekBarVoice);
            SharedPreferences sPref = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
            // The stored value is the slider progress from 1 to 8, so index = progress - 1; the
            // default 8 selects 1.00f, and a stored 5 gives index 4, or 0.75f.
            int voice_speed_selected = sPref.getInt("sh_vspeed", 8);
            sdVoice.setProgress(voice_speed_selected);
            voice_speed_saved = voice_speed_level[voice_speed_selected - 1];
            SharedPreferences.Editor myEdit = sPref.edit();
            // myEdit is created once and reused by every slider change.
            sdVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0 has no matching level, so it changes neither the speed nor the
                    // preference.
                    if (progress > 0) {
                        voice_speed_saved = voice_speed_level[progress - 1];
                        // Each accepted move plays a preview at the new speed before the progress
                        // is saved.
                        voiceSpeedSetting();

                        myEdit.putInt("sh_vspeed", progress);
                        myEdit.apply();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

    }

    /**
     * Stops any sequence and resets the button, then plays the first row's clip at
     * voice_speed_saved as a preview. It attaches no completion listener, so playback ends after
     * that one clip, and the title shows a fixed settings label instead of a word.
     */
    protected void voiceSpeedSetting() {
        stopPlaying();
        btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
        isplaypause = true;
        // getVcNg returns a raw resource id, which MediaPlayer.create loads and prepares in one
        // call.
        mPlayer = MediaPlayer.create(this, sVc.getVcNg(allid[0]));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();
        txtTitle.setText("Настройка скорости воспроизведения");
    }

    /**
     * Starts a sequence at adapter position 0 with this activity as completion listener.
     * stopPlaying has just set mCompleted to 0, so onCompletion continues with allid[1].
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
     * Does nothing when no player exists. Otherwise it stops, resets and releases the player and
     * drops the reference, so the next play path builds a fresh one. It clears the index and the
     * title but leaves the button icon to the caller.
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
     * Plays one clip by its own id with no completion listener, so nothing follows it; this is the
     * path used while a search query is active.
     */
    public void playThisVoiceOnly(int onlythis, String titl) {
        stopPlaying();
        btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
        isplaypause = true;
        mPlayer = MediaPlayer.create(this, sVc.getVcNg(onlythis));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();
        txtTitle.setText(titl);
    }

    /**
     * Starts a sequence at thisNext and indexes allid directly, so thisNext 3 plays allid[3], then
     * allid[4] and onwards through onCompletion.
     */
    public void playThisVoiceAndNext(int thisNext) {
        stopPlaying();
        // Must follow stopPlaying, because stopPlaying resets mCompleted to 0.
        mCompleted = thisNext;
        mPlayer = MediaPlayer.create(this, sVc.getVcNg(allid[mCompleted]));
        mPlayer.setOnCompletionListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();

        //stop Button
        btnPlayAll.setImageResource(R.drawable.ic_baseline_stop_circle_24);
        isplaypause = false;

        txtTitle.setText(adapter.getItem(mCompleted).getC1());
    }

    /**
     * Advances the sequence by reusing the finished player instead of creating a new one. With 3
     * rows, after allid[2] ends mCompleted becomes 3, which is not below 3, so the else branch
     * ends the run.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mCompleted++;
        // Returns the player to the idle state, which setDataSource requires after a clip has
        // played.
        mp.reset();
        if (mCompleted < allid.length ) {
            try {
                layoutManager.scrollToPosition(mCompleted);
                AssetFileDescriptor afd;
                // Opens the raw resource as a file descriptor with offset and length, because the
                // reused player cannot take a resource id the way create does.
                afd = getResources().openRawResourceFd(sVc.getVcNg(allid[mCompleted]));
                if (afd != null) {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mp.prepare();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Speed is set after prepare and before start, so each clip picks up the
                        // current saved speed, even one changed mid-sequence.
                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(voice_speed_saved));
                    }
                    mp.start();
                }
                txtTitle.setText(allc1[mCompleted]);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Reached after the last row: the index goes back to 0, the list scrolls to the top
            // and the button shows play again.
            mCompleted = 0;
            //end
            btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
            isplaypause = true;
            layoutManager.scrollToPosition(mCompleted);
            txtTitle.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // Audio is stopped before the screen closes.
        stopPlaying();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isCreated = false;
        // Below 9 rows no menu is inflated and false is returned, so no search field exists and
        // searchView stays null.
        if (data_count > 8) {
            getMenuInflater().inflate(R.menu.search_menu, menu);

            final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
            // Kept in a field so play-all and onButtonClicked can read the current query.
            searchView = (SearchView) myActionMenuItem.getActionView();
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke, so the positions passed back later refer to the
                    // filtered list.
                    adapter.getFilter().filter(newText);
                    return false;
                }
            });
            isCreated = true;
        }
        return isCreated;
    }

    @Override
    public void onNoteClick(int position) {
        // Opens the bottom sheet with the current saved flag, and the sheet answers through
        // onButtonClicked.
        NepravGlagModel myNg = adapter.getItem(position);
        BottomSheetNepravGlag bottomSheetNg = new BottomSheetNepravGlag();
        Bundle args = new Bundle();
        // The position comes back in onButtonClicked as adapter_pos, so the action applies to this
        // row.
        args.putInt("adapter_pos", position);
        args.putInt("saved", myNg.getSaved());
        bottomSheetNg.setArguments(args);
        bottomSheetNg.show(getSupportFragmentManager(), "BottomSheetSsmSenglishng");
    }

    /**
     * type_button is the action code: 0 play, 1 toggle favourite, 2 copy, 3 share. adapter_pos is
     * the adapter position, and saved is the flag passed when the sheet was opened.
     */
    @Override
    public void onButtonClicked(int type_button, int adapter_pos, int saved) {
        NepravGlagModel myNg = adapter.getItem(adapter_pos);

        SsmUniversalClass suc = new SsmUniversalClass(this);
        if (type_button == 0) {
            // While a query is active the position does not match allid, so only that row's clip
            // plays by its id; otherwise a sequence starts at the position.
            if (data_count > 8 && searchView.getQuery().length() > 0) {
                playThisVoiceOnly(myNg.getId(), myNg.getC1());
            } else {
                playThisVoiceAndNext(adapter_pos);
            }

        }
        if (type_button == 1) {
            db = new DataBaseAdapter(this);
            db.open();
            // The flag captured when the sheet opened decides the direction. The database gets "1"
            // or "0", and the in-memory model is updated to match, so the next sheet sees the new
            // state. The toast appears only when the row is added.
            if (saved == 0) {
                db.UpdateSavedNepravglag(myNg.getId(), "1");
                adapter.getItem(adapter_pos).setSaved(1);
                showToast("Добавлено в избранное");
            } else {
                db.UpdateSavedNepravglag(myNg.getId(), "0");
                adapter.getItem(adapter_pos).setSaved(0);
            }
            db.close();
        } else if (type_button == 2) {
            // Copy and share both send the four forms joined by newlines.
            String copyData = myNg.getC1() + "\n" + myNg.getC2() + "\n" + myNg.getC3() + "\n" + myNg.getC4();
            suc.copyToClip(copyData);
        } else if (type_button == 3) {
            String data = myNg.getC1() + "\n" + myNg.getC2() + "\n" + myNg.getC3() + "\n" + myNg.getC4();
            suc.share_it(data);
        }
    }

    /**
     * Short toast shown through the application context.
     */
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops as soon as the screen leaves the foreground, and the button shows play again.
        stopPlaying();
        btnPlayAll.setImageResource(R.drawable.ic_baseline_play_circle_filled_24);
        isplaypause = true;
    }
}
