/*
 * Mutable holder for a video id, its thumbnail URL and its name, all stored as given.
 */
package com.selrelor.creativeworks.movieclips.Models;

public class PlayVideoItemModel {

    private String videoId;
    private String videoImageUrl;
    private String videoName;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
