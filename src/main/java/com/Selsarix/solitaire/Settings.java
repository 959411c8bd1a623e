/*
 * Reads and writes four boolean preferences in the private "sharedpreferences" file, each chosen
 * by a numeric id.
 */
package com.Selsarix.solitaire;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    /** To obtain application preferences */
    public Context context;

    public Settings(Context ctx) {
        context = ctx;
    }

    /**
     * Last value read from the shared settings
     */
    boolean cachedValue;

    /**
     * Ids 0 and 1 default to true and ids 2 and 3 to false. Any other id reads nothing and returns
     * the value left in cachedValue by the previous call.
     */
    public boolean readSetting(int settingID) {
        SharedPreferences prefs = context.getSharedPreferences(
                "sharedpreferences", Context.MODE_PRIVATE);

        switch (settingID) {
        case 0:
            this.cachedValue = prefs.getBoolean("back", true);
            break;
        case 1:
            this.cachedValue = prefs.getBoolean("game", true);
            break;
        case 2:
            this.cachedValue = prefs.getBoolean("game_cot", false);
            break;
        case 3:
            this.cachedValue = prefs.getBoolean("game_ismove", false);
            break;
        }
        return cachedValue;
    }

    /**
     * commit writes each change synchronously. The method returns true for every id, including
     * unknown ids that write nothing.
     */
    public boolean writeSetting(boolean bool, int settingID) {
        /** Obtains the shared settings */
        SharedPreferences prefs = context.getSharedPreferences(
                "sharedpreferences", Context.MODE_PRIVATE);
        switch (settingID) {
        case 0:
            SharedPreferences.Editor editor0 = prefs.edit();
            editor0.putBoolean("back", bool);
            editor0.commit();
            break;
        case 1:
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putBoolean("game", bool);
            editor1.commit();
            break;
        case 2:
            SharedPreferences.Editor editor2 = prefs.edit();
            editor2.putBoolean("game_cot", bool);
            editor2.commit();
            break;
        case 3:
            SharedPreferences.Editor editor3 = prefs.edit();
            editor3.putBoolean("game_ismove", bool);
            editor3.commit();
            break;
        }
        return true;
    }
}
