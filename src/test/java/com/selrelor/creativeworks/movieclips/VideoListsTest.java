package com.selrelor.creativeworks.movieclips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.NetworkDispatcher;
import com.google.youtube.v3.YouTubeApiServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest extends AppTestSupport {

    private static Activity startAndWaitForRows(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> rows(activity) > 0);
        return activity;
    }

    /** Scrolls the list to its bottom, then drags there: the scroll state changes twice, the list does not move. */
    private static void dragAtTheBottom(Activity activity) {
        RecyclerView list = list(activity);
        list.scrollBy(0, 1000000);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** Waits for the list to hold count rows, and checks that no further page follows. */
    private static void waitForRows(Activity activity, int count) throws Exception {
        waitUntil(() -> rows(activity) >= count);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(count, rows(activity));
    }

    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void mainActivityListsLatestVideosNewestFirstAndLoadsNextPageAtTheBottom() throws Exception {
        Activity activity = startAndWaitForRows(MainActivity.class, null);
        assertEquals(50, rows(activity));
        View first = row(activity, 0);
        assertEquals("Amélie (2001) - The Garden Gnome Scene", text(first, R.id.video_name));
        assertEquals("05 Mar", text(first, R.id.uploaded_text));

        dragAtTheBottom(activity);
        waitForRows(activity, 56);
        assertEquals("Classic Movie Clip #1 - Best Scene", text(row(activity, 55), R.id.video_name));
    }

    @Test
    public void trailersActivityListsTheTrailersChannelAndLoadsTheNextPageOnceThroughOneQueue() throws Exception {
        long threadsBefore = volleyThreads();
        ActivityController<TrailersActivity> controller = Robolectric.buildActivity(TrailersActivity.class).setup();
        Activity activity = controller.get();
        waitUntil(() -> rows(activity) > 0);
        assertEquals(50, rows(activity));
        assertEquals("Starfall Harbor - Official Trailer #1", text(row(activity, 0), R.id.video_name));
        assertEquals("03 Mar", text(row(activity, 0), R.id.uploaded_text));

        dragAtTheBottom(activity);
        waitForRows(activity, 55);
        assertEquals("Coming Attraction #1 - Official Trailer", text(row(activity, 54), R.id.video_name));
        assertEquals(4, volleyThreads() - threadsBefore);
        controller.pause().stop().destroy();
        waitUntil(() -> volleyThreads() == threadsBefore);
    }

    @Test
    public void tryAgainAfterALaterPageFailedLoadsThatPage() throws Exception {
        tryAgainAfterALaterPageFailed(TrailersActivity.class, 55);
        tryAgainAfterALaterPageFailed(TrendingVideosActivity.class, 52);
    }

    private static void tryAgainAfterALaterPageFailed(Class<? extends Activity> screen, int allRows) throws Exception {
        Activity activity = startAndWaitForRows(screen, null);
        View internetLayout = activity.findViewById(R.id.internet_layout);
        YouTubeApiServer.stop();
        try {
            dragAtTheBottom(activity);
            waitUntil(() -> internetLayout.getVisibility() == View.VISIBLE);
        } finally {
            YouTubeApiServer.start();
        }
        activity.findViewById(R.id.try_again_button).performClick();
        waitForRows(activity, allRows);
    }

    @Test
    public void horrorActivityListsTheHorrorChannel() throws Exception {
        Activity activity = startAndWaitForRows(HorrorActivity.class, null);
        assertEquals(5, rows(activity));
        assertEquals("The Cellar Door (2016) - \"Don't Go Down There\" Scene", text(row(activity, 0), R.id.video_name));
        assertEquals("01 Mar", text(row(activity, 0), R.id.uploaded_text));
    }

    @Test
    public void playlistOpensItsVideosAndAVideoPlaysWithMoreVideosBelow() throws Exception {
        Activity playlists = startAndWaitForRows(TrendingVideosActivity.class, null);
        assertEquals(49, rows(playlists));
        assertEquals("Classic Scenes", text(row(playlists, 0), R.id.video_name));
        assertEquals("Action Scenes", text(row(playlists, 1), R.id.video_name));

        row(playlists, 1).performClick();
        Intent opened = shadowOf(playlists).getNextStartedActivity();
        assertEquals(PlayListVideosActivity.class.getName(), opened.getComponent().getClassName());
        Activity playlist = startAndWaitForRows(PlayListVideosActivity.class, opened);
        assertEquals("Action Scenes", text(playlist.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(3, rows(playlist));
        assertEquals("Stair Runner (1976) - Training Montage", text(row(playlist, 1), R.id.video_name));
        assertEquals("12 Feb", text(row(playlist, 1), R.id.uploaded_text));

        row(playlist, 1).performClick();
        Intent play = shadowOf(playlist).getNextStartedActivity();
        assertEquals("PlayList", play.getStringExtra("FromActivity"));
        assertEquals("PLmcStubActionScenes00000000003", play.getStringExtra("PlaylistId"));
        Activity player = startAndWaitForRows(PlayVideoActivity.class, play);
        WebView webView = player.findViewById(R.id.video_web_view);
        assertEquals("https://www.youtube.com/embed/r0cKy5tAirZ", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Stair Runner (1976) - Training Montage", text(player.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(3, rows(player));

        row(player, 2).performClick();
        assertEquals("https://www.youtube.com/embed/mC1iPsStb42", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Classic Movie Clip #42 - Best Scene", text(player.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void playlistsWithoutAStandardThumbnailAreListedAndTheNextPageLoadsOnce() throws Exception {
        Activity playlists = startAndWaitForRows(TrendingVideosActivity.class, null);
        assertEquals("Movie Night #1", text(row(playlists, 2), R.id.video_name));
        dragAtTheBottom(playlists);
        waitForRows(playlists, 52);
        assertEquals("Movie Night #50", text(row(playlists, 51), R.id.video_name));
    }

    @Test
    public void playVideoFromAChannelListsThatChannel() throws Exception {
        Intent play = new Intent().putExtra("FromActivity", "Horror").putExtra("VideoId", "gH5tLy9-WqE")
                .putExtra("VideoName", "Night Orchard (2015) - Scarecrow Awakens Scene");
        Activity player = startAndWaitForRows(PlayVideoActivity.class, play);
        assertEquals(5, rows(player));
        assertEquals("The Cellar Door (2016) - \"Don't Go Down There\" Scene", text(row(player, 0), R.id.video_name));
    }

    @Test
    public void withoutTheServerTheNoInternetLayoutShowsAndTryAgainFillsTheList() throws Exception {
        YouTubeApiServer.stop();
        try {
            Activity activity = Robolectric.buildActivity(TrailersActivity.class).setup().get();
            View internetLayout = activity.findViewById(R.id.internet_layout);
            waitUntil(() -> internetLayout.getVisibility() == View.VISIBLE);
            assertEquals(0, rows(activity));

            YouTubeApiServer.start();
            activity.findViewById(R.id.try_again_button).performClick();
            assertNotEquals(View.VISIBLE, internetLayout.getVisibility());
            waitUntil(() -> rows(activity) == 50);
        } finally {
            YouTubeApiServer.start();
        }
    }
}
