/*
 * Fixed identifiers shared across the app: an API key, three YouTube channel ids and an ad
 * placement id.
 */
package com.selrelor.creativeworks.movieclips.Utility;

public class Constants {

    public final static String API_KEY = "YOUR_API_KEY";
    /**
     * Also hard-coded inside ApplicationUrls.GET_PLAYLISTS_FROM_CHANNEL.
     */
    public final static String CHANNEL_ID = "UC3gNmTGu-TTbFPpfSs5kNkg";
    public static final String TRAILERS_CHANNEL_ID = "UCi8e0iOVk1fEOogdfu4YgfA";
    public static final String HORROR_CHANNEL_ID = "UC4OfKwXKN1flzBXiqnQ4hyw";
    public static final String FACEBOOK_BANNER_PLACEMENT_ID = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

}
