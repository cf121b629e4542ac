/*
 * Holds one favourite as read back by MyFavouritesActivity from the stored JSON array: videoId,
 * videoImageUrl, videoName and videoDate map to the four fields.
 */
package com.selrelor.creativeworks.movieclips.Models;

public class MyFavouritesModelList {

    private String favVideoId;
    private String favVideoImageUrl;
    private String favVideoName;
    /**
     * Filled from the stored "videoDate" key, kept as text.
     */
    private String favVideoTime;

    public String getFavVideoId() {
        return favVideoId;
    }

    public void setFavVideoId(String favVideoId) {
        this.favVideoId = favVideoId;
    }

    public String getFavVideoImageUrl() {
        return favVideoImageUrl;
    }

    public void setFavVideoImageUrl(String favVideoImageUrl) {
        this.favVideoImageUrl = favVideoImageUrl;
    }

    public String getFavVideoName() {
        return favVideoName;
    }

    public void setFavVideoName(String favVideoName) {
        this.favVideoName = favVideoName;
    }

    public String getFavVideoTime() {
        return favVideoTime;
    }

    public void setFavVideoTime(String favVideoTime) {
        this.favVideoTime = favVideoTime;
    }
}
