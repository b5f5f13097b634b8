/*
 * Holds one expanding circle and its paint. The circle fades linearly as its radius nears a third
 * of the shorter screen side and counts as invisible from that radius on.
 */
package com.tallerio.colorripple;

import android.graphics.Paint;

public class Ripple {

	public float radius;
	public float x;
	public float y;
	private Paint paint;

	private int height;
	private int width;

	public Ripple(float x, float y, float radius, int height, int width, Paint paint) {
		this.height = height;
		this.width = width;

		this.x = x;
		this.y = y;
		this.radius = radius;
		this.paint = paint;
	}

	public boolean isVisible() {
		return radius < maxRadius();
	}

	private int maxRadius() {
		return Math.min(height, width) / 3;
	}

	public Paint getPaint() {
		// Alpha falls from 255 at radius 0 to 0 at the limit; for example, a limit of 160 and a
		// radius of 80 give 127.
		this.paint.setAlpha((int)(255f * (maxRadius() - radius) / maxRadius()));
		return this.paint;
	}

}
