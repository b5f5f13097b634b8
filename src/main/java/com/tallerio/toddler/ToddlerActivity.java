/*
 * A base activity that replaces the back action with a press-home toast and logs errors under a
 * package/class tag.
 */
package com.tallerio.toddler;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class ToddlerActivity extends Activity {
    @Override
    public void onBackPressed() {
        // Super is not called, so back never closes the activity.
        Toast.makeText(this, getString(R.string.presshome), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected boolean finishOnPause() {
        return true;
    }

    protected void loge(String s) {
        Log.e(logTag(), s);
    }

    private String logTag() {
        return getPackageName() + "/" + getClass().getSimpleName();
    }
}
