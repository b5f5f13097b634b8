/*
 * Checks the two dialogs of the free version. The start dialog appears at launch and its image
 * dismisses it. The end dialog appears on back after that, and its exit text finishes the
 * activity. checkButtons tries the three buttons both dialogs share, reopening the dialog with a
 * fresh launch before each click. Upgrade opens the pro store page. Rate-to-unlock stores the
 * should-check flag and starts the offer activity in a new task without history, finishing the
 * current activity. Privacy opens the policy page.
 */
package com.tallerio.colorripple.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallerio.AppTest;
import com.tallerio.colorripple.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FreeDialogsTest extends AppTest {

    /**
     * Reassigned on every launch, so assertions always refer to the activity behind the most
     * recent dialog.
     */
    private Activity activity;

    @Test
    public void startDialogImageClosesItAndButtonsWork() throws Exception {
        AlertDialog dialog = startDialog();
        // A MATCH_PARENT width shows the dialog window was stretched across the screen.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        click(dialog.findViewById(R.id.iv_start_fun));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Closing through the image starts no activity.
        assertNull(nextStartedActivity());

        checkButtons(this::startDialog);
    }

    @Test
    public void backShowsEndDialogWhoseExitFinishesAndButtonsWork() throws Exception {
        AlertDialog dialog = endDialog();
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(app.getString(R.string.exit_app), ((TextView) dialog.findViewById(R.id.tv_exit)).getText().toString());
        click(dialog.findViewById(R.id.tv_exit));
        assertTrue(activity.isFinishing());

        checkButtons(this::endDialog);
    }

    private AlertDialog startDialog() throws Exception {
        activity = launch().get();
        return latestDialog();
    }

    private AlertDialog endDialog() throws Exception {
        // The end dialog is reached only after the start dialog is dismissed through its image;
        // back then shows it.
        click(startDialog().findViewById(R.id.iv_start_fun));
        activity.onBackPressed();
        return latestDialog();
    }

    private void checkButtons(Callable<AlertDialog> open) throws Exception {
        // Every open.call is a new launch, so each button is tried on an untouched dialog. The
        // isFinishing check below applies to the activity behind the clicked dialog.
        AlertDialog dialog = open.call();
        assertEquals(app.getString(R.string.upgrade_pro), word(dialog, R.id.ll_upgrade_pro));
        click(dialog.findViewById(R.id.ll_upgrade_pro));
        assertFalse(dialog.isShowing());
        Intent market = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.tallerio.colorripple.pro", market.getDataString());

        dialog = open.call();
        // With a default of true, this passes only if startup stored false. The click must then
        // store true.
        assertFalse(offerPrefs().getBoolean(ColorRippleOfferStatus.SHOULD_CHECK, true));
        assertEquals(app.getString(R.string.rate_unlock_btn), word(dialog, R.id.ll_rate_unlock));
        click(dialog.findViewById(R.id.ll_rate_unlock));
        assertFalse(dialog.isShowing());
        assertTrue(offerPrefs().getBoolean(ColorRippleOfferStatus.SHOULD_CHECK, false));
        Intent offer = nextStartedActivity();
        assertEquals(ColorRippleOfferActivity.class.getName(), offer.getComponent().getClassName());
        // Masking to these four flags keeps any other flags on the intent out of the comparison.
        int flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, offer.getFlags() & flags);
        assertTrue(activity.isFinishing());

        dialog = open.call();
        TextView privacy = (TextView) dialog.findViewById(R.id.tv_privacy_policy);
        assertEquals(app.getString(R.string.privacy_policy), privacy.getText().toString());
        click(privacy);
        assertFalse(dialog.isShowing());
        Intent policy = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://policy.example/privacy-policy/", policy.getDataString());
    }

    private static String word(AlertDialog dialog, int button) {
        // Each button is a ViewGroup whose first child holds the label text.
        return ((TextView) ((ViewGroup) dialog.findViewById(button)).getChildAt(0)).getText().toString();
    }
}
