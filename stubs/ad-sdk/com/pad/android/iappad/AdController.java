/*
 * Stand-in for the ad network SDK's controller, which can't be had here. No ad can be loaded, so
 * loadAd reports failure to the listener on the main thread, as the SDK does on a phone with no
 * network; it never reports an offer loaded or completed.
 */
package com.pad.android.iappad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pad.android.listener.AdListener;

public class AdController {

    private final String sectionId;
    private final AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String subId;

    public AdController(Context context, String sectionId, AdListener listener) {
        this.sectionId = sectionId;
        this.listener = listener;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void loadAd() {
        Log.i("AdController", "loadAd section=" + sectionId + " subId=" + subId + ": no ad network here");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed();
            }
        });
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
