/*
 * Drives trading in the game scene with keys alone: buying and selling through digit keys and the
 * keypad, travel with its new day, price draw, debt growth and save, and the bank, warehouse,
 * teahouse, restart and return dialogs. Digit keys use Android's codes, 7 for 0 up to 16 for 9, so
 * key 9 types 2 and key 16 types 9. Tests that need known goods script the deck with FIRST_EIGHT.
 */
package com.Selsarix.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TreeSet;

public class TradeTest extends Driver {
    /**
     * Narrows the long cash so it compares with int values.
     */
    int cash() {
        return (int) game().player.cash;
    }

    @Test
    public void newGameStartsDayOneOnThePickedPlaceAndSavesIt() throws Exception {
        launch();
        keys(OK);
        assertEquals(2, canvas.state);
        // OK opens the place picker in screen mode 4; LEFT, OK picks a place and starts day 1.
        assertEquals(4, game().screenMode);
        game().random = dice(99);
        keys(LEFT, OK);
        StatsPanel player = game().player;
        assertEquals(0, game().screenMode);
        assertEquals(1, game().tabIndex);
        assertEquals(1, game().day);
        assertEquals(5000, player.cash);
        assertEquals(5000, player.debt);
        assertEquals(100, player.health);
        assertEquals(100, player.freeRoom);
        TreeSet<Integer> kinds = new TreeSet<>();
        for (MarketItem item : game().market.hand) {
            kinds.add(item.kind);
            assertTrue(item.currentPrice > 0);
        }
        assertEquals(8, kinds.size());
        assertTrue(activity.getFileStreamPath("dateAll").exists());
    }

    @Test
    public void buyWithDigitsAndKeypadClampsToTheMaximumAndZeroBuysNothing() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        MarketItem first = g.market.hand[0];
        int price = first.currentPrice;
        keys(OK);
        assertEquals(1, g.screenMode);
        keys(9, DOWN, OK);
        assertEquals(0, g.screenMode);
        assertEquals(1, g.player.entries.size());
        assertEquals(first.kind, g.player.entries.get(0).kind);
        // Buying two enters the holding at rank 2 with stage equal to the price paid, and takes
        // two units of room.
        assertEquals(2, g.player.entries.get(0).rank);
        assertEquals(price, g.player.entries.get(0).stage);
        assertEquals(5000 - 2 * price, cash());
        assertEquals(98, g.player.freeRoom);

        keys(DOWN, OK, OK);
        assertTrue(g.keypadOpen);
        keys(OK, BACK);
        assertEquals("1", g.buyText);
        // Three 9s would make 999, but the input clamps to maxBuy, and the text shows the clamped
        // number.
        keys(16, 16, 16);
        assertEquals(g.maxBuy, g.inputValue);
        assertEquals("" + g.maxBuy, g.buyText);
        int cashBefore = cash();
        keys(DOWN, OK);
        assertEquals(2, g.player.entries.size());
        assertEquals(g.maxBuy, g.player.entries.get(1).rank);
        assertEquals(cashBefore - g.maxBuy * g.market.hand[1].currentPrice, cash());

        cashBefore = cash();
        // Digit 5 and then LEFT, OK zero the input; a zero quantity and a cancelled dialog both
        // leave cash and holdings as they were.
        keys(UP, OK, 12, DOWN, LEFT, OK);
        assertEquals(0, g.inputValue);
        keys(DOWN, OK);
        keys(OK, 12, DOWN, RIGHT, OK);
        assertEquals(0, g.screenMode);
        assertEquals(cashBefore, cash());
        assertEquals(2, g.player.entries.get(0).rank);
    }

    @Test
    public void sellPartThenWholeAndNoticeWhenTheMarketLacksTheItem() throws Exception {
        launch();
        GameScreen g = game();
        g.market.deck.random = dice(FIRST_EIGHT);
        newGame();
        int price = g.market.hand[0].currentPrice;
        // Keys 8 and 7 type "10", buying ten units.
        keys(OK, 8, 7, DOWN, OK);
        assertEquals(5000 - 10 * price, cash());
        keys(RIGHT, OK);
        assertEquals(3, g.screenMode);
        assertEquals("10", g.sellText);
        // DEL drops the last digit, so one unit is sold; prices have not changed since buying, so
        // cash rises by one price.
        keys(DEL, DOWN, OK);
        assertEquals(9, g.player.entries.get(0).rank);
        assertEquals(5000 - 9 * price, cash());
        assertEquals(91, g.player.freeRoom);
        keys(OK, DOWN, OK);
        assertTrue(g.player.entries.isEmpty());
        assertEquals(1, g.subMenu);
        assertEquals(5000, cash());

        keys(OK, 9, DOWN, OK);
        // The next market deals kinds 2 to 9, so the held kind 0 is not on sale there.
        g.market.deck.random = dice(2, 3, 4, 5, 6, 7, 8, 9, 99);
        keys(LEFT, OK, OK);
        assertEquals(2, g.day);
        int cashBefore = cash();
        keys(RIGHT, RIGHT, OK);
        assertEquals(3, g.screenMode);
        // panelMode 1 is a notice shown instead of a sale; OK closes it and the holding stays.
        assertEquals(1, g.panelMode);
        keys(OK);
        assertEquals(0, g.screenMode);
        assertEquals(2, g.player.entries.get(0).rank);
        assertEquals(cashBefore, cash());
    }

    @Test
    public void travelMovesToTheNextDayWithNewPricesDrainAndDebtAndSaves() throws Exception {
        launch();
        GameScreen g = game();
        g.market.deck.random = dice(FIRST_EIGHT);
        newGame();
        keys(LEFT, OK);
        assertEquals(2, g.screenMode);
        // DOWN, LEFT, OK cancels the travel picker, and no day passes.
        keys(DOWN, LEFT, OK);
        assertEquals(0, g.screenMode);
        assertEquals(1, g.day);

        // The deal gives kinds 2 to 9, then rolls 10, 10, 3 draw the result {4, 5}, putting
        // hand[3], kind 5, between columns 4 and 5.
        g.market.deck.random = dice(2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 3);
        keys(OK, RIGHT, OK);
        assertEquals(2, g.day);
        assertEquals(3, g.tabIndex);
        assertEquals(2, g.market.hand[0].kind);
        assertArrayEquals(new int[] {4, 5}, g.market.lastResult);
        int price = g.market.hand[3].currentPrice;
        assertTrue(price >= GameConfig.priceTable[5][4] && price < GameConfig.priceTable[5][5]);
        assertTrue(g.market.scrollOffset < 40);
        // Debt grows by 60% with each travel: 5000 to 8000 here, then 12800 and 20480 after two
        // more travels.
        assertEquals(8000, g.player.debt);
        assertEquals(100, g.player.health);
        g.day = 99;
        // Travel saved the game, so loading replaces the day set to 99 with the saved 2.
        g.loadGame();
        assertEquals(2, g.day);

        // With the debt unpaid, arriving on day 6 costs 10 health, and arriving on day 16 costs
        // 20.
        g.day = 5;
        keys(OK, OK);
        assertEquals(6, g.day);
        assertEquals(90, g.player.health);
        g.day = 15;
        keys(OK, OK);
        assertEquals(70, g.player.health);
        assertEquals(20480, g.player.debt);
    }

    @Test
    public void bankRepaysUpToTheLesserOfCashAndDebt() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        keys(OK, 9, DOWN, OK);
        int cash = cash();
        keys(LEFT, DOWN, OK);
        // After buying two goods, cash is below the 5000 debt, so the most that can be repaid is
        // all the cash.
        assertEquals(cash, g.maxRepay);
        keys(16, 16, 16, 16);
        assertEquals("" + cash, g.repayText);
        keys(DOWN, OK);
        assertEquals(0, cash());
        assertEquals(5000 - cash, g.player.debt);
        assertEquals(1, g.lastSettleTurn);

        // a tenth digit past the int range is clamped, not a crash
        g.player.cash = g.player.debt = 3000000000L;
        // Cash and debt are both 3000000000, so that is the limit, and ten 9s clamp to it.
        keys(OK, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16);
        assertEquals("3000000000", g.repayText);
    }

    @Test
    public void warehouseBuysRoomAt5000Each() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        // Key 10 types 3, but 5000 cash buys only one room unit at 5000, so the count clamps to 1.
        keys(LEFT, DOWN, DOWN, OK, 10);
        assertEquals(1, g.warehouseCount);
        keys(DOWN, OK);
        assertEquals(0, cash());
        assertEquals(101, g.player.freeRoom);
        assertEquals(1, g.player.extraRoom);
    }

    @Test
    public void teahouseBuysHealthAt500ACupUpTo100() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        g.player.health = 95;
        // Keys 12 and 7 type 50, but health 95 needs only five cups to reach 100, and five cups at
        // 500 cost 2500.
        keys(LEFT, DOWN, DOWN, DOWN, OK, 12, 7);
        assertEquals(5, g.teaCount);
        keys(DOWN, OK);
        assertEquals(100, g.player.health);
        assertEquals(2500, cash());
    }

    @Test
    public void restartConfirmGoesBackToThePickerOfAFreshGame() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        keys(OK, 9, DOWN, OK);
        // LEFT and four DOWNs reach restart; RIGHT, OK cancels it and keeps the holding.
        keys(LEFT, DOWN, DOWN, DOWN, DOWN, OK, RIGHT, OK);
        assertEquals(0, g.screenMode);
        assertEquals(1, g.player.entries.size());
        // Confirming restart opens the start picker, and OK there begins a fresh day 1 with no
        // goods and 5000 cash.
        keys(OK, OK);
        assertEquals(4, g.screenMode);
        keys(OK);
        assertEquals(1, g.day);
        assertTrue(g.player.entries.isEmpty());
        assertEquals(5000, cash());
    }

    @Test
    public void restartAfterCancellingTheTravelPickerOpensTheStartPickerOnAPlace() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        keys(LEFT, OK, DOWN, LEFT, OK);
        assertEquals(0, g.screenMode);
        // After a cancelled travel picker, the restart picker starts on the first place, and
        // starting picks place 0.
        keys(DOWN, DOWN, DOWN, DOWN, OK, OK);
        assertEquals(4, g.screenMode);
        assertEquals(0, g.selectedTab);
        keys(OK);
        assertEquals(0, g.tabIndex);
        assertEquals(1, g.day);
    }

    @Test
    public void aRestartPutsTheHoldingsSelectionOnTheFirstRow() throws Exception {
        launch();
        GameScreen g = game();
        g.market.deck.random = dice(FIRST_EIGHT);
        newGame();
        keys(OK, 9, DOWN, OK, DOWN, OK, 9, DOWN, OK, RIGHT, DOWN);
        assertEquals(1, g.player.selectedIndex);
        keys(LEFT, LEFT, DOWN, DOWN, DOWN, DOWN, OK, OK, OK);
        // After the restart the selection is back on row 0, and a new purchase can be sold through
        // the dialog.
        assertEquals(0, g.player.selectedIndex);
        keys(RIGHT, OK, 9, DOWN, OK, RIGHT, OK);
        assertEquals(3, g.screenMode);
    }

    @Test
    public void goodsHeldAtARestartAreNotHeldInTheNewGame() throws Exception {
        launch();
        GameScreen g = game();
        g.market.deck.random = dice(FIRST_EIGHT);
        newGame();
        keys(OK, 9, DOWN, OK);
        g.market.deck.random = dice(2, 3, 4, 5, 6, 7, 8, 9, 99);
        keys(LEFT, DOWN, DOWN, DOWN, DOWN, OK, OK, OK);
        // Holdings are the deck's own card objects; after a restart every card's count is 0, so
        // none stays held in the new game.
        for (MarketItem card : g.market.deck.cards) {
            assertEquals(0, card.rank);
        }
    }

    @Test
    public void theSellDialogOpensWithOnlyTheFieldLit() throws Exception {
        launch();
        newGame();
        GameScreen g = game();
        keys(OK, 9, DOWN, OK, LEFT, DOWN, DOWN, DOWN, OK, DOWN, LEFT);
        assertEquals(1, g.cursorSub);
        keys(BACK, RIGHT, OK, RIGHT, RIGHT, OK);
        // The sell dialog opens with cursorSub back at 0, not at the teahouse's 1.
        assertEquals(3, g.screenMode);
        assertEquals(0, g.cursorSub);
    }

    @Test
    public void returnConfirmGoesToTheMenuAndSwitchesMusic() throws Exception {
        launch();
        newGame();
        MusicPlayer music = canvas.musicPlayer;
        assertTrue(music.players[1].isPlaying());
        // BACK during play opens the return confirm on menu item 5; RIGHT, OK cancels it.
        keys(BACK);
        assertEquals(2, game().screenMode);
        assertEquals(5, game().menuIndex);
        keys(RIGHT, OK);
        assertEquals(0, game().screenMode);
        // The last left-menu item returns to the main menu, which stops the game track (player 1)
        // and starts the menu track (player 0).
        keys(LEFT, DOWN, DOWN, DOWN, DOWN, DOWN, OK, OK);
        assertEquals(1, canvas.state);
        assertFalse(music.players[1].isPlaying());
        assertTrue(music.players[0].isPlaying());
    }
}
