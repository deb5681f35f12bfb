/*
 * Checks the first screen right after setup: the 27 tab titles in order under the toolbar, the
 * toolbar's title, portrait orientation, and that the Top News feed is requested from the test
 * server.
 */
package com.fenreren.punjabnewsexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import com.fenreren.punjabnewsexpress.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final FeedServer server = new FeedServer();

    /**
     * Expected titles in pager order. FeedsTest's feed list follows the same order, so index 25 is
     * Photo Gallery and 26 is Video Gallery.
     */
    private static final List<String> TAB_TITLES = Arrays.asList("Top News", "Latest News", "Punjab", "National",
            "Regional", "Chandigarh", "Crime-Justice", "Diaspora", "Business", "Technology", "Sports", "World",
            "Editorial", "OPED", "Health", "Entertainment", "Life Style", "Leisure", "Election", "Interview",
            "Special Stories", "News Makers", "Notice Board", "Campus Buzz", "Kids Hot Spot", "Photo Gallery",
            "Video Gallery");

    @Test
    public void startShowsTheTabsUnderTheToolbarAndLoadsTopNews() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tbl_pages);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a null tab text into "null" instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(TAB_TITLES, titles);
        // With a NoActionBar theme, the toolbar shows the app's label only as the action bar.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("News", String.valueOf(toolbar.getTitle()));
        // Portrait must already be requested when setup returns.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Only the request is checked, because nothing was put and the feed answers 404.
        assertTrue(FeedServer.idleUntil(() -> server.requested.contains("/rssfeed/app-topmost.json")));
    }
}
