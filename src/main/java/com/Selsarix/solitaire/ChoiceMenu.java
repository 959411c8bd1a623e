/*
 * Keeps ranking records across runs by serializing the ranking list's Vector of entries to the
 * app-private file "ranking". reset must run before name entry, so that the list already holds the
 * kept records when the new result joins them. commit then writes the whole list back, replacing
 * the file.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * The end-of-game name entry and the ranking records it keeps in the app's private file
 * "ranking", written and read with Java object streams.
 */
public class ChoiceMenu {
   /**
    * Fills the ranking list with the kept records; with no file yet, the list is empty.
    */
   public void loadRecords(GameScreen screen) {
      RankingList rankingList = screen.gameCanvas.rankingScene.rankingList;
      // Cleared first, so a missing, unreadable or corrupt file leaves an empty list rather than
      // entries left over from an earlier game.
      rankingList.entries = new Vector();
      try (FileInputStream fileIn = screen.context.openFileInput("ranking");
           ObjectInputStream in = new ObjectInputStream(fileIn)) {
         // The Vector that was read replaces the list whole; its element type is not checked here.
         rankingList.entries = (Vector) in.readObject();
      } catch (FileNotFoundException e) {
         Log.i("ChoiceMenu.java", "loadRecords(): no records yet");
      } catch (IOException e) {
         Log.e("ChoiceMenu.java", "loadRecords(): IOException");
      } catch (ClassNotFoundException e) {
         Log.e("ChoiceMenu.java", "loadRecords(): Class not found exception");
      }
   }

   /**
    * Puts the letter cursor on the first letter and loads the kept records, so the new result
    * is ranked among them.
    */
   public void reset(GameScreen screen) {
      screen.itemRow = 0;
      screen.itemCol = 0;
      loadRecords(screen);
   }

   /**
    * Writes the ranking list, with the named record in it, to the private file.
    */
   public void commit(GameScreen screen) {
      // MODE_PRIVATE truncates any existing file, so after each commit the file holds exactly the
      // current list; both streams close when the block ends, also on failure.
      try (FileOutputStream fileOut = screen.context.openFileOutput("ranking", Context.MODE_PRIVATE);
           ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
         out.writeObject(screen.gameCanvas.rankingScene.rankingList.entries);
      } catch (IOException e) {
         Log.e("ChoiceMenu.java", "commit(): IOException");
      }
   }
}
