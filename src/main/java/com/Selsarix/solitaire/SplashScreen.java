/*
 * Shows a centred logo on black while the game's scenes are built on a background thread, then
 * hands over to the menu. The constructor loads the images, creates the loader thread and starts
 * the clock. After two seconds in stateStart, tick switches to stateLoaded and starts the thread,
 * whose run calls gameCanvas.initScenes once and then sets loaded. The next tick that sees loaded
 * moves GameCanvas to the menu state. Both states draw the same logo.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;

public class SplashScreen implements Runnable {

    public int state;

    public long elapsedStart;
    public GameCanvas gameCanvas;
    public int counter;
    public Context context;
    public Thread loadThread;

    public long startTime;


    public Bitmap logoBitmap;
    public Bitmap leshiBitmap;

    public Paint paint;
    public int frameCount;

    public final int stateStart = 0;
    public final int stateLoaded = 1;

    public int lastState;

    public boolean loading;
    /** Set by the loader thread and read by the game thread, so volatile. */
    public volatile boolean loaded;
    public int duration = 150;

    public SplashScreen(Context context1, GameCanvas gameCanvas1) {
        counter = 0;
        lastState = 0;
        loading = false;
        paint = new Paint();
        context = context1;
        gameCanvas = gameCanvas1;

        loadImages(); //加载图片
        reset();
        // The two-second wait counts from here, after the images have loaded.
        elapsedStart = System.currentTimeMillis();
    }

    public void loadImages() {
        logoBitmap = BitmapLoader.load(context, R.drawable.logo);
        leshiBitmap = BitmapFactory.decodeResource(gameCanvas.getResources(), R.drawable.leshi1);
        loadThread = new Thread(this);
    }

    public void onKeyDown(int keyCode, KeyEvent keyevent) {

    }


    public void draw(Canvas canvas) {

        canvas.drawColor(Color.BLACK);
        switch (state) {
            case stateStart:
                // Coordinates are not scaled: the logo is centred on point (640, 360) of the
                // canvas.
                canvas.drawBitmap(logoBitmap, 640 - logoBitmap.getWidth() / 2,
                        360 - logoBitmap.getHeight() / 2, null);
                break;

            case stateLoaded:
                canvas.drawBitmap(logoBitmap, 640 - logoBitmap.getWidth() / 2,
                        360 - logoBitmap.getHeight() / 2, null);
                break;
            default:
                break;

        }
    }

    public void reset() {
        frameCount = 3;
        state = stateStart;
    }

    public void update() {
        tick();
    }

    public void tick() {
        switch (state) {

            case stateStart:
                startTime = System.currentTimeMillis();
                // After two seconds on the logo, start loading the scenes in the background
                if (startTime - elapsedStart >= 2000) {
                    // startLoading clears loaded before the thread starts, and loading is set
                    // before start so run's loop body executes; in the other order run could see
                    // loading false and skip initScenes.
                    startLoading();
                    loading = true;
                    loadThread.start();
                    elapsedStart = System.currentTimeMillis();
                }
                break;
            case stateLoaded:
                if (loaded) {
                    gameCanvas.state = gameCanvas.stateMenu;
                }
                break;
            default:
                break;
        }
    }

    public void startLoading() {
        loaded = false;
        state = stateLoaded;
    }

    @Override
    public void run() {

        // The body runs once because it clears loading, and loaded becomes true only after
        // initScenes returns.
        while (loading) {
            Log.i("[dpc]", "kaishi jiazai ");
            gameCanvas.initScenes();
            loaded = true;
            loading = false;
        }
    }

}
