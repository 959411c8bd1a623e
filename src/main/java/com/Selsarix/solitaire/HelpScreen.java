/*
 * Draws an animated help page over the shared game background and returns to the menu on the back
 * key. loadBitmaps must run before the first draw; the menu calls it when opening this screen,
 * after zeroing slideOffset. Each draw advances slideOffset, which widens a clip window around the
 * middle panel while the two side panels move outward, so the page opens from the centre. The back
 * key only raises a flag, and update then switches GameCanvas to the menu state and recycles the
 * bitmaps.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

public class HelpScreen {

    public GameCanvas gameCanvas;

    public boolean backPressed;
    public Bitmap backButton;
    public Bitmap[] panelBitmaps;
    /**
     * Grows by 8 per draw from 0 and is held at 304, so the page is fully open after 38 draws.
     */
    public int slideOffset;
    public int panelX = 308;
    public Context context;

    public HelpScreen(Context context1, GameCanvas gameCanvas1) {
        gameCanvas = gameCanvas1;
        context = context1;
    }

    public void loadBitmaps() {
        backButton = BitmapLoader.load(context, R.drawable.zhinan_fanhui);
        // draw reads indices 0 to 2, so wheelIcons needs at least three entries.
        panelBitmaps = new Bitmap[GameConfig.wheelIcons.length];

        for (int j = 0; j < panelBitmaps.length; j++) {
            panelBitmaps[j] = BitmapLoader.load(context, GameConfig.wheelIcons[j]);
        }
    }

    public void onKeyDown(int i, KeyEvent keyevent) {
        switch (i) {
            // Key code 4 is KeyEvent.KEYCODE_BACK; the return to the menu happens later, in
            // update.
            case 4:
                backPressed = true;
                break;
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(gameCanvas.gameScene.backgroundImage, 0F, 0F, null);
        for (int i = 0; i < GameConfig.layoutPoints.length; i++) {
            canvas.drawBitmap(gameCanvas.gameScene.buttonIcons[i * 2],
                    CanvasUtil.scaleX(GameConfig.layoutPoints[i][0]),
                    CanvasUtil.scaleY(GameConfig.layoutPoints[i][1]), null);
        }

        // Panels slide open by 8 pixels per frame until fully open
        if (slideOffset >= 304) {
            slideOffset = 304;
        } else {
            slideOffset += 8;
        }

        // At full open the clip spans layout x 46 to 724 (350 - 304 and 420 + 304), so panel 1 and
        // the back button show only inside that widening window.
        canvas.clipRect(CanvasUtil.scaleX((panelX + 42) - slideOffset),
                CanvasUtil.scaleY(68),
                CanvasUtil.scaleX((panelX + 112) + slideOffset),
                CanvasUtil.scaleY(480));

        canvas.drawBitmap(panelBitmaps[1], CanvasUtil.scaleX(48), CanvasUtil.scaleY(68), null);
        canvas.drawBitmap(backButton,
                CanvasUtil.scaleX(400) - backButton.getWidth() / 2, CanvasUtil.scaleY(390), null);

        // restore drops the clip so the side panels below are drawn unclipped; save then pushes a
        // new state for a later restore to pop.
        canvas.restore();
        canvas.save();

        // With slideOffset at 304, panel 0 ends at x 36 (308 + 32 - 304) and panel 2 at x 686 (308
        // + 74 + 304).
        canvas.drawBitmap(panelBitmaps[0],
                CanvasUtil.scaleX((panelX + 32) - slideOffset), CanvasUtil.scaleY(46), null);
        canvas.drawBitmap(panelBitmaps[2],
                CanvasUtil.scaleX((panelX + 74) + slideOffset), CanvasUtil.scaleY(46), null);
    }

    public void onKeyUp(int i, KeyEvent keyevent) {
    }

    public void recycleBitmaps() {
        if (backButton != null) {
            backButton.recycle();
            backButton = null;
        }
        if (panelBitmaps != null) {
            for (int i = 0; i < panelBitmaps.length; i++) {
                if (panelBitmaps[i] != null) {
                    panelBitmaps[i].recycle();
                    panelBitmaps[i] = null;
                }
            }
        }
    }

    public void update() {
        if (backPressed) {
            gameCanvas.state = gameCanvas.stateMenu;
            // After recycling, loadBitmaps must run again before this screen is drawn.
            recycleBitmaps();
            backPressed = false;
        }
    }

}
