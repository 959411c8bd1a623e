/*
 * Checks the game rules outside any scene: how Dealer picks kinds and draws price tiers, how
 * MarketItem rolls a price within a tier, how StatsPanel merges holdings, how RankingList orders
 * records, and how Settings defaults and persists. Rolls are scripted with Driver.dice, so each
 * expected value follows from the listed numbers.
 */
package com.Selsarix.solitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void dealerDealsEightDistinctKindsAscendingAndDrawsTiersTwoOrFour() {
        Dealer dealer = new Dealer();
        // The rolls give kinds 9, 3, 3, 0, 7, 5, 1, 8, 2; the repeated 3 is skipped, and the eight
        // distinct kinds come back sorted.
        dealer.random = Driver.dice(9, 3, 3, 0, 7, 5, 1, 8, 2);
        dealer.refillDeck();
        MarketItem[] hand = dealer.dealHand();
        int[] kinds = new int[8];
        for (int i = 0; i < 8; i++) {
            kinds[i] = hand[i].kind;
            // A fresh hand prices every good between its table's columns 0 and 1.
            assertTrue(hand[i].currentPrice >= GameConfig.priceTable[kinds[i]][0]);
            assertTrue(hand[i].currentPrice < GameConfig.priceTable[kinds[i]][1]);
        }
        assertArrayEquals(new int[] {0, 1, 2, 3, 5, 7, 8, 9}, kinds);

        dealer.random = Driver.dice(60);
        // A roll of 60 draws nothing; the next two scripts return pairs, and the second lifts
        // hand[1] into the range that starts at column 2.
        assertNull(dealer.drawCard());
        dealer.random = Driver.dice(59, 29, 6);
        assertArrayEquals(new int[] {4, 8}, dealer.drawCard());
        dealer.random = Driver.dice(0, 30, 1);
        assertArrayEquals(new int[] {2, 1}, dealer.drawCard());
        assertTrue(hand[1].currentPrice >= GameConfig.priceTable[1][2]);
    }

    @Test
    public void setTierRollsWithinTheTiersColumns() {
        MarketItem item = new MarketItem(4);
        for (int tier : new int[] {0, 2, 4}) {
            item.counter = 3;
            // The roll is always the top one, so the price reaches one under column tier + 1; a
            // roll of 0 then gives column tier exactly.
            item.rng = new Random() {
                @Override
                public int nextInt(int bound) {
                    return bound - 1;
                }
            };
            item.setTier(tier);
            assertEquals(0, item.counter);
            assertEquals(GameConfig.priceTable[4][tier + 1] - 1, item.currentPrice);
            item.rng = Driver.dice(0);
            item.setTier(tier);
            assertEquals(GameConfig.priceTable[4][tier], item.currentPrice);
        }
    }

    static MarketItem item(int kind, int price, int counter) {
        MarketItem item = new MarketItem(kind);
        item.currentPrice = price;
        item.counter = counter;
        return item;
    }

    @Test
    public void holdingsMergeAtTheAverageCostUpToEightEntries() {
        StatsPanel panel = new StatsPanel(RuntimeEnvironment.getApplication(), null);
        panel.startGame(0, 0, 100, 100);
        MarketItem held = item(0, 10, 2);
        panel.addEntry(held);
        panel.addEntry(item(1, 50, 1));
        assertEquals(10, held.stage);
        // Merging two units at 20 into two at 10 averages the cost, (2*10 + 2*20) / 4 = 15, at
        // rank 4; the merged entry sits at index 1, after the kind-1 entry.
        panel.addEntry(item(0, 20, 2));
        assertEquals(15, held.stage);
        assertEquals(4, held.rank);
        assertSame(held, panel.entries.get(1));

        MarketItem gift = item(2, 30, 2);
        // addEntryFresh starts a new entry at cost 0, and a second one merges at its own price,
        // (2*0 + 2*10) / 4 = 5.
        panel.addEntryFresh(gift);
        assertEquals(0, gift.stage);
        panel.addEntryFresh(item(2, 10, 2));
        assertEquals(5, gift.stage);

        for (int kind = 3; kind < 10; kind++) {
            panel.addEntry(item(kind, 5, 1));
        }
        // Seven more kinds would make ten entries, but the list stops at eight; once it is full,
        // even an add of a held kind leaves that entry's rank at 4.
        assertEquals(8, panel.entries.size());
        panel.addEntry(item(0, 20, 2));
        assertEquals(4, held.rank);
    }

    static SavedRecord record(String title, long cash) {
        SavedRecord record = new SavedRecord();
        record.title = title;
        record.savedAt = cash;
        return record;
    }

    @Test
    public void rankingSortsByCashLargestFirstKeepingTies() {
        RankingList list = new RankingList();
        assertEquals(0, list.getSortedEntries().length);
        SavedRecord a = record("a", 10), b = record("b", 30), c = record("c", 10);
        list.entries.add(a);
        list.entries.add(b);
        list.entries.add(c);
        // b, with 30, leads; a and c tie at 10 and keep their insertion order.
        assertArrayEquals(new SavedRecord[] {b, a, c}, list.getSortedEntries());
    }

    @Test
    public void settingsDefaultAndKeepWhatIsWritten() {
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        assertTrue(settings.readSetting(0));
        assertTrue(settings.readSetting(1));
        assertFalse(settings.readSetting(2));
        assertFalse(settings.readSetting(3));
        settings.writeSetting(true, 2);
        settings.writeSetting(false, 0);
        // A new Settings instance reads the written value back, so writes persist in storage.
        assertTrue(new Settings(RuntimeEnvironment.getApplication()).readSetting(2));
        assertFalse(settings.readSetting(0));
    }
}
