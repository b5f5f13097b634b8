/*
 * Draws expanding, fading coloured rings where the screen is touched. onTouchEvent adds Ripples to
 * a shared list. onDraw paints each ring, grows its radius by 3% per frame unless paused, and
 * drops rings past their limit. It keeps requesting frames while any rings remain. init must
 * supply the size before touches arrive, because starting radius, stroke width and fade limit all
 * derive from it.
 */
package com.tallerio.colorripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class RippleView extends View {

	private List<Ripple> ripples = new LinkedList<Ripple>();

	private int width;
	private int height;

	private Random random = new Random();
	private final float hsv[] = new float[]{random.nextInt(360), 1f, 1f};
	private int skip = 0;
	private boolean paused;

	public RippleView(Context context) {
		super(context);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Asking for the next frame up front keeps the animation going as long as the list was
		// non-empty when the frame started.
		if(!ripples.isEmpty())
			invalidate();

		for(Iterator<Ripple> i = ripples.iterator() ; i.hasNext() ;) {
			Ripple r = i.next();
			canvas.drawCircle(r.x, r.y, r.radius, r.getPaint());
			if(!paused)
				r.radius *= 1.03f;
			if(!r.isVisible())
				i.remove();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// After adding rings for n pointers, the next n-1 down or move events are ignored,
				// which thins the rings when several fingers move.
				if(skip <= 0) {
					for(int i = 0 ; i < event.getPointerCount() ; i++)
						ripples.add(new Ripple(event.getX(i), event.getY(i), Math.min(height, width) / 24, height, width, createPaint(randomColor())));
					skip = event.getPointerCount() - 1;
					invalidate();
				} else {
					skip--;
				}
				result = true;
				break;
			default:
				result = super.onTouchEvent(event);
		}
		return result;
	}

	private int randomColor() {
		hsv[0] = random.nextInt(360);
		// Saturation ranges from 0.5 to 0.99 while value stays at 1, so colours remain bright.
		hsv[1] = .5f + random.nextInt(50) / 100f;
		return Color.HSVToColor(hsv);
	}

	private Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(com.tallerio.colorripple.lib.R.color.circle_color));
		paint.setAlpha(180);

		paint.setColor(color);

		paint.setStrokeWidth(Math.min(width, height) / 32);
		paint.setStyle(Paint.Style.STROKE);
		return paint;
	}

	public void togglePaused() {
		paused = !paused;
		invalidate();
	}
}
