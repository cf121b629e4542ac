/*
 * Mutable holder for one watch-later entry: the video id, thumbnail URL, name and time, all kept
 * as plain strings exactly as set.
 */
package com.selrelor.creativeworks.movieclips.Models;

public class WatchLaterModelList {

    /**
     * Every field stays null until its setter runs, and each getter returns the stored string
     * unchanged with no validation or formatting.
     */
    private String watchLaterVideoId;
    private String watchLaterVideoImageUrl;
    private String watchLaterVideoName;
    private String watchLaterVideoTime;

    public String getWatchLaterVideoId() {
        return watchLaterVideoId;
    }

    public void setWatchLaterVideoId(String watchLaterVideoId) {
        this.watchLaterVideoId = watchLaterVideoId;
    }

    public String getWatchLaterVideoImageUrl() {
        return watchLaterVideoImageUrl;
    }

    public void setWatchLaterVideoImageUrl(String watchLaterVideoImageUrl) {
        this.watchLaterVideoImageUrl = watchLaterVideoImageUrl;
    }

    public String getWatchLaterVideoName() {
        return watchLaterVideoName;
    }

    public void setWatchLaterVideoName(String watchLaterVideoName) {
        this.watchLaterVideoName = watchLaterVideoName;
    }

    public String getWatchLaterVideoTime() {
        return watchLaterVideoTime;
    }

    public void setWatchLaterVideoTime(String watchLaterVideoTime) {
        this.watchLaterVideoTime = watchLaterVideoTime;
    }
}
