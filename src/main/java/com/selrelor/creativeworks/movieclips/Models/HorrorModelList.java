/*
 * Mutable holder for one horror-list row: two id strings, a thumbnail URL, a title and a time
 * string, each stored as given with no parsing or checks.
 */
package com.selrelor.creativeworks.movieclips.Models;

public class HorrorModelList {

    private String videoId;
    /**
     * Every field stays null until its setter is called, and getters return the stored string
     * unchanged.
     */
    private String playVideoId;
    private String videoImageUrl;
    private String videoName;
    private String updatedVideoTime;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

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

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getUpdatedVideoTime() {
        return updatedVideoTime;
    }

    public void setUpdatedVideoTime(String updatedVideoTime) {
        this.updatedVideoTime = updatedVideoTime;
    }
}
