/*
 * Lets a person drive the game from the command line and look at screenshots, using the tests'
 * Robolectric setup but with the real render thread. BitmapHolder serves as the surface, so frames
 * land in a bitmap. start hands the surface over and polls until the main menu shows, press sends
 * one key and waits, and save writes the bitmap as a PNG. Keys take effect on the render thread's
 * timing, so each press sleeps before its screenshot.
 */
package com.Selsarix.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: starts GameActivity, hands its GameCanvas a 1280x720 surface, sends the keys
 * named in -Dkeys and saves the screen as target/play-N.png after each.
 * mvn -q test -Dtest=Play -Dkeys="ENTER ENTER"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    /** A surface whose canvas draws on a 1280x720 bitmap. */
    public static class BitmapHolder implements SurfaceHolder {
        public final Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);

        /**
         * Each lock wraps the same bitmap in a new Canvas, and posting does nothing, so whatever
         * is drawn stays in bitmap for save.
         */
        public Canvas lockCanvas() { return new Canvas(bitmap); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 1280, 720); }
        public Surface getSurface() { return null; }
    }

    /** Builds GameActivity, hands it the surface and waits until the main menu shows. */
    public static ActivityController<GameActivity> start(BitmapHolder holder) throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameCanvas canvas = controller.get().canvas;
        canvas.holder = holder;
        canvas.surfaceCreated(holder);
        // Polls every 50 ms for up to ten seconds, then returns even if the menu never showed, so
        // a stalled load shows up in the screenshots.
        for (int i = 0; i < 200 && canvas.state != 1; i++) {
            Thread.sleep(50);
        }
        return controller;
    }

    public static void press(GameActivity activity, int keyCode) throws Exception {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The 300 ms wait gives the render thread time to draw the key's result.
        Thread.sleep(300);
    }

    static void save(BitmapHolder holder, String name) throws Exception {
        // Holds the holder's monitor while compressing, which keeps out any drawing that
        // synchronizes on the same holder.
        synchronized (holder) {
            try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
                holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    @Test
    public void play() throws Exception {
        BitmapHolder holder = new BitmapHolder();
        ActivityController<GameActivity> controller = start(holder);
        save(holder, "play-0.png");
        String keys = System.getProperty("keys", "").trim();
        int n = 0;
        // An empty or missing property sends no keys; otherwise the names are split on whitespace,
        // so "ENTER ENTER" becomes two KEYCODE_ENTER presses, saved as play-1.png and play-2.png.
        for (String key : keys.isEmpty() ? new String[0] : keys.split("\\s+")) {
            press(controller.get(), KeyEvent.keyCodeFromString("KEYCODE_" + key));
            save(holder, "play-" + (++n) + ".png");
            System.out.println("play-" + n + ".png after " + key);
        }
        // Pausing stops the render thread before the test ends.
        controller.pause();
    }
}
