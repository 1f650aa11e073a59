/*
 * Stores a Game per id in a private SharedPreferences file, under keys made from the prefix, the
 * id and a field constant. The SharedPreferences and editor are static, so every instance writes
 * through the editor created by the latest constructor. commit blocks until the values are
 * written.
 */
package com.ellaza.tooltaixiuai;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePrefs {
    public static final String KEY_PREFIX = "com.ntnstudio.tooltx.KEY";
    private static final String KEY_GAME_LIST = "com.ntnstudio.btx.GAME_LIST";
    private static final String KEY_SYNC_DATE = "com.ntnstudio.btx.SYNC_DATE";


    private static SharedPreferences settings;
    private static final String PREFS_NAME = "com.our.package.UserPrefs";
    private static SharedPreferences.Editor editor;

    public GamePrefs(Context context) {

        if (settings == null) {
            settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        editor = settings.edit();
    }
    private String getFieldKey(String id, String fieldName){
        // E.g. id "7" and the game list field give the prefix followed by "7_" and that field's
        // constant.
        return KEY_PREFIX + id + "_" + fieldName;
    }
    // Method to set game object in preference object
    public void setGame(Game game, String id) {
        // A null game is ignored. A null field value removes that key, as SharedPreferences treats
        // putString with null as a removal.
        if(game == null) return;
        editor.putString(getFieldKey(id, KEY_GAME_LIST), game.getGameList());
        editor.putString(getFieldKey(id, KEY_SYNC_DATE), game.getSyncDate());
        editor.commit();
    }

    // Method to get game object from preference object
    public Game getGame(final String id) {
        // An id that was never stored yields a Game with two empty strings, not null.
        final String game_list = settings.getString(getFieldKey(id, KEY_GAME_LIST), "");
        final String sync_date = settings.getString(getFieldKey(id, KEY_SYNC_DATE), "");
        return new Game(game_list, sync_date);
    }

    // Method to delete game object from preference object
    public void deleteGame(String id) {
        // Removes both fields for the id in one commit.
        if(id == null) return;
        editor.remove(getFieldKey(id, KEY_GAME_LIST));
        editor.remove(getFieldKey(id, KEY_SYNC_DATE));
        editor.commit();

    }

}
