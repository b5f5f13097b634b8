/*
 * Loads background images by resource id and stretches each one to a fixed target size, returning
 * a new drawable on every request. getDrawable decodes the raw resource as ARGB_8888, scales it to
 * the stored width and height, and wraps the result. Nothing is cached, so every call decodes the
 * image again.
 */
package com.tallerio.colorripple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class BitmapManager {

	private Context context;
	private int width;
	private int height;
	private int[] backgroundResIds;

	public BitmapManager(Context context, int width, int height, int[] backgroundResIds) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.backgroundResIds = backgroundResIds;
	}
	/**
	 * The stream is closed in finally, so it is released whether decoding returns or throws.
	 */
	private Bitmap getBitmap(Context context, int drawableResId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

		InputStream in = context.getResources().openRawResource(drawableResId);
		try {
			return BitmapFactory.decodeStream(in, null, opt);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// The bitmap is already decoded; a failed close loses nothing.
			}
		}
	}

	private Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio is not kept; for example, 800x600
		// scaled to 480x800 uses factors 0.6 and about 1.33.
		matrix.postScale((float)width / bitmap.getWidth(), (float)height / bitmap.getHeight());

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public int getBackgroundCount() {
		return backgroundResIds.length;
	}

	/**
	 * i must lie between 0 and getBackgroundCount() - 1, or the array access throws.
	 */
	public Drawable getDrawable(int i) {
		return new BitmapDrawable(resizeBitmap(getBitmap(context, backgroundResIds[i]), width, height));
	}

}
