/*
 * Tests the offer activity and the offer status. offerScreen launches the app first so the status
 * is initialized, then builds the offer activity. The ad controller logs its request and reports
 * failure on the main thread, so the error dialog appears; the success callbacks are called
 * directly on the activity. The status tests run initialize against the local offers server. No
 * recorded completion keeps the free version and stores should-check as false. A completion
 * recorded for this device's ANDROID_ID stores the flag and unlocks seven backgrounds. A failed
 * request leaves checking on.
 */
package com.tallerio.colorripple.free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tallerio.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import offers.OffersServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferTest extends AppTest {

    /** As ColorRippleFreeActivity starts it: the offer status is initialized first. */
    private ActivityController<ColorRippleOfferActivity> offerScreen() throws Exception {
        launch();
        return Robolectric.buildActivity(ColorRippleOfferActivity.class).setup();
    }

    @Test
    public void offerScreenAsksForAnOfferAndFailureShowsTheErrorDialog() throws Exception {
        ColorRippleOfferActivity activity = offerScreen().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        // The first AdController log line must carry the sub id the activity set before loading.
        assertTrue(ShadowLog.getLogsForTag("AdController").get(0).msg.contains("subId=colorripple"));

        AlertDialog error = latestDialog();
        assertEquals("Error", shadowOf(error).getTitle().toString());
        // The error dialog's positive button finishes the activity and leaves the offer
        // incomplete.
        click(error.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertFalse(ColorRippleOfferStatus.isOfferCompleted());
    }

    @Test
    public void loadedCompletedAndAlreadyCompletedRecordTheOffer() throws Exception {
        // Each path must set both the static flag and the stored preference. assertRecorded then
        // clears both, so the next path starts unrecorded.
        offerScreen().get().onAdLoaded();
        assertRecorded();

        ColorRippleOfferActivity activity = offerScreen().get();
        activity.onAdCompleted();
        assertRecorded();
        assertTrue(activity.isFinishing());

        activity = offerScreen().get();
        activity.onAdAlreadyCompleted();
        assertRecorded();
        assertEquals("Offer already completed, restart to enjoy full version!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedBackAndPauseFinish() throws Exception {
        ColorRippleOfferActivity activity = offerScreen().get();
        activity.onAdClosed();
        assertTrue(activity.isFinishing());

        activity = offerScreen().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        ActivityController<ColorRippleOfferActivity> controller = offerScreen();
        // Pausing alone finishes the offer activity. Destroying it afterwards must not mark the
        // offer completed.
        controller.pause();
        assertTrue(controller.get().isFinishing());
        controller.stop().destroy();
        assertFalse(ColorRippleOfferStatus.isOfferCompleted());
    }

    @Test
    public void statusAsksTheOffersServer() throws Exception {
        // With the server running and no completions, the check answers false and should-check is
        // stored as false; the start dialog then shows.
        ColorRippleOfferStatus.initialize(app);
        assertFalse(ColorRippleOfferStatus.isOfferCompleted());
        assertFalse(offerPrefs().getBoolean(ColorRippleOfferStatus.SHOULD_CHECK, true));
        launch();
        assertTrue(latestDialog().isShowing());

        // Clearing preferences makes initialize ask the server again. The completion is keyed by
        // the sub id and this device's ANDROID_ID.
        offerPrefs().edit().clear().commit();
        OffersServer.recordCompletion(ColorRippleOfferActivity.COLOR_RIPPLE_SUBID,
                Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
        ColorRippleOfferStatus.initialize(app);
        assertRecorded();
        // The dialog count taken before launch must equal the count after, which shows the
        // unlocked launch opens no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ColorRippleFreeActivity full = this.<ColorRippleFreeActivity>launch().get();
        assertEquals(7, full.getBackgroundResIds().length);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedRequestLeavesCheckingOnAndStoredCompletionNeedsNoServer() throws Exception {
        // With the server stopped the request fails. The status stays incomplete and should-check
        // still reads true.
        OffersServer.stop();
        ColorRippleOfferStatus.initialize(app);
        assertFalse(ColorRippleOfferStatus.isOfferCompleted());
        assertTrue(offerPrefs().getBoolean(ColorRippleOfferStatus.SHOULD_CHECK, true));

        // A stored completion flag is enough on its own, with no server reachable.
        offerPrefs().edit().putBoolean(ColorRippleOfferStatus.OFFER_COMPLETED_KEY, true).commit();
        ColorRippleOfferStatus.initialize(app);
        assertTrue(ColorRippleOfferStatus.isOfferCompleted());
    }

    private void assertRecorded() throws Exception {
        assertTrue(ColorRippleOfferStatus.isOfferCompleted());
        assertTrue(offerPrefs().getBoolean(ColorRippleOfferStatus.OFFER_COMPLETED_KEY, false));
        offerPrefs().edit().clear().commit();
        // Clears both the preferences and the static flag, so the next scenario starts from the
        // free state.
        setStatic(ColorRippleOfferStatus.class, "offerCompleted", false);
    }
}
