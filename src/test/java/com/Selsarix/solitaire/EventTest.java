/*
 * Checks the events shown on arrival after travel: the harm from unpaid debt on days 5 and 7, the
 * other event kinds chosen by scripted rolls, and the end of the game when health runs out. Each
 * event opens a panel that blocks play, so every check ends with closePanel before the next
 * travel.
 */
package com.Selsarix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventTest extends Driver {

    /** Travels from the left menu's first item to the place already picked. */
    void travel() {
        keys(OK, OK);
    }

    /** Lets the event panel slide in, then confirms it. */
    void closePanel() {
        // Ten frames give the panel time to finish sliding in; until then OK is ignored.
        for (int i = 0; i < 10; i++) {
            frame();
        }
        keys(OK);
        assertEquals(0, game().gameState);
    }

    @Test
    public void unpaidDebtHurtsEveryFiveAndSevenDaysAndThePanelWaitsForItsSlide() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        keys(LEFT);
        // Arriving on day 5 with the starting debt unpaid costs 5 health, taking it from 100 to
        // 95.
        g.day = 4;
        travel();
        assertEquals(4, g.gameState);
        assertEquals(0, g.eventType);
        assertEquals(95, g.player.health);
        // Pressed before the slide ends, OK leaves the panel open and gameState at 4.
        keys(OK);
        assertEquals(4, g.gameState);
        closePanel();
        // Arriving on day 7 costs 20 more (95 to 75) and is event type 1; with the debt cleared,
        // arriving on day 10 brings no event.
        g.day = 6;
        travel();
        assertEquals(1, g.eventType);
        assertEquals(75, g.player.health);
        closePanel();
        g.player.debt = 0;
        g.day = 9;
        travel();
        assertEquals(0, g.gameState);
    }

    @Test
    public void otherEventsGiveGoodsOrChangeCashOrHoldings() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        g.player.debt = 0;
        keys(LEFT);
        // Rolls 0, 0, 3, 4 give event 2, which hands over the deck's own card 3 at rank 5, taking
        // five units of room.
        g.random = dice(0, 0, 3, 4);
        travel();
        assertEquals(2, g.eventType);
        assertTrue(g.eventGiftReady);
        assertSame(g.market.deck.cards[3], g.player.entries.get(0));
        assertEquals(5, g.player.entries.get(0).rank);
        assertEquals(95, g.player.freeRoom);
        closePanel();

        // Starting from 5000, the next scripts cost 75 cash, then 1000, then empty the holdings
        // back to 100 room, then add 58 under event 7.
        g.random = dice(0, 2);
        travel();
        assertEquals(4925, g.player.cash);
        closePanel();
        g.random = dice(0, 3);
        travel();
        assertEquals(3925, g.player.cash);
        closePanel();
        g.random = dice(0, 4);
        travel();
        assertTrue(g.player.entries.isEmpty());
        assertEquals(100, g.player.freeRoom);
        closePanel();
        g.random = dice(0, 5);
        travel();
        assertEquals(3983, g.player.cash);
        assertEquals(7, g.eventType);
        closePanel();
    }

    @Test
    public void outOfHealthEndsTheGameWithRestartOrLeave() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        // Arriving on day 6 costs 10 health, so 10 reaches 0 and gameState 2 offers restart or
        // leave.
        g.player.health = 10;
        g.day = 5;
        keys(LEFT);
        travel();
        assertEquals(2, g.gameState);
        assertEquals(0, g.player.health);
        keys(OK);
        assertEquals(0, g.gameState);
        assertEquals(1, g.day);
        assertEquals(100, g.player.health);

        g.player.health = 10;
        g.day = 5;
        keys(LEFT, OK, OK);
        assertEquals(2, g.gameState);
        // Leaving goes to the main menu with setting 2 off and Continue locked, so the ended game
        // cannot be continued.
        keys(RIGHT, OK);
        assertEquals(1, canvas.state);
        assertFalse(canvas.menuScene.continueUnlocked);
        assertFalse(canvas.settings.readSetting(2));
    }
}
