/*
 * Covers the main menu's guide and settings, the saved game behind Continue, the sound effects,
 * and the render loop across pause and resume. Several tests call launch twice: the second launch
 * builds a fresh activity over the same app storage, so it shows what the first one kept in
 * preferences or files. Only the render test hands GameCanvas a surface, which starts its own
 * thread, so its timing rests on real sleeps rather than on frames.
 */
package com.Selsarix.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.media.SoundPool;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends Driver {

    @Test
    public void guideSlidesOpenAndBackReturns() throws Exception {
        launch();
        keys(DOWN, OK);
        assertEquals(4, canvas.state);
        for (int i = 0; i < 40; i++) {
            frame();
        }
        // Forty frames let the guide finish sliding; it stops at offset 304.
        assertEquals(304, canvas.helpScene.slideOffset);
        keys(BACK);
        assertEquals(1, canvas.state);
    }

    @Test
    public void settingsToggleEffectsAndMusicAndKeepThem() throws Exception {
        launch();
        MusicPlayer music = canvas.musicPlayer;
        assertTrue(music.players[0].isPlaying());
        keys(DOWN, RIGHT, OK);
        assertEquals(5, canvas.state);
        keys(OK);
        assertFalse(game().soundOn);
        keys(DOWN, OK);
        assertFalse(game().musicOn);
        assertFalse(music.players[0].isPlaying());
        keys(OK);
        assertTrue(music.players[0].isPlaying());
        // This OK turns music off again before BACK, and that is the state the preferences then
        // hold, effects under "game" and music under "back".
        keys(OK, BACK);
        assertEquals(1, canvas.state);
        SharedPreferences prefs = activity.getSharedPreferences("sharedpreferences", 0);
        assertFalse(prefs.getBoolean("game", true));
        assertFalse(prefs.getBoolean("back", true));

        launch();
        assertFalse(game().soundOn);
        assertFalse(game().musicOn);
        assertFalse(canvas.musicPlayer.players[0].isPlaying());
    }

    @Test
    public void continueRestoresTheSavedGameAndPlaysOn() throws Exception {
        launch();
        game().market.deck.random = dice(FIRST_EIGHT);
        newGame();
        GameScreen g = game();
        // Key 9 is Android's code for the digit 2, so this buys two of the first good and then
        // travels to day 2.
        keys(OK, 9, DOWN, OK, LEFT, OK, OK);
        assertEquals(2, g.day);
        long cash = g.player.cash;
        int[] prices = new int[8];
        for (int i = 0; i < 8; i++) {
            prices[i] = g.market.hand[i].currentPrice;
        }
        int kind = g.player.entries.get(0).kind;

        launch();
        keys(RIGHT, OK);
        g = game();
        assertEquals(2, canvas.state);
        assertEquals(0, g.screenMode);
        assertEquals(2, g.day);
        assertEquals(cash, g.player.cash);
        // A debt of 5000 has grown to 8000 by day 2, and the room shows the two held units.
        assertEquals(8000, g.player.debt);
        assertEquals(100, g.player.health);
        assertEquals(98, g.player.freeRoom);
        int[] restored = new int[8];
        for (int i = 0; i < 8; i++) {
            restored[i] = g.market.hand[i].currentPrice;
        }
        assertArrayEquals(prices, restored);
        assertEquals(2, g.player.entries.get(0).rank);
        // The restored holding is also filed under its kind in slots, as the same object as the
        // list entry.
        assertSame(g.player.slots[kind], g.player.entries.get(0));

        g.market.deck.random = dice(FIRST_EIGHT);
        g.random = dice(99);
        // With the first eight kinds dealt again, the held good is the market's hand[0] itself,
        // and selling both units pays twice its current price.
        keys(LEFT, OK, OK);
        assertEquals(3, g.day);
        assertSame(g.market.hand[0], g.player.entries.get(0));
        cash = g.player.cash;
        keys(RIGHT, RIGHT, OK, DOWN, OK);
        assertEquals(cash + 2 * g.market.hand[0].currentPrice, g.player.cash);
    }

    ShadowSoundPool sounds() {
        // soundPool is a private field, read by reflection to reach the shadow's record of played
        // resources.
        SoundPool pool = ReflectionHelpers.getField(game().soundPlayer, "soundPool");
        return shadowOf(pool);
    }

    @Test
    public void soundsPlayWhileEffectsAreOn() throws Exception {
        launch();
        keys(DOWN, UP);
        assertTrue(sounds().wasResourcePlayed(R.raw.game_move));
        newGame();
        assertTrue(sounds().wasResourcePlayed(R.raw.game_change_market));
        keys(OK, 9, DOWN, OK);
        assertTrue(sounds().wasResourcePlayed(R.raw.game_buy));
        keys(RIGHT, OK, DOWN, OK);
        assertTrue(sounds().wasResourcePlayed(R.raw.game_sell));
        // Buys tea at the teahouse; day 4 is then set so that the next travel arrives on day 5 and
        // plays the damage sound.
        keys(LEFT, DOWN, DOWN, DOWN, OK, DOWN, OK);
        assertTrue(sounds().wasResourcePlayed(R.raw.game_tea));
        keys(UP, UP, UP);
        game().day = 4;
        keys(OK, OK);
        assertTrue(sounds().wasResourcePlayed(R.raw.game_debuff));

        launch();
        // Turns effects off; after clearPlayed, the cursor keys record no move sound.
        keys(DOWN, RIGHT, OK, OK);
        sounds().clearPlayed();
        keys(DOWN, UP, BACK, LEFT, UP);
        assertFalse(sounds().wasResourcePlayed(R.raw.game_move));
    }

    @Test
    public void pauseStopsTheRenderLoopAndANewSurfaceStartsIt() throws Exception {
        launch();
        Play.BitmapHolder holder = new Play.BitmapHolder();
        canvas.holder = holder;
        // Handing over a surface starts the render thread, which counts ticks on its own timing.
        canvas.surfaceCreated(holder);
        Thread.sleep(300);
        assertTrue(canvas.tickCount > 0);
        controller.pause();
        // The 200 ms wait lets a tick already under way finish before the count is taken.
        Thread.sleep(200);
        int ticks = canvas.tickCount;
        Thread.sleep(300);
        assertEquals(ticks, canvas.tickCount);
        controller.resume();
        canvas.surfaceCreated(holder);
        Thread.sleep(300);
        assertTrue(canvas.tickCount > ticks);

        // paused and resumed while the surface stays
        controller.pause();
        Thread.sleep(200);
        ticks = canvas.tickCount;
        controller.resume();
        Thread.sleep(300);
        assertTrue(canvas.tickCount > ticks);
        // Stops the render thread before the test returns.
        controller.pause();
    }
}
