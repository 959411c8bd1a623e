/*
 * Follows start-up frame by frame: the logo scene for two seconds with no game scene yet, loading
 * on a background thread, then the main menu with New game selected. It then checks cursor moves
 * over the menu's two columns, and that Continue unlocks once a game has been saved.
 */
package com.Selsarix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends Driver {

    @Test
    public void logoShowsForTwoSecondsThenScenesLoadAndTheMenuShows() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        canvas = activity.canvas;
        frame();
        assertEquals(0, canvas.state);
        assertNull(canvas.gameScene);
        // The logo scene's colour at this pixel.
        assertEquals(Color.rgb(150, 40, 30), screen.getPixel(400, 300));
        Thread.sleep(2100);
        frame();
        canvas.splashScene.loadThread.join();
        frame();
        assertEquals(1, canvas.state);
        assertEquals(0, canvas.menuScene.selectedIndex);
        // the main menu's selected New game button is drawn gold
        assertEquals(Color.rgb(232, 184, 48), screen.getPixel(CanvasUtil.scaleX(200), CanvasUtil.scaleY(220)));
    }

    @Test
    public void menuMovesOverTwoColumnsAndContinueIsLockedUntilAGameStarts() throws Exception {
        launch();
        MenuScreen menu = canvas.menuScene;
        assertFalse(menu.continueUnlocked);
        keys(DOWN, DOWN, DOWN);
        // The column stops at its bottom, and the cursor never lands on the locked Continue at
        // index 3.
        assertEquals(2, menu.selectedIndex);
        keys(RIGHT, UP, UP);
        assertEquals(4, menu.selectedIndex);
        keys(LEFT, UP, RIGHT);
        assertEquals(0, menu.selectedIndex);
        int coinTick = menu.coinTick;
        frame();
        // Each frame advances the menu's coin animation by one.
        assertEquals(coinTick + 1, menu.coinTick);

        newGame();
        keys(BACK, OK);
        assertEquals(1, canvas.state);
        launch();
        // Starting a game saved it, so a new launch unlocks Continue.
        assertTrue(canvas.menuScene.continueUnlocked);
        keys(RIGHT);
        assertEquals(3, canvas.menuScene.selectedIndex);
        keys(DOWN, UP);
        assertEquals(3, canvas.menuScene.selectedIndex);
    }
}
