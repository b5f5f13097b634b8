/*
 * Tags offers with the colorripple sub-id and, when the base class reports completion, persists
 * the unlock through ColorRippleOfferStatus.
 */
package com.tallerio.colorripple.free;

import com.tallerio.offer.AbstractOfferActivity;

public class ColorRippleOfferActivity extends AbstractOfferActivity {

	public static final String COLOR_RIPPLE_SUBID = "colorripple";

	@Override
	public String getSubId() {
		return COLOR_RIPPLE_SUBID;
	}

	@Override
	protected String getAdSectionId() {
		return "YOUR_AD_SECTION_ID";
	}

	@Override
	protected void onOfferCompleted() {
		ColorRippleOfferStatus.setOfferCompleted();
	}
}
