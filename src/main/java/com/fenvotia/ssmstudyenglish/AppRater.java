/*
 * Decides on each launch whether to ask the user to rate the app, and shows that request as a
 * dialog. app_launched counts launches and records the first launch time in the private preference
 * file FLRateApp. It opens showRateDialog once both thresholds are met. The dialog's buttons write
 * back through the same editor, either to stop prompting or to restart both counters.
 */
package com.fenvotia.ssmstudyenglish;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 10;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("FLRateApp", 0);
        // After the rate button has set dontshowagain, launches are no longer counted and nothing
        // is written.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means there has been no first launch yet, so the current time is taken and
        // saved.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Both thresholds must hold: 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which fits in
            // an int. Example: if the tenth launch comes on day one, no dialog appears until the
            // first launch after 72 hours.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
               showRateDialog(context, editor);
            }
        }
        // The dialog does not block, so this saves the count and date at once; the buttons later
        // add their changes to the same editor and apply again.
        editor.apply();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + context.getString(R.string.app_rate_name));
        // The dialog closes only through one of its two buttons, so one of their updates always
        // runs.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout linearLayout=new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(context.getResources().getDrawable(R.drawable.border_dialogue));
        TextView tv  = new TextView(context);
        tv.setText("    Огромное спасибо за использование нашего приложения '"+context.getResources().getString(R.string.app_rate_name)+"'. Пожалуйста поддержите нас поставив хорошую оценку и напишите отзыв.Наша команда желает вам успехов во всем!");
        tv.setGravity(Gravity.BOTTOM| Gravity.FILL| Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(23);
        tv.setPadding(10,0,10,10);
        linearLayout.setPadding(10,10,10,10);

        // Add the TextView
        linearLayout.addView(tv);

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2,5,2,5);
        Button b1=new Button(context);
        b1.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_bg));
        b1.setText("Оценить");
        b1.setLayoutParams(layoutParams);
        b1.setOnClickListener(v -> {
            if (editor != null) {
                editor.putBoolean("dontshowagain", true);
                editor.apply();
            }
            // The store page, or its web page where no store app answers.
            new SsmUniversalClass(context).rateMyApp();
           dialog.dismiss();
        });
        linearLayout.addView(b1);
        Button b2 = new Button(context);
        b2.setBackground(context.getResources().getDrawable(R.drawable.button_gradient_bg));
        b2.setText("Напомнить мне позже");
        b2.setLayoutParams(layoutParams);
        b2.setOnClickListener(v -> {
            if (editor != null) {
                // Remind later restarts both counters, so the dialog returns only after ten more
                // launches and three more days.
                editor.putLong("date_firstlaunch", System.currentTimeMillis());
                editor.putLong("launch_count", 0);
                editor.apply();
            }
                dialog.dismiss();
        });
        linearLayout.addView(b2);
        dialog.setContentView(linearLayout);

        dialog.show();
    }
}
