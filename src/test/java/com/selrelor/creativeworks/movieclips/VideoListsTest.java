package com.selrelor.creativeworks.movieclips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.youtube.v3.YouTubeApiServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest extends AppTestSupport {

    private static Activity startAndWaitForRows(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> rows(activity) > 0);
        return activity;
    }

    @Test
    public void mainActivityListsLatestVideosNewestFirstAndLoadsNextPageAtTheBottom() throws Exception {
        Activity activity = startAndWaitForRows(MainActivity.class, null);
        assertEquals(50, rows(activity));
        View first = row(activity, 0);
        assertEquals("Amélie (2001) - The Garden Gnome Scene", text(first, R.id.video_name));
        assertEquals("05 Mar", text(first, R.id.uploaded_text));

        list(activity).smoothScrollBy(0, 100000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitUntil(() -> rows(activity) == 56);
        assertEquals("Classic Movie Clip #1 - Best Scene", text(row(activity, 55), R.id.video_name));
    }

    @Test
    public void trailersActivityListsTheTrailersChannel() throws Exception {
        Activity activity = startAndWaitForRows(TrailersActivity.class, null);
        assertEquals(5, rows(activity));
        assertEquals("Starfall Harbor - Official Trailer #1", text(row(activity, 0), R.id.video_name));
        assertEquals("03 Mar", text(row(activity, 0), R.id.uploaded_text));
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
        assertEquals(2, rows(playlists));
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
            waitUntil(() -> rows(activity) == 5);
        } finally {
            YouTubeApiServer.start();
        }
    }
}
