/*
 * Runs the free edition of the ripple screen, where extra backgrounds stay locked until an offer
 * is completed. onCreate loads the unlock state through ColorRippleOfferStatus. While that state
 * is false, a start dialog offers the pro store page, the offer screen or the privacy policy, and
 * pressing back shows a similar end dialog instead of leaving. getBackgroundResIds gives the
 * parent one background or all seven. Choosing the offer launches ColorRippleOfferActivity and
 * finishes this screen, so the next launch reads the state again.
 */
package com.tallerio.colorripple.free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerio.colorripple.ColorRippleActivity;
import com.tallerio.colorripple.R;
import com.tallerio.toddler.MarketHelper;
import com.tallerio.toddler.RunCounter;

public class ColorRippleFreeActivity extends ColorRippleActivity {

	public static final String COLOR_RIPPLE_PRO_VERSION_PACKAGE = "com.tallerio.colorripple.pro";

	private LinearLayout upgradePro, rateUnlock;
	private TextView tvPrivacyPolicy, tvExit;
	private ImageView ivStartFun;
	private View dialogView, endDialogView;
	private AlertDialog startDialog, endDialog;
	private static String policy_link = "http://policy.example/privacy-policy/";
	private boolean first = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and before any status call, because
		// ColorRippleOfferStatus reads its prefs through the application context stored here and
		// has none until then.
		ColorRippleOfferStatus.initialize(this);
		super.onCreate(savedInstanceState);
		new RunCounter(this, 5, R.drawable.color_ripple_icon).increment();
		// Uses the flag cached by initialize, so no postback check is made here; once unlocked,
		// the start dialog is skipped.
		if (!ColorRippleOfferStatus.isOfferCompleted()) {
			showStartDialog();
		}
	}

	/**
	 * Builds a fresh view and dialog on each call; every control dismisses the dialog before
	 * acting, and the start-fun image only dismisses it.
	 */
	public void showStartDialog() {
		dialogView = getLayoutInflater().inflate(
				R.layout.layout_start_dialog,
				null);

		upgradePro = (LinearLayout) dialogView
				.findViewById(R.id.ll_upgrade_pro);
		ivStartFun = (ImageView) dialogView
				.findViewById(R.id.iv_start_fun);
		rateUnlock = (LinearLayout) dialogView
				.findViewById(R.id.ll_rate_unlock);
		tvPrivacyPolicy = (TextView) dialogView
				.findViewById(R.id.tv_privacy_policy);

		startDialog = new AlertDialog.Builder(this).setView(
				dialogView).create();
		startDialog.setCanceledOnTouchOutside(false);

		ivStartFun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDialog.dismiss();
			}
		});
		
		upgradePro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDialog.dismiss();
				onUpgradePro();
			}
		});

		rateUnlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDialog.dismiss();
				onRateUnlock();
			}
		});

		tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startDialog.dismiss();
				onPrivacyPolicy();
			}
		});

		// Width is set after show() so the new layout parameters act on the dialog window as
		// displayed; copyFrom keeps its other attributes and only width and height change.
		startDialog.show();

		// Adjust width of dialog
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = startDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		// This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}

	public void onUpgradePro() {
		MarketHelper.goToMarket(this,
				COLOR_RIPPLE_PRO_VERSION_PACKAGE);
	}

	/**
	 * Stores should_check as true so the next hasCompletedOffer call asks for a postback, then
	 * opens the offer screen in a new task kept out of recents and history.
	 */
	public void onRateUnlock() {
		ColorRippleOfferStatus.shouldCheck(true);
		Intent intent = new Intent(this,
				ColorRippleOfferActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);
		// Because this activity finishes, returning to the app recreates it, so onCreate runs
		// initialize again and picks up an unlock made on the offer screen.
		finish();
	}

	public void onPrivacyPolicy() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(policy_link));
		startActivity(i);
	}

	/**
	 * Calls hasCompletedOffer rather than the cached flag, so while locked and with should_check
	 * true (its default) this may run a postback check and persist a success; on a fresh install
	 * with a failed check the result is only bg0.
	 */
	@Override
	protected int[] getBackgroundResIds() {
		return ColorRippleOfferStatus.hasCompletedOffer()
				? allBackgrounds()
				: freeBackground();
	}

	private int[] freeBackground() {

		return new int[] {R.drawable.color_ripple_bg0};
	}

	/**
	 * bg0 is first in both arrays, so unlocking adds bg1 through bg6 after the free background.
	 */
	private int[] allBackgrounds() {
		return new int[] {R.drawable.color_ripple_bg0,
				R.drawable.color_ripple_bg1,
				R.drawable.color_ripple_bg2,
				R.drawable.color_ripple_bg3,
				R.drawable.color_ripple_bg4,
				R.drawable.color_ripple_bg5,
				R.drawable.color_ripple_bg6
		};
	}

	/**
	 * Same choices as the start dialog with standard buttons: Buy PRO opens the store page and
	 * finishes, Complete offer sets should_check and opens the offer screen like onRateUnlock
	 * before finishing, and Cancel only dismisses.
	 */
	private void showUnlockDialog() {
		new AlertDialog.Builder(this).setCancelable(true).setTitle("Unlock full version").setMessage(
				"You can unlock 6 more colorful backgrounds by purchasing the PRO version or completing an offer from one of our sponsors.").setPositiveButton(
				"Buy PRO version", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface,
							int i) {

						dialogInterface.dismiss();
						MarketHelper.goToMarket(ColorRippleFreeActivity.this,
								COLOR_RIPPLE_PRO_VERSION_PACKAGE);
						ColorRippleFreeActivity.this.finish();
					}
				}).setNeutralButton("Complete offer",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface,
							int i) {

						ColorRippleOfferStatus.shouldCheck(true);
						dialogInterface.dismiss();
						Intent intent = new Intent(
								ColorRippleFreeActivity.this,
								ColorRippleOfferActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						ColorRippleFreeActivity.this.finish();
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialogInterface,
							int i) {

						dialogInterface.dismiss();
					}
				}).show();
	}

	/**
	 * Returning false keeps the menu from showing, so it appears only while the offer is not
	 * completed; the parent's version is not called.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return !ColorRippleOfferStatus.isOfferCompleted();
	}

	@Override
	public void onBackPressed() {

		// While locked, back opens the end dialog instead of leaving; its Exit control finishes
		// the activity.
		if (!ColorRippleOfferStatus.isOfferCompleted()) {
			showEndDialog();
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Reassigns upgradePro, rateUnlock and tvPrivacyPolicy, so after this call those fields point
	 * at the end dialog's views rather than the start dialog's.
	 */
	public void showEndDialog() {
		endDialogView = getLayoutInflater().inflate(
				R.layout.layout_end_dialog,
				null);

		upgradePro = (LinearLayout) endDialogView
				.findViewById(R.id.ll_upgrade_pro);
		tvExit = (TextView) endDialogView
				.findViewById(R.id.tv_exit);
		rateUnlock = (LinearLayout) endDialogView
				.findViewById(R.id.ll_rate_unlock);
		tvPrivacyPolicy = (TextView) endDialogView
				.findViewById(R.id.tv_privacy_policy);

		endDialog = new AlertDialog.Builder(this)
				.setView(endDialogView).create();
		endDialog.setCanceledOnTouchOutside(false);

		tvExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endDialog.dismiss();
				finish();
			}
		});

		// Unlike Exit, this handler does not finish the activity and the store page opens over it,
		// whereas the rate handler below relies on onRateUnlock to finish.
		upgradePro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endDialog.dismiss();
				endDialog = null;
				onUpgradePro();
			}
		});

		rateUnlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endDialog.dismiss();
				endDialog = null;
				onRateUnlock();
			}
		});

		tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				endDialog.dismiss();
				endDialog = null;
				onPrivacyPolicy();
			}
		});

		endDialog.show();

		// Adjust width of dialog
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = endDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		// This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}
}
