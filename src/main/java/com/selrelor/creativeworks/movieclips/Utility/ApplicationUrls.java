/*
 * Holds YouTube Data API v3 request prefixes, each ending in an open query parameter so callers
 * append the value directly.
 */
package com.selrelor.creativeworks.movieclips.Utility;

public class ApplicationUrls {

    public final static String GET_VIDEOS_FROM_CHANNEL = "https://www.googleapis.com/youtube/v3/search?key=";
    public final static String GET_VIDEO_STATISTICS = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,statistics&id=";
    /**
     * Embeds the same channel id as Constants.CHANNEL_ID, so change both together.
     */
    public final static String GET_PLAYLISTS_FROM_CHANNEL = "https://www.googleapis.com/youtube/v3/playlists?part=snippet&channelId=UC3gNmTGu-TTbFPpfSs5kNkg&maxResults=50&key=";
    public final static String GET_VIDEOS_FROM_PLAYLIST = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId=";

}
