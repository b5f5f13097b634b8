/*
 * Keeps the unlock state in static fields. initialize must run first to set the application
 * context and cache the flag, taken from the stored value or a postback check. setOfferCompleted
 * writes the preference and updates the cache, and the should_check preference decides whether
 * hasCompletedOffer asks LeadBoltUtil at all.
 */
package com.tallerio.colorripple.free;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallerio.offer.LeadBoltUtil;

public class ColorRippleOfferStatus {
	public static final String OFFER_COMPLETED_KEY = "offer_completed";
	public static final String SHOULD_CHECK = "should_check";
	private static Context appContext;
	private static boolean offerCompleted;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
		offerCompleted = (prefs().getBoolean(OFFER_COMPLETED_KEY, false) || hasCompletedOffer());
	}

	private static SharedPreferences prefs() {
		return appContext.getSharedPreferences("COLOR_RIPPLE_BASIC_PREFS", Context.MODE_PRIVATE);
	}

	public static boolean isOfferCompleted() {
		return offerCompleted;
	}

	public static void setOfferCompleted() {
		prefs().edit().putBoolean(OFFER_COMPLETED_KEY, true).commit();
		offerCompleted = true;
	}

	public static void shouldCheck(boolean shouldCheck) {
		prefs().edit().putBoolean(SHOULD_CHECK, shouldCheck).commit();
	}

	public static boolean hasCompletedOffer() {
		if (!isOfferCompleted()) {
			// Defaults to true when never written; a failed check leaves it unchanged, so each
			// later call while locked checks again.
			boolean shouldCheck = prefs().getBoolean(SHOULD_CHECK, true);
			if (shouldCheck) {
				boolean completed = LeadBoltUtil.checkPostback(
						ColorRippleOfferActivity.COLOR_RIPPLE_SUBID,
						appContext);
				if (completed)
					setOfferCompleted();
				return completed;
			}
			else
				return false;
		}
		else
			return true;
	}
}
