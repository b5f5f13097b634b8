/*
 * Checks the toddler launch counter and the back handling. The rating test launches six times in
 * one process, so the stored run count carries over between launches. After each launch it scans
 * only the dialogs shown since that launch for one whose positive button bears the rate label. The
 * prompt must appear on the fifth launch alone, and clicking it opens this package's store page.
 * The back test expects a toast telling the user to press home.
 */
package com.tallerio.toddler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.tallerio.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ToddlerTest extends AppTest {

    @Test
    public void fifthLaunchAsksOnceToRateTheApp() throws Exception {
        String rate = app.getString(R.string.rate_on_googleplay);
        for (int run = 1; run <= 6; run++) {
            int shown = ShadowDialog.getShownDialogs().size();
            launch();
            AlertDialog ratePrompt = null;
            // Taking the sublist from the count saved before launch leaves out dialogs from
            // earlier launches, such as the start dialog.
            for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
                if (dialog instanceof AlertDialog
                        && rate.equals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())) {
                    ratePrompt = (AlertDialog) dialog;
                }
            }
            if (run != 5) {
                // A null prompt on every launch except the fifth shows the prompt appears only
                // once.
                assertNull("launch " + run, ratePrompt);
                continue;
            }
            click(ratePrompt.getButton(DialogInterface.BUTTON_POSITIVE));
            // RunCounter uses the app's own package name, so the store link names this app's
            // package.
            assertEquals("market://details?id=com.tallerio.colorripple", nextStartedActivity().getDataString());
        }
    }

    @Test
    public void backShowsPressHome() {
        Robolectric.buildActivity(ToddlerActivity.class).setup().get().onBackPressed();
        assertEquals(app.getString(R.string.presshome), ShadowToast.getTextOfLatestToast());
    }
}
