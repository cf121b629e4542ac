/*
 * Mutable holder for one playlist entry: its id, image URL, name and last-updated time, all kept
 * as plain strings exactly as set.
 */
package com.selrelor.creativeworks.movieclips.Models;

public class TrendingVideosModelList {

    /**
     * Stays null until setPlayListId is called; no format is checked.
     */
    private String playListId;
    private String imageUrl;
    private String playListName;
    private String playListUpdatedTime;

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPlayListName() {
        return playListName;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public void setPlayListUpdatedTime(String playListUpdatedTime) {
        this.playListUpdatedTime = playListUpdatedTime;
    }
}
