/*
 * Draws the market column: each dealt card's icon, name and price, a pulsing selector over one
 * row, and a description that scrolls inside a clipped box. refreshHand asks its Dealer for a new
 * hand and an optional raised card, whose {tier, kind} pair picks the description's row and
 * column. Up and down keys move selectedIndex within the hand.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class HandPanel {
   public Dealer deck;
   public Context context;
   public MarketItem[] hand;
   public int[] lastResult;
   public Paint labelPaint;
   public Paint selectorPaint;
   public Paint colorPaint;
   public Paint valuePaint;
   public Bitmap selectorBitmap;
   public GameScreen view;
   public int selectedIndex;
   public final int charWidth = 29;
   /**
    * Horizontal offset of the scrolling description from the clip box's left edge at layout x 360.
    */
   public int scrollOffset = 20;
   public int alpha = 210;
   public int alphaStep = -10;
   public final int keyUpCode = 19;

   public HandPanel(Context context, GameScreen view) {
      this.context = context;
      this.view = view;
      this.deck = new Dealer();
      this.labelPaint = new Paint();
      this.selectorPaint = new Paint();
      this.colorPaint = new Paint();
      this.colorPaint.setColor(GameConfig.colorNeutral);
      this.colorPaint.setTextSize(29.0F);
      this.labelPaint.setTextSize(29.0F);
      this.labelPaint.setTextAlign(Paint.Align.LEFT);
      this.valuePaint = new Paint();
      this.valuePaint.setTextSize(29.0F);
      this.valuePaint.setTextAlign(Paint.Align.CENTER);
      this.selectorBitmap = BitmapLoader.load(context, R.drawable.kuang_left);
   }

   public void refreshHand() {
      // The new description starts 40 units inside the box; the Dealer calls run in the order its
      // hand needs: pick kinds, deal them, then raise one.
      this.scrollOffset = 40;
      this.deck.refillDeck();
      this.hand = this.deck.dealHand();
      this.lastResult = this.deck.drawCard();
   }

   /**
    * Zeroes the held amount on every card, dealt today or not.
    */
   public void resetHeldAmounts() {
      for(int i = 0; i < this.deck.cards.length; ++i) {
         this.deck.cards[i].rank = 0;
      }

   }

   public void drawSelector(Canvas canvas) {
      // The alpha moves by 10 each frame and the step flips on reaching 180 or 250, so from 210
      // going down it reads 200, 190, 180, then 190 and up to 250.
      this.alpha += this.alphaStep;
      if (this.alpha <= 180) {
         this.alphaStep = 10;
      } else if (this.alpha >= 250) {
         this.alphaStep = -10;
      }

      this.selectorPaint.setAlpha(this.alpha);
      CanvasUtil.drawScaledBitmap(canvas, this.selectorBitmap, 227, this.selectedIndex * 33 + 151, this.selectorPaint);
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

      // Keys 19 and 20 are Android's D-pad up and down codes; down stops at the last hand row.
      if (keyCode == 20) {
         if (this.selectedIndex >= this.hand.length - 1) {
            return;
         }

         ++this.selectedIndex;
         if (this.view.soundOn) {
            this.view.soundPlayer.playSound(5);
         }
      }

   }

   public void drawHand(Canvas canvas) {
      if (this.hand != null) {
         this.labelPaint.setColor(GameConfig.colorUp);
         this.valuePaint.setColor(GameConfig.colorUp);
         if (this.lastResult == null) {
            CanvasUtil.drawScaledText(canvas, "", 220, 460, this.labelPaint);
         } else {
            // scroll the description leftwards and wrap once it has moved fully out
            this.scrollOffset -= 4;
            // Tier 2 selects description row 0 and tier 4 row 1. The text wraps once its left edge
            // is a full text width left of the box; resetting to 372 puts it at layout x 732, the
            // box's right edge, so it scrolls in again.
            if (-CanvasUtil.scaleX(this.scrollOffset) >= GameConfig.itemDescriptions[this.lastResult[0] / 2 - 1][this.lastResult[1]].length() * this.charWidth) {
               this.scrollOffset = 372;
            }

            canvas.clipRect(CanvasUtil.scaleX(360), CanvasUtil.scaleY(395), CanvasUtil.scaleX(732), CanvasUtil.scaleY(480));
            CanvasUtil.drawScaledText(canvas, GameConfig.itemDescriptions[this.lastResult[0] / 2 - 1][this.lastResult[1]], this.scrollOffset + 360, 432, this.colorPaint);
            // Restore drops the clip so the rows below draw unclipped; it needs a state saved
            // beforehand, and save stores one again for the next restore.
            canvas.restore();
            canvas.save();
         }

         for(int i = 0; i < this.hand.length; ++i) {
            CanvasUtil.drawScaledBitmap(canvas, GameScreen.itemIcons[this.hand[i].kind], 229, i * 33 + 155, null);
            CanvasUtil.drawScaledText(canvas, this.hand[i].name, 260, i * 33 + 174, this.labelPaint);
            CanvasUtil.drawScaledText(canvas, "" + this.hand[i].currentPrice, 395, i * 33 + 174, this.valuePaint);
         }
      }

   }
}
