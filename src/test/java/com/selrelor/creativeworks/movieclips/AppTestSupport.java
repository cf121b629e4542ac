package com.selrelor.creativeworks.movieclips;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.youtube.v3.YouTubeApiServer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the YouTube API stand-in (stubs/server) before each test and lets the main looper run
 * until Volley has delivered what a test waits for.
 */
public abstract class AppTestSupport {

    @Before
    public void startApiServer() {
        YouTubeApiServer.start();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.cart_view_recycler);
    }

    static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** The laid-out row at a position of the screen's list. */
    static View row(Activity activity, int position) {
        list(activity).scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue("timed out", condition.getAsBoolean());
    }
}
