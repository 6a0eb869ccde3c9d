/*
 * Runs a sentence-building drill for one dialogue. Items are loaded for the intent's cid and shown
 * one at a time, each with its getR text on top, a grid of blank slots, and a grid of shuffled
 * word buttons built from its getE text split on whitespace. startTraining plays the item's audio
 * and builds the slots, then createButtonAnswers builds the buttons, and each tap fills the next
 * slot from left to right. When every slot is filled, the placed words are compared with the true
 * order. A match moves on to the next item after 500 ms, or opens the finish dialog on the last
 * item; a mismatch colours each slot and then clears them all. The fields answerposition,
 * answerArray and is_next_question carry this state between taps, and mPlayer is the one player
 * that every sound goes through.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.SsmGetVcint;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.DialogueItemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ActivityDialogueItemTraining extends AppCompatActivity {
    DataBaseAdapter db;
    /**
     * Items of the dialogue, read once in onCreate; every handler indexes it by is_next_question.
     */
    ArrayList<DialogueItemModel> dataSet;
    GridLayout gridQuestion, gridAnswer;
    /**
     * Words placed so far, in slot order; sized to the current item's word count by startTraining
     * and compared as a whole once full.
     */
    String[] answerArray;
    /**
     * Number of slots already filled for the current item, so the next tap goes to slot
     * answerposition; set back to 0 on every reset, item change and check.
     */
    int answerposition = 0;
    float voice_speed_saved = 1.0f;
    /**
     * Index of the item on screen, kept within 0..dataSet.size()-1 by the prev/next handlers and
     * the answer check.
     */
    int is_next_question = 0;
    /**
     * Each play method releases this through stopPlaying before creating a new one, so two sounds
     * never play at once.
     */
    private MediaPlayer mPlayer;
    SsmGetVcint sVc;
    /**
     * Playback speeds for settings 1 to 8, slowest first.
     */
    float[] voice_speed_level;

    TextView txtRu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue_item_training);

        gridQuestion = findViewById(R.id.grid_question);
        gridAnswer = findViewById(R.id.grid_answer);
        ImageView btnPlayAll = findViewById(R.id.btnPlayAll);
        ImageView btnRefresh = findViewById(R.id.btnRefresh);
        ImageView btnPrev = findViewById(R.id.btn_prev);
        ImageView btnNext = findViewById(R.id.btn_next);
        txtRu = findViewById(R.id.txtRu);

        sVc = new SsmGetVcint();

        voice_speed_level = new float[8];
        voice_speed_level[0] = 0.35f;
        voice_speed_level[1] = 0.45f;
        voice_speed_level[2] = 0.55f;
        voice_speed_level[3] = 0.65f;
        voice_speed_level[4] = 0.75f;
        voice_speed_level[5] = 0.85f;
        voice_speed_level[6] = 0.95f;
        voice_speed_level[7] = 1.0f;

        SharedPreferences sharedpreferences = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The stored setting is 1-based, with 8 as the default, and index selected-1 picks the
        // speed: a stored 3 gives voice_speed_level[2] = 0.55, and the default gives 1.0.
        int voice_speed_selected = sharedpreferences.getInt("sh_vspeed", 8);
        voice_speed_saved = voice_speed_level[voice_speed_selected - 1];

        Intent intent = getIntent();
        int cid = intent.getIntExtra("cid", 0);
        String titletxt = intent.getStringExtra("titletxt");

        // With no cid nothing is loaded and no button gets a listener.
        if (cid > 0) {
            this.setTitle(titletxt);

            db = new DataBaseAdapter(this);
            db.open();

            dataSet = db.getDialogueItem(cid);
            if (dataSet != null) {
                startTraining(is_next_question);
            }
            // The database is needed only for this one read, so it is closed before any button can
            // be tapped.
            db.close();

            btnPlayAll.setOnClickListener(view -> {
                // Replays the audio of the item on screen at the saved speed.
                startPlaying(dataSet.get(is_next_question).getId());
            });

            btnRefresh.setOnClickListener(view -> {
                // Only clears the slots; the word buttons keep their order and the audio is not
                // replayed.
                resetTraining();
            });

            btnPrev.setOnClickListener(view -> {
                if (is_next_question > 0) {
                    answerposition = 0;
                    is_next_question--;
                    startTraining(is_next_question);
                }
            });

            btnNext.setOnClickListener(view -> {
                // Increment first, then check: on the last item the index steps past the end, so
                // it is put back to the last index and nothing is redrawn.
                is_next_question++;
                if (is_next_question < dataSet.size()) {
                    answerposition = 0;
                    startTraining(is_next_question);
                } else {
                    is_next_question = dataSet.size() - 1;
                }
            });

        }

    }

    /**
     * Plays the clip that sVc maps the item id to. Playback speed can only be set from API 23 on,
     * so older devices play at normal speed.
     */
    protected void startPlaying(int audio_id) {
        stopPlaying();
        mPlayer = MediaPlayer.create(this, sVc.getVcDi(audio_id));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(voice_speed_saved));
        }
        mPlayer.start();
    }

    /**
     * Plays one sound when is_true is set and the other otherwise, cutting off any audio still
     * playing.
     */
    protected void playWrongOrRight(boolean is_true) {
        stopPlaying();
        if (is_true) {
            mPlayer = MediaPlayer.create(this, R.raw.rtddswer);
        } else {
            mPlayer = MediaPlayer.create(this, R.raw.wrdddsw);
        }

        // create gives null when the sound can't be loaded; the drill goes on without it.
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * Stops and frees the player and clears the field, so a repeated call does nothing and the
     * next play starts with a new player.
     */
    protected void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground.
        stopPlaying();
    }

    /**
     * Blanks every slot and restores its plain border; answerArray is left as it is because the
     * next taps overwrite it from slot 0.
     */
    public void resetTraining() {
        answerposition = 0;
        int count = gridQuestion.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView childView = (TextView) gridQuestion.getChildAt(i);
            childView.setBackgroundResource(R.drawable.textview_bordered);
            childView.setText("                         ");
        }
    }

    /**
     * Sets the top text, starts the item's audio, then rebuilds the slot grid with one blank
     * TextView per word and hands over to createButtonAnswers.
     */
    public void startTraining(int position) {
        txtRu.setText(dataSet.get(position).getR());
        String[] trueAnswer = dataSet.get(position).getE().split("\\s+");
        int sizeAnswer = trueAnswer.length;

        startPlaying(dataSet.get(position).getId());

        if (sizeAnswer > 0) {
            // A new array for each item, so words from an earlier item cannot end up in this
            // comparison.
            answerArray = new String[sizeAnswer];

            gridQuestion.removeAllViews();

            gridQuestion.setColumnCount(3);
            // Three columns; the loop wraps c at 3 and moves down a row. For 7 words, words 0-2
            // fill row 0, words 3-5 fill row 1, word 6 goes to row 2 column 0, and rowsCount is
            // 7/3+1 = 3.
            int rowsCount = (sizeAnswer / 3) + 1;
            gridQuestion.setRowCount(rowsCount);

            for (int i = 0, c = 0, r = 0; i < sizeAnswer; i++, c++) {
                if (c == 3) {
                    c = 0;
                    r++;
                }

                // Slots are added in word order, so child i of gridQuestion is slot i, which the
                // click handler relies on.
                TextView textView2 = (TextView) View.inflate(this, R.layout.custom_textview_dialogue_training, null);
                textView2.setTag("txtanswer" + i);
                textView2.setText("                         ");

                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                param.height = GridLayout.LayoutParams.WRAP_CONTENT;
                param.width = GridLayout.LayoutParams.MATCH_PARENT;
                param.setGravity(Gravity.CENTER);
                param.columnSpec = GridLayout.spec(c);
                param.rowSpec = GridLayout.spec(r);
                textView2.setLayoutParams(param);
                gridQuestion.addView(textView2);
            }

            //ShowAnswerList
            createButtonAnswers(dataSet.get(position).getE(), trueAnswer);
        }
    }

    /**
     * Builds one button per word of answer, in shuffled order. trueData is the unshuffled split of
     * the same text, so both arrays hold the same words.
     */
    public void createButtonAnswers(String answer, String[] trueData) {
        String[] popArray = answer.split("\\s+");
        // Arrays.asList writes through to popArray, so the shuffle already reorders popArray;
        // toArray then copies that same order back into it.
        List<String> myWords = Arrays.asList(popArray);
        Collections.shuffle(myWords);
        myWords.toArray(popArray);
        gridAnswer.removeAllViews();

        int total = popArray.length;

        gridAnswer.setColumnCount(3);
        int rows_count = (total / 3) + 1;
        gridAnswer.setRowCount(rows_count);

        for (int i = 0, c = 0, r = 0; i < total; i++, c++) {
            if (c == 3) {
                c = 0;
                r++;
            }

            //INITIALIZE OPTION BUTTON
            Button optionButton = new Button(this);
            // Buttons are added in popArray order, so a button's index among gridAnswer's children
            // is the index of its word.
            optionButton.setTag("btnans" + i);
            optionButton.setText(popArray[i]);
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = GridLayout.LayoutParams.MATCH_PARENT;
            param.rightMargin = 10;
            param.topMargin = 10;
            param.setGravity(Gravity.CENTER);
            param.columnSpec = GridLayout.spec(c);
            param.rowSpec = GridLayout.spec(r);
            optionButton.setLayoutParams(param);
            optionButton.setBackgroundResource(R.drawable.button_bordered);

            optionButton.setOnClickListener(v -> {
                try {
                    // Finds the tapped button's index r1 by matching tags, and popArray[r1] is its
                    // word: with popArray = [here, I, am], tapping the second button places I.
                    for (int r1 = 0; r1 < gridAnswer.getChildCount(); r1++) {
                        Button childView = (Button) gridAnswer.getChildAt(r1);
                        if (childView.getTag().equals(v.getTag())) {

                            if (answerposition <= (popArray.length)) {
                                // The count is raised before use, so the word goes to slot
                                // answerposition-1, and the first tap fills slot 0.
                                answerposition++;

                                // Until the last slot is filled, a word is only placed; the tap
                                // that fills the last slot also checks the whole order.
                                if (answerposition != popArray.length) {
                                    TextView childAnswer1 = (TextView) gridQuestion.getChildAt(answerposition - 1);
                                    childAnswer1.setText(popArray[r1]);
                                    childAnswer1.setBackgroundResource(R.drawable.textview_bordered_primary);
                                    answerArray[answerposition - 1] = popArray[r1];
                                } else {
                                    TextView childAnswer2 = (TextView) gridQuestion.getChildAt(answerposition - 1);
                                    childAnswer2.setText(popArray[r1]);
                                    childAnswer2.setBackgroundResource(R.drawable.textview_bordered_primary);
                                    answerArray[answerposition - 1] = popArray[r1];

                                    // Arrays.equals compares word by word in order, so the same
                                    // words in another order count as wrong.
                                    if (Arrays.equals(trueData, answerArray)) {
                                        // Both grids hold one child per word, so the answer grid's
                                        // count also bounds this loop over the slots.
                                        for (int r2 = 0; r2 < gridAnswer.getChildCount(); r2++) {
                                            TextView resultView = (TextView) gridQuestion.getChildAt(r2);
                                            resultView.setBackgroundResource(R.drawable.textview_bordered_true);
                                        }

                                        // Not the last item: the next item is drawn after 500 ms.
                                        // is_next_question is raised right after posting and
                                        // before the Runnable runs, so startTraining reads the new
                                        // index.
                                        if (is_next_question < (dataSet.size() - 1)) {
                                            answerposition = 0;
                                            playWrongOrRight(true);

                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    startTraining(is_next_question);
                                                }
                                            }, 500);

                                            is_next_question++;
                                        } else {
                                            // Last item: there is no next item, so the finish
                                            // dialog decides what happens.
                                            playWrongOrRight(true);
                                            answerposition = 0;
                                            showDialogueFinishCont();
                                        }

                                    } else {
                                        answerposition = 0;
                                        // The word buttons are hidden during the 500 ms of
                                        // feedback, so they can't be tapped while the slots show
                                        // the result.
                                        gridAnswer.setVisibility(View.INVISIBLE);

                                        for (int r3 = 0; r3 < gridAnswer.getChildCount(); r3++) {
                                            TextView resultView = (TextView) gridQuestion.getChildAt(r3);
                                            // Each slot is coloured by comparing its word with the
                                            // true word at the same place.
                                            if (!trueData[r3].equals(answerArray[r3])) {
                                                resultView.setBackgroundResource(R.drawable.textview_bordered_false);
                                            } else {
                                                resultView.setBackgroundResource(R.drawable.textview_bordered_true);
                                            }
                                        }

                                        playWrongOrRight(false);

                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                // Brings back the buttons in their current shuffled
                                                // order and blanks the slots for another try at the
                                                // same item.
                                                gridAnswer.setVisibility(View.VISIBLE);
                                                resetTraining();
                                            }
                                        }, 500);
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {

                }

            });

            gridAnswer.addView(optionButton);
        }
    }

    /**
     * Asks whether to repeat from the first item or leave the screen. setCancelable(false) stops
     * Back or an outside tap from closing it, so one of the two buttons must be chosen.
     */
    public void showDialogueFinishCont() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Конец тренировки");
        builder.setMessage("Хотите ли вы повторить или отменить тренировку?");
        builder.setPositiveButton("Повторить", (dialog, which) -> {
            resetTraining();
            is_next_question = 0;
            startTraining(is_next_question);
        });
        builder.setNegativeButton("Отменить", (dialog, which) -> {
            finish();
        });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();

    }

}
