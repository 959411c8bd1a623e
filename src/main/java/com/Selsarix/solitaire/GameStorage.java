package com.Selsarix.solitaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * save and load must write and read the same sequence: hand, slots, entries, day, health,
 * freeRoom, extraRoom, cash, debt, lastResult. Changing one without the other breaks existing save
 * files.
 */
public class GameStorage {
   public void save(GameScreen screen) {
      SharedPreferences prefs = screen.context.getSharedPreferences("dpc", Context.MODE_PRIVATE);

      // Opening empties the file, so the valid flag is cleared first and set again only on success.
      prefs.edit().putBoolean("SolitaireSaveValid", false).commit();
      try (FileOutputStream fileOut = screen.context.openFileOutput("dateAll", Context.MODE_PRIVATE);
           ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
         MarketItem[] hand = screen.market.hand;
         MarketItem[] slots = screen.player.slots;
         ArrayList entries = screen.player.entries;
         int day = screen.day;
         int health = screen.player.health;
         int freeRoom = screen.player.freeRoom;
         int extraRoom = screen.player.extraRoom;
         long cash = screen.player.cash;
         long debt = screen.player.debt;
         int[] lastResult = screen.market.lastResult;
         // One object stream keeps shared references, so a MarketItem held in several of these
         // arrays and lists is restored as one shared object.
         out.writeObject(hand);
         out.writeObject(slots);
         out.writeObject(entries);
         out.writeInt(day);
         out.writeInt(health);
         out.writeInt(freeRoom);
         out.writeInt(extraRoom);
         out.writeLong(cash);
         out.writeLong(debt);
         out.writeObject(lastResult);
         out.close();
         // The valid flag is set only after the stream closes without an exception. A failed write
         // leaves it cleared.
         SharedPreferences.Editor editor = prefs.edit();
         editor.putBoolean("SolitaireSaveValid", true);
         editor.commit();
      } catch (FileNotFoundException e) {
         Log.e("SolitaireView.java", "onStop(): File not found");
      } catch (IOException e) {
         Log.e("SolitaireView.java", "onStop(): IOException");
      }

   }

   public void load(GameScreen screen) {
      try (FileInputStream fileIn = screen.context.openFileInput("dateAll");
           ObjectInputStream in = new ObjectInputStream(fileIn)) {
         // Fields are assigned as they are read. If reading fails partway, earlier fields hold
         // loaded values and later ones keep their old values. The valid flag is not checked here.
         screen.market.hand = (MarketItem[])in.readObject();
         screen.player.slots = (MarketItem[])in.readObject();
         screen.player.entries = (ArrayList)in.readObject();
         screen.player.selectedIndex = 0;
         screen.day = in.readInt();
         screen.player.health = in.readInt();
         screen.player.freeRoom = in.readInt();
         screen.player.extraRoom = in.readInt();
         screen.player.cash = in.readLong();
         screen.player.debt = in.readLong();
         screen.market.lastResult = (int[])in.readObject();
         in.close();
         // The Dealer deals one object per kind, so the loaded ones take the place of its cards
         // and keep following the market's prices.
         for(MarketItem item : screen.market.hand) {
            screen.market.deck.cards[item.kind] = item;
         }
         for(MarketItem item : screen.player.entries) {
            screen.market.deck.cards[item.kind] = item;
         }
      } catch (FileNotFoundException e) {
         Log.e("SolitaireView.java", "LoadSave(): File not found");
      } catch (StreamCorruptedException e) {
         Log.e("SolitaireView.java", "LoadSave(): Stream Corrupted");
      } catch (IOException e) {
         Log.e("SolitaireView.java", "LoadSave(): IOException");
      } catch (ClassNotFoundException e) {
         Log.e("SolitaireView.java", "LoadSave(): Class not found exception");
      }

   }
}
