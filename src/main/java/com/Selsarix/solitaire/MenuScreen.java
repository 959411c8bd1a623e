/*
 * Runs the main menu: six buttons in a two-column grid, animated decorations, and the actions each
 * button starts. loadBitmaps must run before draw, which assumes every bitmap array is filled, and
 * recycleBitmaps undoes it. onKeyDown moves selectedIndex with the direction keys and, on confirm,
 * either switches GameCanvas straight to the help, ranking or settings state after preparing that
 * screen, or sets enterPending so update moves to the game state on its next call. update also
 * advances the fade and frame counters that draw reads, and continueUnlocked, persisted as setting
 * 2, decides whether button 3 can be used.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

public class MenuScreen {

    public GameCanvas gameCanvas;

    /**
     * Static, so one array is shared by every MenuScreen instance. Entries 0 and 1 are drawn as
     * fixed decorations at the top; for button i, entry 2i+3 is its normal image and 2i+2 the
     * image laid over it when selected, so at least 14 entries are needed (button 5 uses 12 and
     * 13).
     */
    public static Bitmap[] menuBitmaps;

    public Bitmap background;
    public Bitmap chestIcon;

    /**
     * Drawn in slot 3 in place of that button's image while continueUnlocked is false.
     */
    public Bitmap disabledIcon;
    public Bitmap goldLeft1;
    public Bitmap goldLeft2;
    public Bitmap starLeft;

    /**
     * Set by the key handler. The screen switch happens on the next update, in
     * enterGameScreen.
     */
    public boolean enterPending;

    public int[][] buttonPositions = {{194, 213}, {194, 273}, {194, 333}, {402, 213}, {402, 273}, {402, 333}};


    /**
     * Steps every second update through 0 to 19; draw shows a sparkle only for 0 to 4, so it is
     * visible 10 of every 40 updates.
     */
    public int sparkleFrame;

    /**
     * Grid position 0 to 5 of the highlighted button, also used as the index into
     * GameConfig.slotPoints.
     */
    public int selectedIndex;

    public int frameCounter;

    public int coinTick;
    public Bitmap[] coinAnimFrames;
    /**
     * Cycles 0, 1, 2, advancing every fifth update of coinTick.
     */
    public int coinFrame;

    public Bitmap[] leftFrames;
    public Bitmap[] rightFrames;

    public int animTick;
    /**
     * Cycles 0 to 2 every fourth update and indexes both leftFrames and rightFrames, so each needs
     * at least three frames.
     */
    public int sideFrameIndex;
    public Bitmap[] sparkleFrames;

    /**
     * Loaded from setting 2 by refreshContinueUnlock and set to true when button 0 starts a new
     * game.
     */
    public boolean continueUnlocked;
    public Bitmap[] pendantFrames;
    public int pendantTick;
    public int pendantFrame;
    /**
     * Oscillates in steps of 5 between 75 and 250: from 220 it falls to 75, turns up, passes 245
     * at 250 and turns down again. draw applies it to paint only at 200 or below.
     */
    public int alpha = 220;
    public int alphaStep = -5;
    public Paint paint;
    public Context context;

    public MenuScreen(Context context1, GameCanvas gameCanvas1) {
        gameCanvas = gameCanvas1;
        context = context1;
    }




    /**
     * Releases every bitmap loadBitmaps created and nulls the references; because menuBitmaps is
     * static this clears it for every instance. pendantFrames keeps its array with null slots, so
     * loadBitmaps must run again before draw.
     */
    public void recycleBitmaps() {
        if (pendantFrames != null) {
            if (pendantFrames[0] != null) {
                pendantFrames[0].recycle();
                pendantFrames[0] = null;
            }
            if (pendantFrames[1] != null) {
                pendantFrames[1].recycle();
                pendantFrames[1] = null;
            }
        }
        if (leftFrames != null) {
            for (int i1 = 0; i1 < leftFrames.length; i1++) {
                if (leftFrames[i1] != null) {
                    leftFrames[i1].recycle();
                    leftFrames[i1] = null;
                }
            }
            leftFrames = null;
        }
        if (rightFrames != null) {
            for (int j1 = 0; j1 < rightFrames.length; j1++) {
                if (rightFrames[j1] != null) {
                    rightFrames[j1].recycle();
                    rightFrames[j1] = null;
                }
            }
            rightFrames = null;
        }
        if (coinAnimFrames != null) {
            for (int k1 = 0; k1 < coinAnimFrames.length; k1++) {
                if (coinAnimFrames[k1] != null) {
                    coinAnimFrames[k1].recycle();
                    coinAnimFrames[k1] = null;
                }
            }
            coinAnimFrames = null;
        }
        if (menuBitmaps != null) {
            for (int l1 = 0; l1 < menuBitmaps.length; l1++) {
                if (menuBitmaps[l1] != null) {
                    menuBitmaps[l1].recycle();
                    menuBitmaps[l1] = null;
                }
            }
            menuBitmaps = null;
        }
        if (sparkleFrames != null) {
            for (int i2 = 0; i2 < sparkleFrames.length; i2++) {
                if (sparkleFrames[i2] != null) {
                    sparkleFrames[i2].recycle();
                    sparkleFrames[i2] = null;
                }
            }
            sparkleFrames = null;
        }
        if (background != null) {
            background.recycle();
            background = null;
        }
        if (chestIcon != null) {
            chestIcon.recycle();
            chestIcon = null;
        }
        if (disabledIcon != null) {
            disabledIcon.recycle();
            disabledIcon = null;
        }
        if (goldLeft1 != null) {
            goldLeft1.recycle();
            goldLeft1 = null;
        }
        if (goldLeft2 != null) {
            goldLeft2.recycle();
            goldLeft2 = null;
        }
        if (starLeft != null) {
            starLeft.recycle();
            starLeft = null;
        }
    }

    /**
     * Key codes are Android's: 19 up, 20 down, 21 left, 22 right, with 23 (D-pad centre) and 66
     * (Enter) to confirm. Moves stop at the grid edges rather than wrapping, and each accepted
     * move plays a sound through playSound.
     */
    public void onKeyDown(int i, KeyEvent keyevent) {
        // Menu buttons form two columns of three: 0-2 on the left, 3-5 on the right
        switch (selectedIndex) {
            case 0:
                if (i == 20) {
                    selectedIndex = 1;
                    playSound();
                }
                // Button 3 can be reached only while continueUnlocked is set, from button 0 or
                // button 4.
                if (i == 22 && continueUnlocked) {
                    selectedIndex = 3;
                    playSound();
                }
                break;

            case 3:
                if (i == 20) {
                    selectedIndex = 4;
                    playSound();
                }
                if (i == 21) {
                    selectedIndex = 0;
                    playSound();
                }
                break;

            case 5:
                if (i == 19) {
                    selectedIndex = 4;
                    playSound();
                }
                if (i == 21) {
                    selectedIndex = 2;
                    playSound();
                }
                break;

            case 1:
                if (i == 19) {
                    selectedIndex = 0;
                    playSound();
                }
                if (i == 20) {
                    selectedIndex = 2;
                    playSound();
                }
                if (i == 22) {
                    selectedIndex = 4;
                    playSound();
                }
                break;

            case 2:
                if (i == 19) {
                    selectedIndex = 1;
                    playSound();
                }
                if (i == 22) {
                    selectedIndex = 5;
                    playSound();
                }
                break;

            case 4:
                if (i == 19 && continueUnlocked) {
                    selectedIndex = 3;
                    playSound();
                }
                if (i == 20) {
                    selectedIndex = 5;
                    playSound();
                }
                if (i == 21) {
                    selectedIndex = 1;
                    playSound();
                }
                break;
        }
        // The confirm codes never move the selection, so this always acts on the button already
        // highlighted.
        if (i == 23 || i == 66) {
            switch (selectedIndex) {
                case 0:
                    gameCanvas.gameScene.pendingEvent = false;
                    gameCanvas.gameScene.selectedTab = 0;


                    // gameState and screenMode are assigned after startNewGame, so these values
                    // override whatever it leaves in those fields.
                    gameCanvas.gameScene.startNewGame();
                    gameCanvas.gameScene.gameState = 0;
                    gameCanvas.gameScene.screenMode = 4;
                    enterPending = true;
                    // Choosing button 0 unlocks button 3 and stores it as setting 2, which
                    // refreshContinueUnlock reads back.
                    continueUnlocked = true;
                    gameCanvas.settings.writeSetting(continueUnlocked, 2);
                    break;

                case 1:
                    // Reset to zero so the help screen's slide starts from the beginning.
                    gameCanvas.helpScene.slideOffset = 0;
                    // The menu's own bitmaps are not recycled on this path, so returning through
                    // HelpScreen.update needs no reload here.
                    gameCanvas.state = gameCanvas.stateHelp;
                    gameCanvas.helpScene.loadBitmaps();
                    break;

                case 2:
                    // Entries are loaded before the state switch because RankingScreen.update
                    // reads entries.length.
                    gameCanvas.rankingScene.loadBitmaps();
                    gameCanvas.rankingScene.loadEntries();
                    gameCanvas.state = gameCanvas.stateRanking;
                    break;

                case 3:
                    // Unlike case 0, this restores the stored game and uses screenMode 0, but
                    // enters the game the same way, through enterPending.
                    gameCanvas.gameScene.loadGame();
                    gameCanvas.gameScene.pendingEvent = false;
                    gameCanvas.gameScene.selectedTab = 0;


                    gameCanvas.gameScene.gameState = 0;
                    gameCanvas.gameScene.screenMode = 0;
                    enterPending = true;

                    break;

                case 4:
                    gameCanvas.state = gameCanvas.stateSettings;
                    gameCanvas.settingsScene.loadBitmaps();
                    break;

                case 5:
                    // Ends the whole process, so the break below is never reached.
                    System.exit(0);
                    break;
            }
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(background, 0F, 0F, null);
        for (int i1 = 0; i1 < GameConfig.layoutPoints.length; i1++) {
            canvas.drawBitmap(gameCanvas.gameScene.buttonIcons[i1 * 2], CanvasUtil.scaleX(GameConfig.layoutPoints[i1][0]), CanvasUtil.scaleY(GameConfig.layoutPoints[i1][1]), null);
        }

        canvas.drawBitmap(menuBitmaps[0], CanvasUtil.scaleX(170), CanvasUtil.scaleY(20), null);
        canvas.drawBitmap(menuBitmaps[1], CanvasUtil.scaleX(271), CanvasUtil.scaleY(58), null);
        canvas.drawBitmap(chestIcon, CanvasUtil.scaleX(125), CanvasUtil.scaleY(364), null);


        // Until alpha first falls to 200, paint keeps the opaque alpha a new Paint starts with;
        // above 200 it keeps the last value set, so the visible fade spans 75 to 200.
        if (alpha <= 200) {
            paint.setAlpha(alpha);
        }
        canvas.drawBitmap(goldLeft1, CanvasUtil.scaleX(130), CanvasUtil.scaleY(370), paint);
        canvas.drawBitmap(goldLeft2, CanvasUtil.scaleX(200), CanvasUtil.scaleY(410), paint);
        canvas.drawBitmap(starLeft, CanvasUtil.scaleX(165), CanvasUtil.scaleY(374), paint);
        canvas.drawBitmap(starLeft, CanvasUtil.scaleX(215), CanvasUtil.scaleY(424), paint);
        // sparkleFrame runs up to 19, so this keeps the index within the first five sparkle
        // frames.
        if (sparkleFrame <= 4)
            canvas.drawBitmap(sparkleFrames[sparkleFrame], CanvasUtil.scaleX(340), CanvasUtil.scaleY(79), paint);
        // Every slot gets its normal image; slot 3 shows disabledIcon instead while locked.
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                if (continueUnlocked) {
                    canvas.drawBitmap(menuBitmaps[((i * 2) + 2) + 1],
                            CanvasUtil.scaleX(GameConfig.slotPoints[i][0]),
                            CanvasUtil.scaleY(GameConfig.slotPoints[i][1]), null);
                } else {
                    canvas.drawBitmap(disabledIcon,
                            CanvasUtil.scaleX(GameConfig.slotPoints[i][0]),
                            CanvasUtil.scaleY(GameConfig.slotPoints[i][1]), null);
                }
            } else {
                canvas.drawBitmap(menuBitmaps[((i * 2) + 2) + 1],
                        CanvasUtil.scaleX(GameConfig.slotPoints[i][0]),
                        CanvasUtil.scaleY(GameConfig.slotPoints[i][1]), null);
            }
        }

        // The selected image is drawn last, over the normal one; for selectedIndex 4 that is
        // menuBitmaps[10] over menuBitmaps[11].
        canvas.drawBitmap(menuBitmaps[(selectedIndex * 2) + 2],
                CanvasUtil.scaleX(GameConfig.slotPoints[selectedIndex][0]),
                CanvasUtil.scaleY(GameConfig.slotPoints[selectedIndex][1]), null);

        // Anchored to the bottom-right corner of the 800 by 480 layout by subtracting the frame's
        // width and height.
        canvas.drawBitmap(coinAnimFrames[coinFrame],
                CanvasUtil.scaleX(800) - coinAnimFrames[coinFrame].getWidth(),
                CanvasUtil.scaleY(480) - coinAnimFrames[coinFrame].getHeight(), null);

        canvas.drawBitmap(pendantFrames[pendantFrame], CanvasUtil.scaleX(599), CanvasUtil.scaleY(81), null);
        canvas.drawBitmap(leftFrames[sideFrameIndex], CanvasUtil.scaleX(41), CanvasUtil.scaleY(234), null);
        canvas.drawBitmap(rightFrames[sideFrameIndex], CanvasUtil.scaleX(126), CanvasUtil.scaleY(113), null);

    }

    public void refreshContinueUnlock() {
        continueUnlocked = gameCanvas.settings.readSetting(2);
    }

    public void onKeyUp(int i, KeyEvent keyevent) {
    }

    /**
     * Also starts music track 0 when musicOn is set.
     */
    public void loadBitmaps() {
        paint = new Paint();

        // draw indexes these arrays directly: pendantFrames by 0 or 1, the side frames by 0 to 2,
        // sparkleFrames by 0 to 4, menuBitmaps by up to 13.
        pendantFrames = new Bitmap[2];
        leftFrames = new Bitmap[GameConfig.questFrames.length];
        rightFrames = new Bitmap[GameConfig.questAltFrames.length];
        for (int i1 = 0; i1 < leftFrames.length; i1++) {
            leftFrames[i1] = BitmapLoader.load(context, GameConfig.questFrames[i1]);
        }
        for (int j1 = 0; j1 < rightFrames.length; j1++) {
            rightFrames[j1] = BitmapLoader.load(context, GameConfig.questAltFrames[j1]);
        }
        pendantFrames[0] = BitmapLoader.load(context, R.drawable.p010001);
        pendantFrames[1] = BitmapLoader.load(context, R.drawable.p010003);

        coinAnimFrames = new Bitmap[3];
        coinAnimFrames[0] = BitmapLoader.load(context, R.drawable.w010001);
        coinAnimFrames[1] = BitmapLoader.load(context, R.drawable.w010002);
        coinAnimFrames[2] = BitmapLoader.load(context, R.drawable.w010003);
        menuBitmaps = new Bitmap[GameConfig.menuImages.length];
        for (int i = 0; i < menuBitmaps.length; i++) {
            menuBitmaps[i] = BitmapLoader.load(context, GameConfig.menuImages[i]);
        }

        sparkleFrames = new Bitmap[GameConfig.mapIcons.length];
        for (int l1 = 0; l1 < sparkleFrames.length; l1++) {
            sparkleFrames[l1] = BitmapLoader.load(context, GameConfig.mapIcons[l1]);
        }


        background = BitmapLoader.load(context, R.drawable.background);
        chestIcon = BitmapLoader.load(context, R.drawable.menu_baoxiang);
        disabledIcon = BitmapLoader.load(context, R.drawable.chongfanjianghu_ff);

        goldLeft1 = BitmapLoader.load(context, R.drawable.gold_left1);
        goldLeft2 = BitmapLoader.load(context, R.drawable.gold_left2);
        starLeft = BitmapLoader.load(context, R.drawable.star_left);
        if (gameCanvas.gameScene.musicOn) {
            gameCanvas.musicPlayer.play(0);
        }
    }

    /**
     * enterGameScreen runs first, so a pending entry switches state before the animations
     * tick.
     */
    public void update() {
        enterGameScreen();
        // Reverses direction once alpha leaves the 80 to 245 band, giving the 75 to 250 swing
        // described at alpha.
        alpha += alphaStep;
        if (alpha < 80) {
            alphaStep = 5;
        }
        if (alpha > 245) {
            alphaStep = -5;
        }
        frameCounter++;
        // Modulo on the ever-growing counter advances the sparkle every second update.
        if (frameCounter % 2 == 0) {
            sparkleFrame++;
            if (sparkleFrame >= 20) {
                sparkleFrame = 0;
            }
        }
        coinTick++;
        if (coinTick % 5 == 0) {
            coinFrame++;
            if (coinFrame > 2) {
                coinFrame = 0;
            }
        }
        pendantTick++;
        // The frame toggles at ticks 5, 10 and so on to 30, six times, which leaves it where it
        // started; the counter then drops to -20, and since -15, -10, -5 and 0 also have remainder
        // 0 the > 0 check skips them, so the next toggle comes 25 updates later at 5.
        if (pendantTick % 5 == 0 && pendantTick > 0) {
            pendantFrame ^= 1;
            if (pendantTick >= 30) {
                pendantTick = -20;
            }
        }
        animTick++;
        if (animTick % 4 == 0) {
            sideFrameIndex++;
            if (sideFrameIndex > 2) {
                sideFrameIndex = 0;
            }
        }
    }

    /**
     * Uses soundOn, a different flag from musicOn, which controls music.
     */
    public void playSound() {
        if (gameCanvas.gameScene.soundOn) {
            gameCanvas.gameScene.soundPlayer.playSound(5);
        }
    }

    /**
     * Called only from update, so the switch requested by onKeyDown happens on the update pass,
     * and clearing the flag makes it fire once per request.
     */
    public void enterGameScreen() {
        if (enterPending) {
            gameCanvas.state = gameCanvas.stateGame;
            gameCanvas.menuScene.loadBitmaps();
            // With musicOn cleared neither player call is made and the music is left as it is.
            if (gameCanvas.gameScene.musicOn) {
                gameCanvas.musicPlayer.pause2(0);
                gameCanvas.musicPlayer.play(1);
            }
            enterPending = false;
        }
    }
}
