package com.selrelor.creativeworks.movieclips.Utility;

public class Config {

    // Global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    /**
     * Senders and receivers must use these exact strings, or broadcasts will not match.
     */
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // Shared preferences file name
    public static final String SHARED_PREF = "videoclips_firebase";
}
