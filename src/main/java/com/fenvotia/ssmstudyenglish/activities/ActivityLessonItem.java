/*
 * Shows one lesson. It reads the integer extra "cid" and the string extra "e" from the launching
 * intent, uses "e" as the screen title and loads the bundled asset page named after the number
 * into a zoomable WebView.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.ssmstudyenglish.R;

public class ActivityLessonItem extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_item);

        Intent intent = getIntent();
        int number = intent.getIntExtra("cid", 0);
        if (number > 0) {
            String title = intent.getStringExtra("e");
            setTitle(title);

            WebView myWebView = findViewById(R.id.webView);
            myWebView.getSettings().setBuiltInZoomControls(true);
            myWebView.loadUrl("file:///android_asset/"+number+".html");
        }
    }
}
