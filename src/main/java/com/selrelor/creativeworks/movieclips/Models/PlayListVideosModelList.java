/*
 * Holds one playlist entry for PlayListVideosActivity, built from snippet.resourceId.videoId,
 * snippet.thumbnails.high.url, snippet.title and snippet.publishedAt of a playlist item.
 */
package com.selrelor.creativeworks.movieclips.Models;

public class PlayListVideosModelList {

    /**
     * The id the video plays under, taken from the item's resourceId, not from the item's own id.
     */
    private String playVideoId;
    private String videoImageUrl;
    private String playListVideoName;
    private String playListUpdatedVideoTime;

    public String getPlayVideoId() {
        return playVideoId;
    }

    public void setPlayVideoId(String playVideoId) {
        this.playVideoId = playVideoId;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getPlayListVideoName() {
        return playListVideoName;
    }

    public void setPlayListVideoName(String playListVideoName) {
        this.playListVideoName = playListVideoName;
    }

    public String getPlayListUpdatedVideoTime() {
        return playListUpdatedVideoTime;
    }

    public void setPlayListUpdatedVideoTime(String playListUpdatedVideoTime) {
        this.playListUpdatedVideoTime = playListUpdatedVideoTime;
    }
}
