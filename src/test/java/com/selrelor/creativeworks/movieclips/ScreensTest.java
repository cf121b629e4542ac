/*
 * Starts each screen under Robolectric and checks the views they share: the list, the spinner, the
 * retry layout and an AdView as the first child of banner_container. Screens with a toolbar must
 * also finish when the back arrow is tapped. MainActivity instead gets its action bar title
 * checked for one TypefaceSpan, and each menu item must start a matching screen.
 */
package com.selrelor.creativeworks.movieclips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.selrelor.creativeworks.movieclips.Utility.TypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    private static Activity startWithListViews(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertNotNull(activity.findViewById(R.id.cart_view_recycler));
        assertNotNull(activity.findViewById(R.id.avi));
        assertNotNull(activity.findViewById(R.id.internet_layout));
        // The banner must be child 0 of banner_container, which is where each screen adds it in
        // code.
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        return activity;
    }

    private static void startWithToolbar(Class<? extends Activity> screen) {
        Activity activity = startWithListViews(screen);
        assertNotNull(activity.findViewById(R.id.toolbar_title));
        activity.findViewById(R.id.navigate_back).performClick();
        // The back arrow must call finish, which isFinishing reports.
        assertTrue("the back arrow closes " + screen.getSimpleName(), activity.isFinishing());
    }

    @Test
    public void mainActivityTitleUsesTypefaceSpanAndMenuOpensEachScreen() {
        AppCompatActivity activity = (AppCompatActivity) startWithListViews(MainActivity.class);
        Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
        assertEquals("Movie Clips", title.toString());
        assertEquals(1, title.getSpans(0, title.length(), TypefaceSpan.class).length);

        // items and screens are parallel arrays, so entry i of one pairs with entry i of the
        // other. The playlists item opens TrendingVideosActivity.
        int[] items = {R.id.action_trailers, R.id.action_horror, R.id.action_playlists, R.id.action_favourites,
                R.id.action_watch_later};
        Class<?>[] screens = {TrailersActivity.class, HorrorActivity.class, TrendingVideosActivity.class,
                MyFavouritesActivity.class, WatchLaterActivity.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the screen handles the item.
            // getNextStartedActivity then pops the intent the click started.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void trailersActivityStarts() {
        startWithToolbar(TrailersActivity.class);
    }

    @Test
    public void horrorActivityStarts() {
        startWithToolbar(HorrorActivity.class);
    }

    @Test
    public void trendingVideosActivityStarts() {
        startWithToolbar(TrendingVideosActivity.class);
    }

    @Test
    public void playListVideosActivityStarts() {
        // Started without the "playlistID" extra, so only the layout and back arrow are checked,
        // not the rows.
        startWithToolbar(PlayListVideosActivity.class);
    }

    @Test
    public void playVideoActivityStarts() {
        // With no extras, fromActivity is null, so PlayVideoActivity falls to its default channel
        // request.
        startWithToolbar(PlayVideoActivity.class);
    }

    @Test
    public void myFavouritesActivityStarts() {
        startWithToolbar(MyFavouritesActivity.class);
    }

    @Test
    public void watchLaterActivityStarts() {
        startWithToolbar(WatchLaterActivity.class);
    }
}
