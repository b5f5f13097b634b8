/*
 * Keeps a launch count in private shared preferences. Each increment reads the stored count, adds
 * one, writes it back synchronously, and compares the new value with the runs threshold given to
 * the constructor. On a match it shows a dialog whose positive button opens this app's store page
 * through MarketHelper. The count keeps rising past the threshold, so the prompt appears on a
 * single launch unless the preferences are cleared.
 */
package com.tallerio.toddler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Counts the app's launches; the launch that brings the count to runs asks once to rate the app.
 */
public class RunCounter {

    private static final String PREFS = "RUN_COUNTER_PREFS";
    private static final String RUNS_KEY = "runs";

    private final Activity activity;
    private final int runs;
    private final int iconResId;

    public RunCounter(Activity activity, int runs, int iconResId) {
        this.activity = activity;
        this.runs = runs;
        this.iconResId = iconResId;
    }

    public void increment() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first launch stores 1. With runs = 5 the dialog shows
        // on the fifth call, and never after, because 6 != 5.
        int count = prefs.getInt(RUNS_KEY, 0) + 1;
        // commit writes synchronously, so the new count is stored before the dialog is built.
        prefs.edit().putInt(RUNS_KEY, count).commit();
        if (count == runs) {
            new AlertDialog.Builder(activity).setIcon(iconResId).setTitle("Enjoying this app?")
                    .setMessage("Please take a moment to rate it.")
                    .setPositiveButton(R.string.rate_on_googleplay, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The activity's own package name is used, so the page opened is
                            // always the running app's.
                            MarketHelper.goToMarket(activity, activity.getPackageName());
                        }
                    })
                    .setNegativeButton("Not now", null)
                    .show();
        }
    }
}
