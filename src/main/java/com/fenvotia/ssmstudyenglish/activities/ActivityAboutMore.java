/*
 * Shows an about screen with three text views, each holding one clickable HTML link: two lead to
 * external reading pages and one to the privacy policy. onCreate gives each view the same
 * treatment: it is made clickable, given LinkMovementMethod, then filled from Html.fromHtml.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.ssmstudyenglish.R;

public class ActivityAboutMore extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_more);

        TextView txtLinkBar = findViewById(R.id.linktos);
        txtLinkBar.setClickable(true);
        // LinkMovementMethod is what turns a tap on the anchor span into opening the link; without
        // it the text from Html.fromHtml would only look like a link.
        txtLinkBar.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.en365.ru/topic.htm'>Читать топики с сайта</a>";
        txtLinkBar.setText(Html.fromHtml(text));

        TextView txtLinkP = findViewById(R.id.linktoposlov);
        txtLinkP.setClickable(true);
        txtLinkP.setMovementMethod(LinkMovementMethod.getInstance());
        String text2 = "<a href='http://www.homeenglish.ru/Proverb.htm'>Читать пословицы и поговорки c сайта</a>";
        txtLinkP.setText(Html.fromHtml(text2));

        TextView txtLinkpp = findViewById(R.id.linktopp);
        txtLinkpp.setClickable(true);
        txtLinkpp.setMovementMethod(LinkMovementMethod.getInstance());
        String text3 = "<a href='https://apps.example/privacypolicy/policy.html'>Политика конфиденциальности</a>";
        txtLinkpp.setText(Html.fromHtml(text3));
    }
}
