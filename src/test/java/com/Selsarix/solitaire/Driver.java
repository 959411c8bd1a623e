/*
 * Base for the scene tests: each test builds GameActivity under Robolectric and drives it only
 * through key events and single frames on the test thread, so the effect of every key has settled
 * before the next assert. launch must run first, since it sets controller, activity and canvas,
 * which keys, frame and game read. The screen bitmap is reused by every frame, so pixel checks see
 * the last drawn frame.
 */
package com.Selsarix.solitaire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Random;

/**
 * Runs GameActivity as the program joins it: keys through the activity, and frames through
 * GameCanvas.updateScene and drawScene on a 1280x720 canvas, scaled and saved as run() does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Driver {
    /**
     * Android KeyEvent codes for the D-pad keys, Enter, Back and Delete.
     */
    static final int UP = 19, DOWN = 20, LEFT = 21, RIGHT = 22, OK = 66, BACK = 4, DEL = 67;
    /** Dealer dice for a market of kinds 0 to 7 and no price change. */
    static final int[] FIRST_EIGHT = {0, 1, 2, 3, 4, 5, 6, 7, 99};
    ActivityController<GameActivity> controller;
    GameActivity activity;
    GameCanvas canvas;
    final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);

    @Before
    public void addMusic() {
        // Registers a three-second clip with no preparation delay for each music resource URI, so
        // the shadow MediaPlayer can prepare the tracks the game plays.
        for (int raw : GameConfig.musicRes) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.Selsarix.solitaire/" + raw),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    /** Starts GameActivity, lets the logo's two seconds pass and waits for the main menu. */
    void launch() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        canvas = activity.canvas;
        // Moves the logo's start two seconds into the past, so the first frame finds the logo time
        // over and starts loading the scenes.
        canvas.splashScene.elapsedStart -= 2000;
        frame();
        // Waits for the loading thread, so the next frame finds the scenes ready and shows the
        // menu.
        canvas.splashScene.loadThread.join();
        frame();
    }

    void frame() {
        Canvas c = new Canvas(screen);
        c.scale(1f, 1f);
        c.save();
        canvas.updateScene();
        canvas.drawScene(c);
    }

    void keys(int... codes) {
        for (int code : codes) {
            activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
            // One frame after each key lets the scene apply it before the next key arrives.
            frame();
        }
    }

    GameScreen game() {
        return canvas.gameScene;
    }

    /** New game from the main menu: the place picker, then a place, with no event on day 1. */
    void newGame() {
        keys(OK);
        game().random = dice(99);
        keys(OK);
    }

    /** A Random whose nextInt gives the values in turn, each taken modulo the bound. */
    static Random dice(int... values) {
        return new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                // next counts every call, so the values repeat in a cycle; for example, dice(99)
                // gives 99 for bound 100 and 9 for bound 10.
                return values[next++ % values.length] % bound;
            }
        };
    }
}
