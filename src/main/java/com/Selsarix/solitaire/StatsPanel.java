/*
 * Tracks and draws the player's side panel: money, health, room, and up to eight held entries,
 * each shown with its average price (stage) and amount (rank). addEntry and addEntryFresh put an
 * item into its kind's slot, merging a repeat kind by weighted average and moving it to the end of
 * entries, so slots and entries refer to the same objects. endRound adds all held amounts to
 * freeRoom and empties both, startGame resets everything for a new game, and moveSelection and
 * drawSelector keep a pulsing selector on one entry row.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Side panel with cash, debt, health and warehouse, and a list of at most 8 held entries. There is
 * one slot per kind, and kinds 0..9 index the slots.
 */
public class StatsPanel {
   /**
    * Indexed by kind, with null for a kind not held; clearSlots gives it ten entries.
    */
   public MarketItem[] slots;
   public ArrayList<MarketItem> entries;
   public Context context;
   public Paint textPaint;
   public Paint rightPaint;
   public Paint healthPaint;
   public Paint selectorPaint;
   public Paint centerPaint;
   public Paint rightTextPaint;
   public GameScreen view;
   public long cash;
   public long debt;
   public int health;
   public int freeRoom;
   public int extraRoom;
   public Bitmap healthIcon;
   public Bitmap selectorBitmap;
   /**
    * Loaded in sideIcons order; draw uses indices 0 to 3 beside cash, debt, health and room.
    */
   public Bitmap[] icons;
   public int selectedIndex;
   public final int textSize = 29;
   public int selectorAlpha = 210;
   public int alphaStep = -10;
   public int healthAlpha = 100;
   public int healthAlphaStep = 20;
   public final int keyUpCode = 19;

   public StatsPanel(Context context, GameScreen view) {
      this.context = context;
      this.textPaint = new Paint();
      this.rightPaint = new Paint();
      this.view = view;
      this.selectorPaint = new Paint();
      this.healthPaint = new Paint();
      this.centerPaint = new Paint();
      this.rightTextPaint = new Paint();
      this.textPaint.setTextSize(this.textSize);
      this.rightPaint.setTextSize(this.textSize);
      this.rightPaint.setTextAlign(Paint.Align.RIGHT);
      this.centerPaint.setTextSize(this.textSize);
      this.centerPaint.setTextAlign(Paint.Align.CENTER);
      this.rightTextPaint.setTextSize(this.textSize);
      this.rightTextPaint.setTextAlign(Paint.Align.RIGHT);
      this.entries = new ArrayList();
      this.loadBitmaps();
   }

   public void startGame(int cash, int debt, int health, int freeRoom) {
      // Slots and entries are emptied before the stats are set, and any extra room is dropped.
      this.clearSlots();
      this.clearEntries();
      this.cash = cash;
      this.debt = debt;
      this.health = health;
      this.freeRoom = freeRoom;
      this.extraRoom = 0;
   }

   public void loadBitmaps() {
      this.selectorBitmap = BitmapLoader.load(this.context, R.drawable.kuang_right);
      this.icons = new Bitmap[GameConfig.sideIcons.length];

      for(int i = 0; i < this.icons.length; ++i) {
         this.icons[i] = BitmapLoader.load(this.context, GameConfig.sideIcons[i]);
      }

      this.healthIcon = BitmapLoader.load(this.context, R.drawable.health2);
   }

   public void draw(Canvas canvas) {
      // Negative cash is clamped to 0 in the field itself, not only on screen.
      if (this.cash <= 0L) {
         this.cash = 0L;
      }

      this.textPaint.setColor(GameConfig.colorNeutral);
      this.centerPaint.setColor(GameConfig.colorNeutral);
      CanvasUtil.drawScaledBitmap(canvas, this.icons[0], 234, 68, null);
      CanvasUtil.drawScaledText(canvas, this.cash + "", 296, 87, this.textPaint);
      CanvasUtil.drawScaledBitmap(canvas, this.icons[1], 234, 96, null);
      CanvasUtil.drawScaledText(canvas, this.debt + "", 296, 115, this.textPaint);
      CanvasUtil.drawScaledBitmap(canvas, this.icons[2], 493, 68, null);
      if (this.health < 40) {
         // low health: pulse the warning overlay
         this.pulseHealth();
         this.healthPaint.setAlpha(this.healthAlpha);
         // The overlay is drawn on top of the health icon at the same point, with the pulsing
         // alpha.
         CanvasUtil.drawScaledBitmap(canvas, this.healthIcon, 493, 68, this.healthPaint);
         this.rightPaint.setColor(GameConfig.colorDown);
      } else {
         this.rightPaint.setColor(GameConfig.colorNeutral);
      }

      // Health is right-aligned ending at x 586 and "/100" starts at 587, so they read as one
      // string such as 35/100.
      CanvasUtil.drawScaledText(canvas, this.health + "", 586, 87, this.rightPaint);
      CanvasUtil.drawScaledText(canvas, "/100", 587, 87, this.textPaint);
      CanvasUtil.drawScaledBitmap(canvas, this.icons[3], 493, 96, null);
      // Shows (extraRoom + 100 - freeRoom)/(extraRoom + 100): extraRoom 20 and freeRoom 35 give
      // "85/120".
      CanvasUtil.drawScaledText(canvas, this.extraRoom + 100 - this.freeRoom + "/" + (this.extraRoom + 100), 555, 115, this.textPaint);
      this.textPaint.setColor(GameConfig.colorUp);
      this.centerPaint.setColor(GameConfig.colorUp);
      int row = 0;

      for(MarketItem item : this.entries) {
         // Rows step 33 layout units, matching the selector's y of selectedIndex * 33 + 151.
         CanvasUtil.drawScaledBitmap(canvas, GameScreen.itemIcons[item.kind], 446, row * 33 + 155, null);
         CanvasUtil.drawScaledText(canvas, item.name, 477, row * 33 + 174, this.textPaint);
         CanvasUtil.drawScaledText(canvas, item.stage + "", 610, row * 33 + 174, this.centerPaint);
         CanvasUtil.drawScaledText(canvas, item.rank + "", 695, row * 33 + 174, this.centerPaint);
         ++row;
      }

   }

   public void addEntry(MarketItem item) {
      // With eight entries any add is refused, even one that would merge into a kind already held.
      if (this.entries.size() >= 8) {
         return;
      }

      // A first holding of a kind stores the given object itself and sets its average to the
      // current price; rank is added to, so any rank the object already had is kept.
      if (this.slots[item.kind] == null) {
         this.slots[item.kind] = item;
         this.slots[item.kind].stage = this.slots[item.kind].currentPrice;
         this.slots[item.kind].rank += item.counter;
         this.entries.add(item);
      } else {
         // weighted average of the held stock and the newly added amount
         this.slots[item.kind].stage = (this.slots[item.kind].stage * this.slots[item.kind].rank + item.counter * item.currentPrice) / (this.slots[item.kind].rank + item.counter);
         // The average uses the old rank before it grows: 3 held at 100 plus 2 at 150 gives (300 +
         // 300) / 5 = 120, then rank 5.
         this.slots[item.kind].rank += item.counter;
         // Removing then adding moves the held object to the end of entries, so the latest
         // addition shows last.
         this.entries.remove(this.slots[item.kind]);
         this.entries.add(this.slots[item.kind]);
      }

   }

   public void clearSlots() {
      int i;
      if (this.slots == null) {
         // Slots are created on first use with room for the ten kinds.
         this.slots = new MarketItem[10];

         for(i = 0; i < 10; ++i) {
            this.slots[i] = null;
         }
      } else {
         for(i = 0; i < 10; ++i) {
            this.slots[i] = null;
         }
      }

   }

   public void moveSelection(int keyCode) {
      if (keyCode == this.keyUpCode) {
         if (this.selectedIndex <= 0) {
            return;
         }

         --this.selectedIndex;
         if (this.view.soundOn) {
            this.view.soundPlayer.playSound(5);
         }
      }

      if (keyCode == 20) {
         // With no entries the bound is -1, so down does nothing and selectedIndex stays 0.
         if (this.selectedIndex >= this.entries.size() - 1) {
            return;
         }

         ++this.selectedIndex;
         if (this.view.soundOn) {
            this.view.soundPlayer.playSound(5);
         }
      }

   }

   public void drawSelector(Canvas canvas) {
      this.selectorAlpha += this.alphaStep;
      if (this.selectorAlpha <= 180) {
         this.alphaStep = 10;
      } else if (this.selectorAlpha >= 250) {
         this.alphaStep = -10;
      }

      this.selectorPaint.setAlpha(this.selectorAlpha);
      // No selector is drawn while entries is empty; otherwise selectedIndex must be a valid entry
      // index.
      if (!this.entries.isEmpty() && this.entries.get(this.selectedIndex) != null) {
         CanvasUtil.drawScaledBitmap(canvas, this.selectorBitmap, 444, this.selectedIndex * 33 + 151, this.selectorPaint);
      }

   }

   public void addEntryFresh(MarketItem item) {
      if (this.entries.size() >= 8) {
         return;
      }

      if (this.slots[item.kind] == null) {
         this.slots[item.kind] = item;
         // Unlike addEntry, a first holding starts with average 0 instead of the current price; a
         // repeat kind merges the same way.
         this.slots[item.kind].stage = 0;
         this.slots[item.kind].rank += item.counter;
         this.entries.add(item);
      } else {
         this.slots[item.kind].stage = (this.slots[item.kind].stage * this.slots[item.kind].rank + item.counter * item.currentPrice) / (this.slots[item.kind].rank + item.counter);
         this.slots[item.kind].rank += item.counter;
         this.entries.remove(this.slots[item.kind]);
         this.entries.add(this.slots[item.kind]);
      }

   }

   /**
    * Empties the existing list instead of replacing it, so anything holding this list sees it
    * emptied. The selection goes back to the first row.
    */
   public void clearEntries() {
      this.selectedIndex = 0;
      if (!this.entries.isEmpty()) {
         this.entries.removeAll(this.entries);
      }

   }

   public void pulseHealth() {
      this.healthAlpha += this.healthAlphaStep;
      // Starting at 100 with step 20 the alpha climbs to 240, falls to 80, then climbs again,
      // since the step flips only after passing above 220 or below 100.
      if (this.healthAlpha > 220 || this.healthAlpha < 100) {
         this.healthAlphaStep = -this.healthAlphaStep;
      }

   }

   /**
    * Every held rank is added to freeRoom and zeroed on the held object itself. For example, ranks
    * 3 and 5 add 8. Slots and entries are then emptied.
    */
   public void endRound() {
      for(int i = 0; i < this.slots.length; ++i) {
         if (this.slots[i] != null) {
            this.freeRoom += this.slots[i].rank;
            this.slots[i].rank = 0;
            this.slots[i] = null;
         }
      }

      this.clearEntries();
   }
}
