/*
 * Shows the saved records as a ranked list of up to ten rows at a time, scrolled with the up and
 * down keys. The menu calls loadBitmaps and loadEntries before switching to this state, and
 * loadEntries resets the scroll and takes a sorted snapshot from rankingList. update recomputes
 * the scrollbar step from the entry count and acts on the back flag set by onKeyDown, returning to
 * the menu and recycling the bitmaps. draw sets visibleCount, which onKeyDown then uses to stop
 * scrolling at the last entry.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

public class RankingScreen {

    public GameCanvas gameCanvas;

    public SavedRecord[] entries;
    /**
     * Set to 0 on both branches of draw; rows start at firstVisible + scrollIndex.
     */
    public int firstVisible;
    public int visibleCount;
    public Bitmap[] rankBadges;
    public Bitmap background;
    public Bitmap scrollBar;

    public Bitmap scrollThumb;
    public Bitmap titleBitmap;

    public Bitmap backButton;
    public Paint paint;

    public Paint textPaint;

    public boolean backPressed;

    public int[][] buttonPositions = {{293, 405}};
    /**
     * Number of rows the list is scrolled down; scrollPixels is the thumb's offset below y 110 and
     * moves by scrollStep per row.
     */
    public int scrollIndex;
    public int scrollPixels;
    public int scrollStep;

    public Context context;

    public int pageIndex = 0;
    public RankingList rankingList;

    public RankingScreen(Context context1, GameCanvas gameCanvas1) {
        gameCanvas = gameCanvas1;
        context = context1;
        rankingList = new RankingList();
    }

    public void loadBitmaps() {
        paint = new Paint();
        textPaint = new Paint();
        // Centre alignment makes the x values in draw the centres of the rank, title and savedAt
        // columns.
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        textPaint.setTextSize(29F);
        textPaint.setColor(GameConfig.colorUp);
        rankBadges = new Bitmap[GameConfig.rankIcons.length];

        for (int i = 0; i < rankBadges.length; i++) {
            rankBadges[i] = BitmapLoader.load(context, GameConfig.rankIcons[i]);
        }

        background = BitmapLoader.load(context, R.drawable.paihang_back);
        scrollBar = BitmapLoader.load(context, R.drawable.paihang_gundong);
        scrollThumb = BitmapLoader.load(context, R.drawable.pahang_tuodong);
        titleBitmap = BitmapLoader.load(context, R.drawable.paihang_title);
        backButton = BitmapLoader.load(context, R.drawable.paihang_fanhui);
    }

    public void onKeyDown(int i, KeyEvent keyevent) {
        switch (i) {
            case 20:
                // Key 20 is D-pad down. Scrolling needs more than ten entries and stops once the
                // last row shown is the last entry: with 13 entries and ten visible, scrollIndex
                // tops out at 3. visibleCount is the value from the latest draw.
                if (entries.length > 10 && visibleCount + scrollIndex < entries.length) {
                    scrollIndex++;
                    scrollPixels += scrollStep;
                }
                break;

            case 4:
                // Key 4 is KEYCODE_BACK; the return to the menu happens in update.
                backPressed = true;
                break;

            case 19:
                // Key 19 is D-pad up; scrollIndex never goes below 0.
                if (entries.length > 10 && scrollIndex > 0) {
                    scrollIndex--;
                    scrollPixels -= scrollStep;
                }
                break;
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(gameCanvas.gameScene.backgroundImage, 0F, 0F, null);

        canvas.drawBitmap(background, CanvasUtil.scaleX(41), CanvasUtil.scaleY(21), null);
        canvas.drawBitmap(titleBitmap, CanvasUtil.scaleX(58), CanvasUtil.scaleY(76), null);
        canvas.drawBitmap(backButton, CanvasUtil.scaleX(234), CanvasUtil.scaleY(415), null);

        if (entries != null) {
            // More than ten entries: show a scroll bar and ten rows at a time
            if (entries.length > 10) {
                canvas.drawBitmap(scrollBar, CanvasUtil.scaleX(726), CanvasUtil.scaleY(110), null);
                canvas.drawBitmap(scrollThumb, CanvasUtil.scaleX(726), CanvasUtil.scaleY(scrollPixels + 110), null);
                firstVisible = 0;
                visibleCount = 10;
            } else {
                firstVisible = 0;
                visibleCount = entries.length;
            }

            // Row positions subtract scrollIndex, so the first visible row always sits at y 136,
            // with 29 between rows.
            for (int i = firstVisible + scrollIndex; i < visibleCount + scrollIndex; i++) {
                // Only entries 0 to 2 get a badge, and each badge moves up 30 per scroll step;
                // with scrollIndex 1, entry 1's badge sits at 119, where entry 0's was.
                if (i == 0) {
                    textPaint.setColor(GameConfig.colorUp);
                    canvas.drawBitmap(rankBadges[0], CanvasUtil.scaleX(108), CanvasUtil.scaleY(119 - scrollIndex * 30), null);
                } else if (i == 1) {
                    textPaint.setColor(GameConfig.colorUp);
                    canvas.drawBitmap(rankBadges[1], CanvasUtil.scaleX(108), CanvasUtil.scaleY(149 - scrollIndex * 30), null);
                } else if (i == 2) {
                    textPaint.setColor(GameConfig.colorUp);
                    canvas.drawBitmap(rankBadges[2], CanvasUtil.scaleX(108), CanvasUtil.scaleY(178 - scrollIndex * 30), null);
                } else {
                    // Colour is set on every row, so the top-three colour never carries over to
                    // later rows.
                    textPaint.setColor(GameConfig.colorNeutral);
                }
                canvas.drawText(String.valueOf(i + 1), CanvasUtil.scaleX(138), CanvasUtil.scaleY(136 + (i - scrollIndex) * 29), textPaint);
                canvas.drawText(entries[i].title, CanvasUtil.scaleX(342), CanvasUtil.scaleY(136 + (i - scrollIndex) * 29), textPaint);
                // Entries arrive sorted by savedAt, largest first, so rank i + 1 follows that
                // order.
                canvas.drawText(String.valueOf(entries[i].savedAt), CanvasUtil.scaleX(600), CanvasUtil.scaleY(136 + (i - scrollIndex) * 29), textPaint);
            }

            return;
        }
    }

    /**
     * The rankBadges array stays with null slots, so loadBitmaps must run again before draw.
     */
    public void recycleBitmaps() {
        if (rankBadges != null) {
            for (int i = 0; i < rankBadges.length; i++) {
                if (rankBadges[i] != null) {
                    rankBadges[i].recycle();
                    rankBadges[i] = null;
                }
            }

        }
        if (background != null) {
            background.recycle();
            background = null;
        }
        if (scrollBar != null) {
            scrollBar.recycle();
            scrollBar = null;
        }
        if (scrollThumb != null) {
            scrollThumb.recycle();
            scrollThumb = null;
        }
        if (titleBitmap != null) {
            titleBitmap.recycle();
            titleBitmap = null;
        }
        if (backButton != null) {
            backButton.recycle();
            backButton = null;
        }
    }

    public void onKeyUp(int i, KeyEvent keyevent) {
    }

    /**
     * entries is a snapshot. It is not refreshed until loadEntries runs again, which also scrolls
     * the list back to the top.
     */
    public void loadEntries() {
        scrollIndex = 0;
        scrollPixels = 0;
        gameCanvas.gameScene.nameInput.loadRecords(gameCanvas.gameScene);
        entries = rankingList.getSortedEntries();
    }

    public void update() {
        // Integer division spreads 278 pixels of thumb travel over the extra rows: 13 entries give
        // 278 / 3 = 92 per row, 276 in all. With ten or fewer entries the step is left unchanged,
        // and scrolling is off anyway. entries must be non-null here.
        if (entries.length - 10 > 0) {
            scrollStep = 278 / (entries.length - 10);
        }


        if (backPressed) {
            gameCanvas.state = gameCanvas.stateMenu;
            recycleBitmaps();
            backPressed = false;
        }
    }
}
