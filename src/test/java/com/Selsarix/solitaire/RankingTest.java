/*
 * Plays games to their end on day 40 and checks the ranking across launches: the rank a result
 * gets among kept records, name entry, and how the ranking scene orders, scrolls and resets its
 * list. Records outlive a relaunch through the ranking file, so each launch within a test sees the
 * records kept earlier in it.
 */
package com.Selsarix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RankingTest extends Driver {

    /** From the main menu: a new game played to the end of day 40 with the given cash. */
    void endGame(long cash) {
        newGame();
        game().player.cash = cash;
        game().day = 40;
        // Travelling from day 40 ends the game, with gameState 1.
        keys(LEFT, OK, OK);
        assertEquals(1, game().gameState);
    }

    /** Opens name entry, goes down the letter grid to confirm and keeps the record. */
    void keepRecord() {
        keys(OK, DOWN, DOWN, DOWN, OK);
        assertEquals(1, canvas.state);
    }

    @Test
    public void endOfDayFortyRanksAmongKeptRecordsAndKeepsTheNamedRecord() throws Exception {
        launch();
        endGame(3000);
        assertEquals(1, game().rank);
        keepRecord();

        launch();
        endGame(9000);
        GameScreen g = game();
        assertEquals(1, g.rank);
        // 9000 ranks first, above the kept 3000, and the scene already lists both results.
        assertEquals(2, canvas.rankingScene.entries.length);
        keys(OK);
        assertEquals(1, g.subState);
        // This spot leaves the title empty, and with an empty title RIGHT, OK stays in the game
        // scene.
        keys(DOWN, DOWN, DOWN, LEFT, OK);
        assertEquals("", g.playerEntry.title);
        keys(RIGHT, OK);
        assertEquals(2, canvas.state);
        // Back at the top, the second letter and then key 9, Android's digit 2, give "b2".
        keys(UP, UP, UP, RIGHT, OK, 9);
        assertEquals("b2", g.playerEntry.title);
        keys(DOWN, DOWN, DOWN, OK);
        assertEquals(1, canvas.state);

        launch();
        keys(DOWN, DOWN, OK);
        assertEquals(3, canvas.state);
        SavedRecord[] shown = canvas.rankingScene.entries;
        assertEquals(2, shown.length);
        assertEquals("b2", shown[0].title);
        assertEquals(9000, shown[0].savedAt);
        assertEquals(3000, shown[1].savedAt);
    }

    /** Eleven kept records, with cash 0 to 10000, then the ranking from the main menu. */
    void openElevenRecords() throws Exception {
        launch();
        for (int i = 0; i <= 10; i++) {
            endGame(1000 * i);
            keepRecord();
        }
        keys(DOWN, DOWN, OK);
    }

    @Test
    public void namingTheResultBringsTheMenuBackOnNewGame() throws Exception {
        launch();
        newGame();
        // BACK, OK returns to the menu, and Continue at index 3 resumes the game.
        keys(BACK, OK, RIGHT, OK);
        assertEquals(3, canvas.menuScene.selectedIndex);
        game().day = 40;
        keys(LEFT, UP, UP, UP, UP, UP, OK, OK);
        keepRecord();
        assertEquals(0, canvas.menuScene.selectedIndex);
    }

    @Test
    public void rankingOpensAtTheTopEachTime() throws Exception {
        openElevenRecords();
        // Scrolling, leaving and reopening shows the list from its first row again.
        keys(DOWN, BACK, OK);
        assertEquals(3, canvas.state);
        assertEquals(0, canvas.rankingScene.scrollIndex);
        assertEquals(0, canvas.rankingScene.scrollPixels);
    }

    @Test
    public void rankingScrollsBeyondTenRowsAndBackReturnsToTheMenu() throws Exception {
        openElevenRecords();
        RankingScreen ranking = canvas.rankingScene;
        assertEquals(11, ranking.entries.length);
        assertEquals(10000, ranking.entries[0].savedAt);
        keys(DOWN, DOWN);
        assertEquals(1, ranking.scrollIndex);
        // Two DOWNs scroll the list by one row, 278 pixels.
        assertEquals(278, ranking.scrollPixels);
        keys(UP);
        assertEquals(0, ranking.scrollIndex);
        keys(BACK);
        assertEquals(1, canvas.state);
        // Leaving drops the ranking's background reference.
        assertTrue(ranking.background == null);
    }
}
