/*
 * Wraps a Context and starts the sharing, clipboard and store intents that other screens use.
 * Store actions try the market: scheme first and fall back to a web page when no app handles it.
 */
package com.fenvotia.ssmstudyenglish;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class SsmUniversalClass {
     Context usingThisContext;

    public SsmUniversalClass(Context usingThisContext) {
        this.usingThisContext = usingThisContext;
    }
    /**
     * Any failure, such as no app accepting ACTION_SEND, is shown as a toast with the exception
     * message instead of being thrown.
     */
    public void share_it(String content) {

        try {

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, content);
            share.setType("text/plain");
            usingThisContext.startActivity(share);
        } catch (Exception e) {
            Toast.makeText(usingThisContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The clip label is a fixed string; success is confirmed by a toast, and failures are shown as
     * a toast too.
     */
    public void copyToClip(String contentClipoard) {

        try {
            ClipboardManager clipboard = (ClipboardManager) usingThisContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", contentClipoard);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(usingThisContext, "Скопировано в буфер обмена", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(usingThisContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    public  void rateMyApp(){
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + usingThisContext.getPackageName()));
            usingThisContext.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            usingThisContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + usingThisContext.getPackageName())));
        }
    }
    /**
     * Same address as the fallback in rateMyApp, built from the running package name.
     */
    public String getLinkOfMyApp()
    {
        return "http://play.google.com/store/apps/details?id=" + usingThisContext.getPackageName();
    }

    public  void openMyAllApps(){
        try {
            // Searches the store by publisher name; without a store app, the developer page from
            // getDeveloperLink opens instead.
            Intent markApps = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
            usingThisContext.startActivity(markApps);
        } catch (ActivityNotFoundException e) {
            // if GooglePlay App is not installed in device
            usingThisContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getDeveloperLink())));

        }
    }
    public void shareMyApp()
    {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The shared text carries a fixed package id rather than getPackageName, and there is no
        // catch, so a missing share target throws to the caller.
        share.putExtra(Intent.EXTRA_TEXT, "Попробуй это приложение, для изучение английского языка: https://play.google.com/store/apps/details?id=com.example.studyenglish");
        share.setType("text/plain");
        usingThisContext.startActivity(share);
    }
    public String getDeveloperLink()
    {
        return "https://play.google.com/store/apps/developer?id=ExampleStudio";
    }
}
