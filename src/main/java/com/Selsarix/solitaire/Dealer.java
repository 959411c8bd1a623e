/*
 * Deals a hand of eight cards of distinct kinds chosen from ten, then may raise one dealt card to
 * a random tier. refillDeck picks the kinds, dealHand resets the picked cards to tier 0 and places
 * them in hand in ascending kind order, and drawCard then changes one hand slot, so the three
 * calls must run in that order.
 */
package com.Selsarix.solitaire;

import android.util.Log;

import java.util.Random;
import java.util.TreeSet;

/**
 * The 10 MarketItem objects are created once and reused across every hand. Each hand holds 8
 * distinct kinds.
 */
public class Dealer {
   public final int handSize;
   public final int typeCount;
   public Random random;
   public TreeSet<Integer> pickedTypes;
   public MarketItem[] hand;
   public MarketItem[] cards;

   public Dealer() {
      this.handSize = 8;
      this.typeCount = 10;
      this.random = new Random();
      this.pickedTypes = new TreeSet<>();
      this.hand = new MarketItem[this.handSize];
      this.cards = new MarketItem[this.typeCount];

      for(int i = 0; i < this.typeCount; ++i) {
         this.cards[i] = new MarketItem(i);
      }

   }

   /**
    * Returns {tier, kind} of the raised card, or null when randomCardValue gives 0; it needs a
    * dealt hand, since it writes into a random one of its eight slots.
    */
   public int[] drawCard() {
      int[] result = new int[2];
      int value = this.randomCardValue();
      if (value == 0) {
         return null;
      } else {
         int slot = this.random.nextInt(this.handSize);
         Log.i("[dpc]", "temp" + slot);
         this.hand[slot].setTier(value);
         result[0] = value;
         result[1] = this.hand[slot].kind;
         return result;
      }
   }

   /**
    * Returns 0 with chance 40%, 4 with 0.6 × 0.3 = 18% and 2 with the remaining 42%.
    */
   public int randomCardValue() {
      if (this.random.nextInt(100) < 60) {
         return this.random.nextInt(100) < 30 ? 4 : 2;
      } else {
         return 0;
      }
   }

   public MarketItem[] dealHand() {
      int i = 0;

      for(Integer type : this.pickedTypes) {
         this.cards[type].setTier(0);
         this.hand[i] = this.cards[type];
         ++i;
      }

      return this.hand;
   }

   public void refillDeck() {
      if (this.pickedTypes.isEmpty()) {
         while(this.pickedTypes.size() < this.handSize) {
            this.pickedTypes.add(this.random.nextInt(this.typeCount));
         }
      } else {
         this.pickedTypes.removeAll(this.pickedTypes);

         while(this.pickedTypes.size() < this.handSize) {
            this.pickedTypes.add(this.random.nextInt(this.typeCount));
         }
      }

   }
}
