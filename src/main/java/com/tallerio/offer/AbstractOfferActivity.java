/*
 * Shows an offer screen and runs an ad controller through its listener callbacks, turning the
 * controller's events into a subclass hook. onCreate builds the controller with the subclass's
 * section id and sub id, then starts the load, and the controller reports back through the
 * listener methods below. The loaded, completed and already-completed callbacks all call
 * onOfferCompleted. Completion, close, back and pause end the activity, and failure waits for the
 * dialog's OK before finishing. cleanupAds releases the controller and clears the shared field, so
 * later calls skip it.
 */
package com.tallerio.offer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.tallerio.colorripple.R;
import com.pad.android.iappad.AdController;
import com.pad.android.listener.AdListener;

public abstract class AbstractOfferActivity extends Activity implements AdListener {

    private AdController myController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_layout);

        // The activity is both the context and the listener, so this controller's events arrive in
        // the callbacks below; the sub id is set before loading starts.
        myController = new AdController(this, getAdSectionId(), this);
        myController.setSubId(getSubId());

        myController.loadAd();

    }

    protected abstract String getAdSectionId();

    public abstract String getSubId();

    @Override
    public void onAdLoaded() {
        onOfferCompleted();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
        // When you close Ad this method gets fired
        finish();
    }

    @Override
    public void onAdResumed() {
    }

    @Override
    public void onAdAlreadyCompleted() {
        Toast.makeText(this, "Offer already completed, restart to enjoy full version!", Toast.LENGTH_LONG).show();
        onOfferCompleted();
        // The user is told the offer is already done, the hook still runs, and then the controller
        // is released before the screen closes.
        cleanupAds();
        finish();
    }

    @Override
    public void onAdHidden() {
    }

    @Override
    public void onAdPaused() {
    }

    @Override
    public void onAdCompleted() {
        onOfferCompleted();
        cleanupAds();
        finish();
    }

    @Override
    public void onAdFailed() {
        // if load fails this method will be fired.
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Loading offers failed (maybe you're not connected to the internet?) \nPlease try again later")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).show();
        // Release happens right away while the dialog stays up; the activity finishes only when OK
        // is pressed.
        cleanupAds();
    }

    @Override
    public void onAdProgress() {
    }

    @Override
    public void onDestroy() {
        // this will destroy ad-controller
        cleanupAds();
        super.onDestroy();
    }

    /**
     * Destroying and clearing run on the UI thread; once the field is null, the check makes any
     * further call do nothing.
     */
    private void cleanupAds() {
        if (myController != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myController.destroyAd();
                    myController = null;
                }
            });
        }
    }

    protected abstract void onOfferCompleted();

    @Override
    public void onBackPressed() {
        // Back skips the platform default and closes the activity, releasing the controller first
        // if it still exists.
        if (myController != null) {
            cleanupAds();
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as leaving for another screen, ends the activity, and onDestroy then
        // releases the controller.
        finish();
    }
}
