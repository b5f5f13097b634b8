/*
 * Launches the ripple screen and checks several behaviours. The background is scaled to the
 * 320x470 view, the window stays on, and the soundtrack loops. Touches add rings that grow and
 * fade on each draw until they are removed. The full version cycles seven backgrounds with a
 * crossfade on a repeating timer; back advances the cycle at once and destroy stops it. Music
 * follows window focus. Private ripple state is read through reflection on the live list.
 */
package com.tallerio.colorripple;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tallerio.AppTest;
import com.tallerio.colorripple.free.ColorRippleFreeActivity;
import com.tallerio.colorripple.free.ColorRippleOfferStatus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give real pixel values for getPixel and real drawing for the saved images.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RippleScreenTest extends AppTest {

    /** Also the README's start: writes the screen and the start dialog to target/. */
    @Test
    public void launchShowsScaledBackgroundKeepsScreenOnAndPlaysMusic() throws Exception {
        ColorRippleActivity activity = this.<ColorRippleActivity>launch().get();
        View rippleView = activity.findViewById(R.id.ripple_view);
        Bitmap background = ((BitmapDrawable) rippleView.getBackground()).getBitmap();

        // The background bitmap matching the view's 320x470 size shows it was scaled to the view.
        // Its centre pixel (160, 235) is compared with the first pixel of the source resource.
        assertEquals(320, rippleView.getWidth());
        assertEquals(470, rippleView.getHeight());
        assertEquals(320, background.getWidth());
        assertEquals(470, background.getHeight());
        assertEquals(pixel(R.drawable.color_ripple_bg0), background.getPixel(160, 235));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(soundtrack().isPlaying());
        assertTrue(soundtrack().isLooping());
        assertTrue(latestDialog().isShowing());

        // save writes into target/, which must already exist, because FileOutputStream does not
        // create directories.
        save(activity.getWindow().getDecorView(), "screen.png");
        save(latestDialog().getWindow().getDecorView(), "start-dialog.png");
    }

    @Test
    public void touchesAddRingsThatGrowFadeAndGo() throws Exception {
        RippleView view = (RippleView) this.<ColorRippleActivity>launch().get().findViewById(R.id.ripple_view);
        List<Ripple> ripples = ripples(view);

        // Both the DOWN at (100, 200) and the MOVE at (120, 220) add a ring, so the list holds
        // two, and the second ring keeps the move position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 220, 0));
        assertEquals(2, ripples.size());
        assertEquals(120f, ripples.get(1).x, 0f);
        assertEquals(220f, ripples.get(1).y, 0f);
        Ripple ring = ripples.get(0);
        // The starting radius is width / 24, which with integer division is 320 / 24 = 13,
        // compared here as 13f.
        assertEquals(320 / 24, ring.radius, 0f);

        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        int alpha = ring.getPaint().getAlpha();
        // One draw scales each ring's radius by 1.03: 13 × 1.03 = 13.39. It also lowers the ring's
        // alpha.
        view.draw(canvas);
        assertEquals(320 / 24 * 1.03f, ring.radius, 0.001f);
        assertTrue(ring.getPaint().getAlpha() < alpha);
        // After 100 more frames both rings have faded, and the following assertion shows faded
        // rings leave the list.
        for (int frame = 0; frame < 100; frame++) {
            view.draw(canvas);
        }
        assertTrue(ripples.isEmpty());

        // Two fingers: one ring each, then the next event is skipped.
        view.dispatchTouchEvent(twoPointerMove());
        assertEquals(2, ripples.size());
        view.dispatchTouchEvent(twoPointerMove());
        assertEquals(2, ripples.size());
        view.dispatchTouchEvent(twoPointerMove());
        // After the skipped second event, the third adds two rings again, making four.
        assertEquals(4, ripples.size());
    }

    @Test
    public void fullVersionCrossfadesSevenBackgroundsBackChangesAtOnceAndDestroyEndsIt() throws Exception {
        // The completed-offer flag is stored before launch, so startup sees the full version: no
        // start dialog and seven backgrounds.
        offerPrefs().edit().putBoolean(ColorRippleOfferStatus.OFFER_COMPLETED_KEY, true).commit();
        ActivityController<ColorRippleActivity> controller = launch();
        ColorRippleActivity activity = controller.get();
        View view = activity.findViewById(R.id.ripple_view);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(7, activity.getBackgroundResIds().length);

        // Advancing the clock by REPEAT_MILLIS fires the background timer once. That swaps in a
        // TransitionDrawable between two backgrounds whose first pixels differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ColorRippleActivity.REPEAT_MILLIS));
        TransitionDrawable crossfade = (TransitionDrawable) view.getBackground();
        assertNotEquals(((BitmapDrawable) crossfade.getDrawable(0)).getBitmap().getPixel(0, 0),
                ((BitmapDrawable) crossfade.getDrawable(1)).getBitmap().getPixel(0, 0));

        // In the full version, back replaces the background at once instead of waiting for the
        // timer, and shows no end dialog.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(crossfade, view.getBackground());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        Drawable last = view.getBackground();
        // Another REPEAT_MILLIS after destroy must leave the same drawable in place, which shows
        // the repeating callback no longer runs.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ColorRippleActivity.REPEAT_MILLIS));
        assertSame(last, view.getBackground());
    }

    @Test
    public void musicFollowsWindowFocusAndStopsWithTheActivity() throws Exception {
        ActivityController<ColorRippleFreeActivity> controller = launch();
        MediaPlayer music = soundtrack();
        // The same MediaPlayer is checked throughout. Losing focus pauses it, regaining focus
        // resumes it, and destroy leaves it stopped.
        controller.get().onWindowFocusChanged(false);
        assertFalse(music.isPlaying());
        controller.get().onWindowFocusChanged(true);
        assertTrue(music.isPlaying());
        controller.pause().stop().destroy();
        assertFalse(music.isPlaying());
    }

    private int pixel(int drawable) {
        // Decodes the resource at its own size and returns its top-left pixel.
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    @SuppressWarnings("unchecked")
    private static List<Ripple> ripples(RippleView view) throws Exception {
        // The returned reference is RippleView's live list, so later assertions see rings added by
        // touches and removed by draws.
        Field field = RippleView.class.getDeclaredField("ripples");
        field.setAccessible(true);
        return (List<Ripple>) field.get(view);
    }

    private static MotionEvent twoPointerMove() {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 50 + 100 * i;
            coords[i].y = 100;
        }
        // Builds a two-pointer ACTION_MOVE with pointer ids 0 and 1 at (50, 100) and (150, 100).
        // Both precisions are 1 and the remaining fields are zero.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void save(View view, String name) throws Exception {
        // Uses the view's laid-out size. A view that has not been laid out is zero-sized, and
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
