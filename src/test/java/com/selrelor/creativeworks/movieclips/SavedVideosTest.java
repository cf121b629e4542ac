/*
 * Drives each list screen under Robolectric and checks the actions sheet its rows open, along with
 * the saved lists behind it. openSheet taps a row's share icon and takes the newest support
 * fragment as the sheet. tap and shown then act on that sheet's views. Results are checked through
 * a fresh UserSessionManager reading the stored JSON arrays, and sharedText reads the share
 * intents. Each test assumes nothing is stored when it starts, and the seeded tests write storage
 * before the screen is built.
 */
package com.selrelor.creativeworks.movieclips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest extends AppTestSupport {

    /**
     * Two stored entries with the same four keys the sheets write: videoId, videoName, videoDate
     * and videoImageUrl. They seed favourites and watch later directly.
     */
    private static final String TWO_VIDEOS = "[{\"videoId\":\"aMe1iEcR8k0\",\"videoName\":\"First\",\"videoDate\":\"05 Mar\","
            + "\"videoImageUrl\":\"https://i.ytimg.com/vi/aMe1iEcR8k0/hqdefault.jpg\"},{\"videoId\":\"q7Xz_Hrt2Lw\","
            + "\"videoName\":\"Second\",\"videoDate\":\"26 Feb\",\"videoImageUrl\":\"https://i.ytimg.com/vi/q7Xz_Hrt2Lw/hqdefault.jpg\"}]";

    /**
     * A new manager per call over the application context. The tests rely on it reading what the
     * screens stored through their own managers.
     */
    private static UserSessionManager session() {
        return new UserSessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * setup drives the activity through create, start and resume. The wait then ends once the
     * asynchronous load has put at least one row in the adapter.
     */
    private static Activity startWithRows(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        waitUntil(() -> rows(activity) > 0);
        return activity;
    }

    /** Taps a row's share icon and returns the view of the actions sheet it opens. */
    private static View openSheet(Activity activity, int position) {
        row(activity, position).findViewById(R.id.share_image).performClick();
        // Idling lets the fragment transaction commit, so the sheet exists before it is looked up.
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
        // Assumes the newest fragment is the sheet. If there are no fragments, get(-1) throws.
        return fragments.get(fragments.size() - 1).getView();
    }

    private static void tap(View sheet, int id) {
        sheet.findViewById(id).performClick();
        // Idling runs the work the click posts, such as dismissing the sheet, before the test
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static boolean shown(View sheet, int id) {
        return sheet.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean sheetClosed(Activity activity) {
        // Closed means no support fragments at all, so a screen holding other fragments would
        // never count as closed.
        return ((AppCompatActivity) activity).getSupportFragmentManager().getFragments().isEmpty();
    }

    private static String sharedText(Activity activity) {
        // Each call pops one started activity, so every share tap needs its own call. The intent
        // must be a chooser wrapping ACTION_SEND, and the shared text is returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sheetSharesTheVideoAndTheAppAndCloses() throws Exception {
        Activity activity = startWithRows(TrailersActivity.class);
        // Sharing the video sends a watch link for row 0's id. Sharing the app sends text that
        // ends with the app's store listing. Both close the sheet.
        tap(openSheet(activity, 0), R.id.share_video_layout);
        assertEquals("https://www.youtube.com/watch?v=tRl1Nv8aQpA", sharedText(activity));
        assertTrue(sheetClosed(activity));

        tap(openSheet(activity, 0), R.id.share_app_layout);
        assertTrue(sharedText(activity).endsWith("https://play.google.com/store/apps/details?id=com.selrelor.creativeworks.movieclips"));
        assertTrue(sheetClosed(activity));
    }

    @Test
    public void latestVideosSheetAddsFavouritesKeepsThemAndRemovesOne() throws Exception {
        Activity activity = startWithRows(MainActivity.class);
        View sheet = openSheet(activity, 0);
        // A row that is not yet saved offers add and hides remove. After adding rows 0 and 1, they
        // are stored in tap order with all four fields copied.
        assertTrue(shown(sheet, R.id.add_to_favourites_layout));
        assertTrue(!shown(sheet, R.id.remove_from_favourites_layout));
        tap(sheet, R.id.add_to_favourites_layout);
        assertTrue(sheetClosed(activity));
        tap(openSheet(activity, 1), R.id.add_to_favourites_layout);

        JSONArray stored = new JSONArray(session().getFavourites().get(UserSessionManager.KEY_FAVOURITES));
        assertEquals(2, stored.length());
        assertEquals("aMe1iEcR8k0", stored.getJSONObject(0).getString("videoId"));
        assertEquals("Amélie (2001) - The Garden Gnome Scene", stored.getJSONObject(0).getString("videoName"));
        assertEquals("05 Mar", stored.getJSONObject(0).getString("videoDate"));
        assertEquals("https://i.ytimg.com/vi/aMe1iEcR8k0/hqdefault.jpg", stored.getJSONObject(0).getString("videoImageUrl"));
        assertEquals("q7Xz_Hrt2Lw", stored.getJSONObject(1).getString("videoId"));

        // Reopening row 0 swaps add for remove. Removing it drops only that entry and leaves row
        // 1's entry.
        sheet = openSheet(activity, 0);
        assertTrue(!shown(sheet, R.id.add_to_favourites_layout));
        assertTrue(shown(sheet, R.id.remove_from_favourites_layout));
        tap(sheet, R.id.remove_from_favourites_layout);
        stored = new JSONArray(session().getFavourites().get(UserSessionManager.KEY_FAVOURITES));
        assertEquals(1, stored.length());
        assertEquals("q7Xz_Hrt2Lw", stored.getJSONObject(0).getString("videoId"));
    }

    @Test
    public void horrorSheetAddsToWatchLaterAndRemoves() throws Exception {
        Activity activity = startWithRows(HorrorActivity.class);
        // On the Horror screen, row 1 goes to watch later with its date stored.
        View sheet = openSheet(activity, 1);
        assertTrue(!shown(sheet, R.id.remove_from_watch_later_layout));
        tap(sheet, R.id.watch_later_layout);
        JSONArray stored = new JSONArray(session().getWatchLater().get(UserSessionManager.KEY_WATCH_LATER));
        assertEquals("gH5tLy9-WqE", stored.getJSONObject(0).getString("videoId"));
        assertEquals("22 Feb", stored.getJSONObject(0).getString("videoDate"));

        sheet = openSheet(activity, 1);
        assertTrue(!shown(sheet, R.id.watch_later_layout));
        tap(sheet, R.id.remove_from_watch_later_layout);
        // Removing the only entry leaves an empty array string rather than no value.
        assertEquals("[]", session().getWatchLater().get(UserSessionManager.KEY_WATCH_LATER));
    }

    @Test
    public void playlistSheetAddsToFavourites() throws Exception {
        // PlayListVideosActivity reads the "playlistID" key. That is not the "PlaylistId" key
        // PlayVideoActivity reads. Exactly three rows are expected, and favouriting row 2 makes it
        // stored entry 0.
        Intent intent = new Intent().putExtra("playlistID", "PLmcStubClassics0000000000000002");
        Activity activity = Robolectric.buildActivity(PlayListVideosActivity.class, intent).setup().get();
        waitUntil(() -> rows(activity) == 3);
        tap(openSheet(activity, 2), R.id.add_to_favourites_layout);
        JSONArray stored = new JSONArray(session().getFavourites().get(UserSessionManager.KEY_FAVOURITES));
        assertEquals("mC1iPsStb01", stored.getJSONObject(0).getString("videoId"));
        assertEquals("04 Jan", stored.getJSONObject(0).getString("videoDate"));
        assertTrue(shown(openSheet(activity, 2), R.id.remove_from_favourites_layout));
    }

    @Test
    public void sheetMatchesStoredIdsIgnoringCase() throws Exception {
        // The stored ids differ from row 0's id only in letter case, yet the sheet shows both
        // remove options. So the saved lists are matched against row ids ignoring case.
        session().addFavourites(TWO_VIDEOS.replace("aMe1iEcR8k0", "AME1IECR8K0"));
        session().addWatchLater(TWO_VIDEOS.replace("aMe1iEcR8k0", "ame1iecr8k0"));
        View sheet = openSheet(startWithRows(MainActivity.class), 0);
        assertTrue(shown(sheet, R.id.remove_from_favourites_layout));
        assertTrue(shown(sheet, R.id.remove_from_watch_later_layout));
    }

    @Test
    public void favouritesScreenListsStoredVideosAndRemovesOneFromItsSheet() throws Exception {
        session().addFavourites(TWO_VIDEOS);
        Activity activity = startWithRows(MyFavouritesActivity.class);
        assertEquals(2, rows(activity));
        assertEquals("Second", text(row(activity, 1), R.id.video_name));
        assertEquals("26 Feb", text(row(activity, 1), R.id.uploaded_text));
        assertEquals(View.GONE, activity.findViewById(R.id.no_favourites_image).getVisibility());

        // The row tap starts PlayVideoActivity with FromActivity "Favourites". Building that
        // activity shows both rows with no wait, because that branch reads storage synchronously.
        row(activity, 1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("Favourites", play.getStringExtra("FromActivity"));
        assertEquals(2, rows(Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get()));

        // Tapping the text inside the remove layout also removes the entry, from both the list on
        // screen and storage.
        tap(openSheet(activity, 0), R.id.remove_from_favourites_text);
        assertEquals(1, rows(activity));
        assertEquals("Second", text(row(activity, 0), R.id.video_name));
        assertEquals(1, new JSONArray(session().getFavourites().get(UserSessionManager.KEY_FAVOURITES)).length());
    }

    @Test
    public void watchLaterScreenListsStoredVideosAndRemovesOneFromItsSheet() throws Exception {
        session().addWatchLater(TWO_VIDEOS);
        Activity activity = startWithRows(WatchLaterActivity.class);
        assertEquals(2, rows(activity));
        assertEquals("First", text(row(activity, 0), R.id.video_name));

        // Removing row 1 leaves row 0, "First", as the only row.
        tap(openSheet(activity, 1), R.id.remove_from_watch_later_layout);
        assertEquals(1, rows(activity));
        assertEquals("First", text(row(activity, 0), R.id.video_name));
        assertEquals(1, new JSONArray(session().getWatchLater().get(UserSessionManager.KEY_WATCH_LATER)).length());
    }

    @Test
    public void savedScreensShowTheirEmptyStateWithNothingOrAnEmptyListStored() {
        // The empty state appears both with nothing stored and with "[]" stored. No wait is
        // needed, because these screens read storage during setup.
        Activity favourites = Robolectric.buildActivity(MyFavouritesActivity.class).setup().get();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.no_favourites_text).getVisibility());
        assertEquals(View.GONE, list(favourites).getVisibility());

        session().addWatchLater("[]");
        Activity watchLater = Robolectric.buildActivity(WatchLaterActivity.class).setup().get();
        assertEquals(View.VISIBLE, watchLater.findViewById(R.id.no_watch_later_image).getVisibility());
        assertEquals(View.GONE, list(watchLater).getVisibility());
    }
}
