/*
 * Settings screen with three rows, drawn over the game background and button icons, that the D-pad
 * moves through. Up and down change selectedItem, center or enter acts on the row, and back or the
 * exit row only sets exitRequested; applyExit later switches gameCanvas to its menu state and
 * recycles the icons. loadBitmaps must run before draw, and again after any applyExit that acted,
 * since draw indexes icons without null checks.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

/**
 * Three-item menu: 0 toggles soundOn, 1 toggles musicOn along with the music, and 2 exits.
 */
public class MainMenu {
   public GameCanvas gameCanvas;
   public Context context;
   public Bitmap[] icons;
   public Paint paint;
   public int selectedItem = 0;
   public int[][] itemPositions = new int[][]{{312, 194}, {312, 246}, {312, 298}};
   /**
    * Deferred exit flag, so leaving the screen and freeing its bitmaps happen in applyExit rather
    * than inside key handling.
    */
   public boolean exitRequested;

   public void onKeyUp(int keyCode, KeyEvent event) {
   }

   public MainMenu(Context context, GameCanvas gameCanvas) {
      this.gameCanvas = gameCanvas;
      this.context = context;
   }

   /**
    * Does nothing unless an exit was requested; clearing the flag afterwards keeps the next call
    * from recycling again.
    */
   public void applyExit() {
      if (this.exitRequested) {
         this.gameCanvas.state = this.gameCanvas.stateMenu;
         this.recycleBitmaps();
         this.exitRequested = false;
      }
   }

   public void loadBitmaps() {
      this.paint = new Paint();
      // One bitmap per entry of settingIcons; draw reads indices 0 to 9, so that array needs at
      // least ten entries.
      this.icons = new Bitmap[GameConfig.settingIcons.length];

      for(int i = 0; i < this.icons.length; ++i) {
         this.icons[i] = BitmapLoader.load(this.context, GameConfig.settingIcons[i]);
      }

   }

   public void onKeyDown(int keyCode, KeyEvent event) {
      switch(keyCode) {
      // Key codes are Android's: 4 back, 19 and 20 D-pad up and down, 23 D-pad center and 66
      // enter.
      case 4:
         this.exitRequested = true;
         break;
      case 19:
         if (this.selectedItem > 0) {
            --this.selectedItem;
            this.gameCanvas.gameScene.playKeySound();
         }
         break;
      case 20:
         // Item indices run 0 to 2, and the key sound plays only when the selection really moves.
         if (this.selectedItem < 2) {
            ++this.selectedItem;
            this.gameCanvas.gameScene.playKeySound();
         }
         break;
      case 23:
      case 66:
         switch(this.selectedItem) {
         case 0:
            this.gameCanvas.gameScene.soundOn = !this.gameCanvas.gameScene.soundOn;
            // soundOn is stored under index 1, and musicOn under index 0 below.
            this.gameCanvas.settings.writeSetting(this.gameCanvas.gameScene.soundOn, 1);
            break;
         case 1:
            this.gameCanvas.gameScene.musicOn = !this.gameCanvas.gameScene.musicOn;
            // Music starts or pauses at once, before the new setting is written.
            if (this.gameCanvas.gameScene.musicOn) {
               this.gameCanvas.musicPlayer.play(0);
            } else {
               this.gameCanvas.musicPlayer.pause2(0);
            }

            this.gameCanvas.settings.writeSetting(this.gameCanvas.gameScene.musicOn, 0);
            break;
         case 2:
            this.exitRequested = true;
            break;
         default:
            break;
         }
         break;
      default:
         break;
      }
   }

   public void draw(Canvas canvas) {
      canvas.drawBitmap(this.gameCanvas.gameScene.backgroundImage, 0.0F, 0.0F, null);

      for(int i = 0; i < GameConfig.layoutPoints.length; ++i) {
         canvas.drawBitmap(this.gameCanvas.gameScene.buttonIcons[i * 2], CanvasUtil.scaleX(GameConfig.layoutPoints[i][0]), CanvasUtil.scaleY(GameConfig.layoutPoints[i][1]), null);
      }

      canvas.drawBitmap(this.icons[0], CanvasUtil.scaleX(177), CanvasUtil.scaleY(72), null);
      canvas.drawBitmap(this.icons[1], CanvasUtil.scaleX(312), CanvasUtil.scaleY(194), null);
      canvas.drawBitmap(this.icons[2], CanvasUtil.scaleX(312), CanvasUtil.scaleY(246), null);
      // Row 2 stacks two icons at the same place; when it is selected, icons 7 and 3 are drawn
      // over them.
      canvas.drawBitmap(this.icons[8], CanvasUtil.scaleX(312), CanvasUtil.scaleY(298), null);
      canvas.drawBitmap(this.icons[4], CanvasUtil.scaleX(312), CanvasUtil.scaleY(298), null);
      // Icon 5 marks a setting as on and icon 6 as off, beside the sound row at y 202 and the
      // music row at y 256.
      if (this.gameCanvas.gameScene.soundOn) {
         canvas.drawBitmap(this.icons[5], CanvasUtil.scaleX(330), CanvasUtil.scaleY(202), null);
      } else {
         canvas.drawBitmap(this.icons[6], CanvasUtil.scaleX(330), CanvasUtil.scaleY(202), null);
      }

      if (this.gameCanvas.gameScene.musicOn) {
         canvas.drawBitmap(this.icons[5], CanvasUtil.scaleX(330), CanvasUtil.scaleY(256), null);
      } else {
         canvas.drawBitmap(this.icons[6], CanvasUtil.scaleX(330), CanvasUtil.scaleY(256), null);
      }

      // highlight the selected menu item
      switch(this.selectedItem) {
      case 0:
         canvas.drawBitmap(this.icons[9], CanvasUtil.scaleX(312), CanvasUtil.scaleY(194), null);
         break;
      case 1:
         canvas.drawBitmap(this.icons[9], CanvasUtil.scaleX(312), CanvasUtil.scaleY(246), null);
         break;
      case 2:
         canvas.drawBitmap(this.icons[7], CanvasUtil.scaleX(312), CanvasUtil.scaleY(298), null);
         canvas.drawBitmap(this.icons[3], CanvasUtil.scaleX(312), CanvasUtil.scaleY(298), null);
         break;
      default:
         break;
      }

   }

   public void recycleBitmaps() {
      if (this.icons != null) {
         // Each slot is recycled and then nulled, so a second call skips it.
         for(int i = 0; i < this.icons.length; ++i) {
            if (this.icons[i] != null) {
               this.icons[i].recycle();
               this.icons[i] = null;
            }
         }
      }

   }
}
