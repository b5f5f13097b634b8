/*
 * Asks a remote endpoint whether this device has completed the offer for a given sub id,
 * identifying the device by its Android ID. The HTTP request blocks the calling thread. The
 * response is scanned line by line, and the first line reading true marks the offer completed. If
 * the server answers and no line reads true, offer-status checking is switched off.
 */
package com.tallerio.offer;

import android.content.Context;
import android.provider.Settings;

import com.tallerio.colorripple.free.ColorRippleOfferStatus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LeadBoltUtil {

    public static boolean checkPostback(String completedOfferSid, Context context) {
        boolean completed = false;
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            HttpGet httpget = new HttpGet("http://offers.example/completedoffers/exists?sid="+completedOfferSid+"&devid="
                    + androidId);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            InputStream is = response.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;

            while ((line = reader.readLine()) != null) {
                // parseBoolean returns true only for "true" in any letter case, so blank or other
                // lines are skipped.
                if(Boolean.parseBoolean(line)) {
                    completed = true;
                    break;
                }
            }
            // only stop checking once the server has answered without a completed offer
            if (!completed) {
                ColorRippleOfferStatus.shouldCheck(false);
            }
        } catch (Exception e) {
            // request failures count as not completed
        }
        // Any exception leaves the result false and skips the shouldCheck(false) call, so a failed
        // request does not turn off checking.
        return completed;
    }
}
