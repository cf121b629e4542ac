package com.selrelor.creativeworks.movieclips.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Shared Preferences Manager to handle session of user.
 * App will save user preferences here to recall them whole session.
 */
public class UserSessionManager
{
    // Shared preferences file name
    private static final String PREFER_NAME = "movieclips";
    // bool value to detect whether favourites have been stored.
    private static final String IS_FAVOURITES_ADDED = "IsFavouritesAdded";
    // bool value to detect whether watch later has been stored.
    private static final String IS_WATCH_LATER_ADDED = "IsWatchLaterAdded";
    // key value to retrieve the favourites json.
    public static final String KEY_FAVOURITES = "favouritesJson";
    // key value to retrieve the watch later json.
    public static final String KEY_WATCH_LATER = "watchLaterJson";

    // Shared Preferences reference.
    SharedPreferences pref;

    // Editor reference for Shared preferences.
    SharedPreferences.Editor editor;

    // Context.
    Context _context;

    // Shared pref mode.
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Constructor
     */
    public UserSessionManager(Context context)
    {
        this._context = context;
        // Only this app can read the file.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // One editor is reused for every write; changes only persist once commit runs.
        editor = pref.edit();
    }

    /**
     * Add favourites.
     **/
    public void addFavourites(String favouritesJson  )
    {
        // Storing boolean - true/false
        editor.putBoolean(IS_FAVOURITES_ADDED, true);
        // Storing favourites Json.
        editor.putString(KEY_FAVOURITES, favouritesJson);
        // Flag and JSON are saved in the same commit, which blocks the calling thread until
        // written.
        editor.commit();
    }

    /**
     * Add watch later.
     **/
    public void addWatchLater(String watchLaterJson  )
    {
        // Nothing here clears this flag, so after the first call it stays true.
        editor.putBoolean(IS_WATCH_LATER_ADDED, true);
        // Storing watch later Json.
        editor.putString(KEY_WATCH_LATER, watchLaterJson);
        editor.commit();
    }

    /**
     * Get stored favourites data
     * */
    public HashMap<String, String> getFavourites(){
        // The map always has exactly one entry; its value is null when nothing was stored.
        HashMap<String, String> favourites = new HashMap<String, String>();
        // favourites Json
        favourites.put(KEY_FAVOURITES, pref.getString(KEY_FAVOURITES, null));
        return favourites;
    }

    /**
     * Get stored watch later data
     * */
    public HashMap<String, String> getWatchLater(){
        HashMap<String, String> watchLater = new HashMap<String, String>();
        // watch later Json
        watchLater.put(KEY_WATCH_LATER, pref.getString(KEY_WATCH_LATER, null));
        return watchLater;
    }

    /**
     * Check whether favourites have been stored.
     * */
    public boolean isFavouritesAdded(){
        // True only means an add call ran; the stored JSON can still be missing.
        return this.pref.getBoolean(IS_FAVOURITES_ADDED, false);
    }

    /**
     * Check whether watch later has been stored.
     * */
    public boolean isWatchLaterAdded(){
        return this.pref.getBoolean(IS_WATCH_LATER_ADDED, false);
    }
}
