/*
 * Shows a RippleView over a full-screen background that changes to another random image every 15
 * seconds with a half-second cross-fade, while looping music plays. Subclasses supply the image
 * ids. onCreate builds a BitmapManager sized to the display and picks a first index. When there is
 * more than one image, it also schedules a Runnable that re-posts itself. The first draw and every
 * later transition share currentIndex.
 */
package com.tallerio.colorripple;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.tallerio.toddler.ToddlerActivity;

import java.util.Random;

public abstract class ColorRippleActivity extends ToddlerActivity {

	/**
	 * -1 means no image has been chosen yet, so the first pick can never be rejected as a repeat.
	 */
	private int currentIndex = -1;
	private final Random random = new Random();

	public static final int REPEAT_MILLIS = 15000;
	public static final int TRANSITION_MILLIS = 500;
	private Runnable transitionRunnable;
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.tallerio.colorripple.lib.R.layout.main);

		final RippleView rippleView = (RippleView)findViewById(com.tallerio.colorripple.lib.R.id.ripple_view);

		Display display = getWindowManager().getDefaultDisplay();

		final BitmapManager bitmapManager = new BitmapManager(this, display.getWidth(), display.getHeight(), getBackgroundResIds());
		rippleView.init(display.getWidth(), display.getHeight());

		// This must run before getDrawable, because currentIndex is still -1 at this point.
		regenerateCurrentIndex(bitmapManager);

		rippleView.setBackgroundDrawable(bitmapManager.getDrawable(currentIndex));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if(bitmapManager.getBackgroundCount() > 1) {
			handler = new Handler();
			transitionRunnable = new Runnable() {
				@Override
				public void run() {
					if(bitmapManager.getBackgroundCount() > 1) {
						// The old drawable is fetched before the index changes, so the fade runs
						// from the image on screen to a newly chosen one.
						Drawable d1 = bitmapManager.getDrawable(currentIndex);
						regenerateCurrentIndex(bitmapManager);
						Drawable d2 = bitmapManager.getDrawable(currentIndex);
						TransitionDrawable d = new TransitionDrawable(new Drawable[]{d1, d2});
						rippleView.setBackgroundDrawable(d);

						d.startTransition(TRANSITION_MILLIS);
						// The Runnable re-posts itself, so it repeats until its callbacks are
						// removed.
						handler.postDelayed(this, REPEAT_MILLIS);
					}
				}
			};
			handler.postDelayed(transitionRunnable, REPEAT_MILLIS);
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		SoundManager.initInstance(this, true, true);
		SoundManager.getInstance().playMusic();
	}

	/**
	 * Makes up to 10 random draws to find an index different from the current one. With two
	 * images, each draw repeats with chance 1/2, so the index stays the same with probability
	 * 1/1024. With a single image, the result is always 0.
	 */
	private void regenerateCurrentIndex(BitmapManager bitmapManager) {
		int newIndex = currentIndex;
		for(int i = 0 ; i < 10 && newIndex == currentIndex ; i++) {
			newIndex = random.nextInt(bitmapManager.getBackgroundCount());
		}
		currentIndex = newIndex;
	}

	protected abstract int[] getBackgroundResIds();

	@Override
	public void onBackPressed() {
		// Back does not leave the screen; it forces an immediate background change instead.
		transitionNow();
	}

	private void transitionNow() {
		if(handler != null) {
			// Removing the pending post first keeps a single run queued, so the 15-second cycle is
			// not doubled.
			handler.removeCallbacks(transitionRunnable);
			handler.post(transitionRunnable);
		}
	}

	private void togglePaused() {
		((RippleView)findViewById(com.tallerio.colorripple.lib.R.id.ripple_view)).togglePaused();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Music follows window focus: it pauses when focus is lost and resumes when focus returns.
		SoundManager.getInstance().setMusicOn(hasFocus);
	}

	@Override
	protected void onDestroy() {
		if(handler != null) {
			// Stops the self-re-posting Runnable so it no longer runs after the activity is
			// destroyed.
			handler.removeCallbacks(transitionRunnable);
		}
		SoundManager.getInstance().stopMusic();
		super.onDestroy();
	}
}
