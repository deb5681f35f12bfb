/*
 * Robolectric tests of where MainActivity sends the user: card taps and drawer items open web
 * pages, drawer tab items move the pager, back and the options menu are handled, and a start
 * without a network ends the activity. To check a started activity, the test takes the Intent that
 * Robolectric recorded, builds the named activity from it, and reads the address its WebView
 * loaded. Drawer closing is checked only after drawFrames, because the slide advances only as
 * frames are drawn.
 */
package com.fenreren.punjabnewsexpress;

import static android.os.Looper.getMainLooper;
import static com.fenreren.punjabnewsexpress.FeedServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenreren.punjabnewsexpress.Webview.WebViewNews;
import com.fenreren.punjabnewsexpress.Webview.WebViewPage;
import com.fenreren.punjabnewsexpress.activity.MainActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public final FeedServer server = new FeedServer();

    /** Starts the activity that the intent names and returns the address its WebView loaded. */
    private static String shownAddress(Intent intent, Class<? extends Activity> expected) {
        // Fails early if the intent names an activity other than the expected one.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(expected, intent).setup().get();
        // The first child of the content root is the WebView that the page passed to
        // setContentView.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView shadow records the loadUrl address without fetching anything.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Draws a second of frames, as the screen would: the drawer's slide moves on only as it is drawn. */
    private static void drawFrames(Activity activity) {
        // A 480x800 canvas, with 60 frames of 16 ms each, comes to about one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void tappingANewsOrGalleryCardShowsItsLinkInWebViewNews() throws Exception {
        // The links name other hosts, but only the address handed to WebViewNews is compared, so
        // nothing is loaded from them.
        server.put("/rssfeed/app-topmost.json",
                "[{\"articlehead\":\"A\",\"cgrycode\":\"C\",\"link\":\"https://www.feeds.example/a.html\",\"image\":\"\"}]");
        server.put("/rssfeed/app-photo.json",
                "[{\"photohead\":\"P\",\"link\":\"https://www.dailyfeed.example/p.html\",\"image\":\"\"}]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView news = activity.findViewById(R.id.topnewsrecycle);
        assertTrue(idleUntil(() -> news.getChildCount() == 1));
        // The click must start an activity. getNextStartedActivity returns that intent and removes
        // it from Robolectric's queue.
        news.getChildAt(0).performClick();
        assertEquals("https://www.feeds.example/a.html",
                shownAddress(shadowOf(activity).getNextStartedActivity(), WebViewNews.class));

        ((ViewPager) activity.findViewById(R.id.vp_pages)).setCurrentItem(25);
        RecyclerView photos = activity.findViewById(R.id.photorecycle);
        // The photo page is built once the pager selects index 25, Photo Gallery.
        assertTrue(idleUntil(() -> photos.getChildCount() == 1));
        photos.getChildAt(0).performClick();
        assertEquals("https://www.dailyfeed.example/p.html",
                shownAddress(shadowOf(activity).getNextStartedActivity(), WebViewNews.class));
    }

    @Test
    public void drawerTabItemsMoveToTheTabOfTheSameTitleAndPageItemsOpenWebViewPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ViewPager pager = activity.findViewById(R.id.vp_pages);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        // A set, so drawer items that open the same page are counted once.
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The drawer is opened without animation before each item, so every action starts from
            // an open drawer.
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(menu.performIdentifierAction(item.getItemId(), 0));
            Intent page = shadowOf(activity).getNextStartedActivity();
            // No started activity means a tab item, and the pager must then show the tab whose
            // title equals the item's title.
            if (page == null) {
                assertEquals(item.getTitle(), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
            } else {
                pages.add(shownAddress(page, WebViewPage.class));
            }
            drawFrames(activity);
            // The item's title is the failure message, naming the item that left the drawer open.
            assertFalse(item.getTitle().toString(), drawer.isDrawerOpen(GravityCompat.START));
        }
        // 27 tabs and 5 distinct page addresses are checked against the drawer's 32 items.
        assertEquals(27, pager.getAdapter().getCount());
        assertEquals(32, menu.size());
        assertEquals(5, pages.size());
    }

    @Test
    public void backClosesAnOpenDrawerFirstAndThenLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        // The first back only closes the drawer, and drawFrames lets the slide finish before the
        // check.
        activity.onBackPressed();
        drawFrames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOptionsMenuHoldsTheSettingsItemWhichIsConsumed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.action_settings));
        // The settings item must exist, and its action must be reported as handled.
        assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));
    }

    @Test
    public void withNoConnectionTheStartShowsTheToastAndFinishes() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case this test sets up before the start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast and the finish are both expected from setup alone.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
