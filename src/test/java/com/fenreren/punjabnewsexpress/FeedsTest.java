/*
 * Robolectric tests of the news lists, run against the FeedServer rule. Each test puts JSON arrays
 * under /rssfeed/app-<name>.json, builds MainActivity, and then drives the main looper with
 * idleUntil until the lists show what the feeds hold. element writes one feed entry whose link and
 * image point back at the same server, so cards and pictures come from one place. The refresh
 * tests reach the tab's pull-to-refresh listener by reflection. They check that a new reply
 * replaces the list, that overlapping refreshes do not duplicate cards, and that a failed refresh
 * keeps the cards already shown.
 */
package com.fenreren.punjabnewsexpress;

import static android.os.Looper.getMainLooper;
import static com.fenreren.punjabnewsexpress.FeedServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.fenreren.punjabnewsexpress.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    /**
     * Each test gets a fresh server, and any feed path that was not put answers 404.
     */
    @Rule
    public final FeedServer server = new FeedServer();

    private String element(String headKey, String head, String category) {
        // The JSON is built by string concatenation, so head must need no JSON escaping. headKey
        // varies because article, photo and video feeds name their heading differently, and a null
        // category leaves cgrycode out entirely. Example: element("articlehead","First","Punjab")
        // gives articlehead First, link <server>/news/First, image <server>/img.png and cgrycode
        // Punjab.
        return "{\"" + headKey + "\":\"" + head + "\",\"link\":\"" + server.url("/news/" + head) + "\",\"image\":\""
                + server.url("/img.png") + "\"" + (category == null ? "" : ",\"cgrycode\":\"" + category + "\"") + "}";
    }

    /**
     * Reads the given TextView from each attached child only, so it sees the cards currently laid
     * out, not the adapter's full item count.
     */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(textId)).getText()));
        }
        return texts;
    }

    @Test
    public void newsTabShowsOneCardPerElementAndSkipsAnElementMissingAKey() throws Exception {
        // A real 40x30 PNG, so the image loader gets bytes it can decode.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.put("/img.png", png.toByteArray());
        // The middle element has no cgrycode, and the test expects it to be dropped, leaving two
        // cards.
        server.put("/rssfeed/app-topmost.json", "[" + element("articlehead", "First", "Punjab") + ","
                + element("articlehead", "NoCategory", null) + "," + element("articlehead", "Third", "Sports") + "]");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.topnewsrecycle);
        assertTrue(idleUntil(() -> list.getChildCount() == 2));

        assertEquals(Arrays.asList("First", "Third"), texts(list, R.id.title_texts));
        assertEquals(Arrays.asList("Punjab", "Sports"), texts(list, R.id.titlecategorie));
        ImageView image = list.getChildAt(0).findViewById(R.id.picture_pic);
        // Glide loads the picture, cropped to 600x500, in place of the loading_shape placeholder.
        assertTrue(idleUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 600));
        // A height of 500 confirms the 600x500 target size rather than the 40x30 source.
        assertEquals(500, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void anEmptyFeedShowsAnEmptyListAndAFailedRequestLeavesTheListAsItIs() throws Exception {
        // Only Latest News gets a body, so every other feed, Top News included, answers 404.
        server.put("/rssfeed/app-latest.json", "[]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = activity.findViewById(R.id.latestrecycle);
        assertTrue(idleUntil(() -> latest.getAdapter() != null));
        // An empty array still installs an adapter, with zero items.
        assertEquals(0, latest.getAdapter().getItemCount());
        // Top News is answered 404: its list gets no adapter.
        assertTrue(idleUntil(() -> server.requested.contains("/rssfeed/app-topmost.json")));
        // Nothing signals that a failed request has been handled, so the test waits a fixed 500 ms
        // for the error to reach the main thread and then drains the looper before checking.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(((RecyclerView) activity.findViewById(R.id.topnewsrecycle)).getAdapter());
    }

    @Test
    public void galleryTabsShowTheirHeadingInATwoColumnGrid() throws Exception {
        // The third element uses articlehead instead of photohead, and the test expects it to be
        // skipped.
        server.put("/rssfeed/app-photo.json", "[" + element("photohead", "Photo1", null) + ","
                + element("photohead", "Photo2", null) + "," + element("articlehead", "NotAPhoto", null) + "]");
        server.put("/rssfeed/app-video.json", "[" + element("videohead", "Video1", null) + "]");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_pages);
        // Index 25 is Photo Gallery and 26 is Video Gallery. Selecting each in turn makes the
        // pager build both pages, and with them their requests.
        pager.setCurrentItem(25);
        pager.setCurrentItem(26);
        RecyclerView photos = activity.findViewById(R.id.photorecycle);
        RecyclerView videos = activity.findViewById(R.id.videorecycle);
        assertTrue(idleUntil(() -> photos.getChildCount() == 2 && videos.getChildCount() == 1));

        assertEquals(Arrays.asList("Photo1", "Photo2"), texts(photos, R.id.description_text));
        assertEquals(Arrays.asList("Video1"), texts(videos, R.id.description_text));
        // Both gallery lists are expected to use a two-column grid.
        assertEquals(2, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        assertEquals(2, ((GridLayoutManager) videos.getLayoutManager()).getSpanCount());
    }

    @Test
    public void everyTabRequestsItsOwnFeed() throws Exception {
        // Feed names in tab order: tab i must request /rssfeed/app-<name>.json.
        List<String> feeds = Arrays.asList("topmost", "latest", "punjab", "national", "regional", "chandigarh",
                "crime", "diaspora", "business", "technology", "sports", "world", "editorial", "oped", "health",
                "entertainment", "lifestyle", "leisure", "election", "interview", "special", "newsmakers", "notice",
                "campus", "kids", "photo", "video");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_pages);
        // The test waits for each tab's request before selecting the next, and on failure the
        // assertion message is the missing path.
        for (int i = 0; i < feeds.size(); i++) {
            pager.setCurrentItem(i);
            String path = "/rssfeed/app-" + feeds.get(i) + ".json";
            assertTrue(path, idleUntil(() -> server.requested.contains(path)));
        }
    }

    @Test
    public void refreshReplacesTheListWithTheFeedAsItIsNow() throws Exception {
        server.put("/rssfeed/app-topmost.json", "[" + element("articlehead", "Old1", "A") + ","
                + element("articlehead", "Old2", "A") + "]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.topnewsrecycle);
        assertTrue(idleUntil(() -> list.getChildCount() == 2));

        // The new body is put before the refresh, and it only affects requests made after this
        // point.
        server.put("/rssfeed/app-topmost.json", "[" + element("articlehead", "New1", "B") + "]");
        refresh(list);
        // The spinner must show at once, before any reply arrives.
        assertTrue(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        // This passes only when the old cards are gone, not merely when New1 has been added.
        assertTrue(idleUntil(() -> texts(list, R.id.title_texts).equals(Arrays.asList("New1"))));
    }

    @Test
    public void aSecondRefreshBeforeTheFirstReplyShowsEachArticleOnce() throws Exception {
        // Counts replies: Answer1 answers the start, and Answer2 and Answer3 answer the two
        // refreshes.
        AtomicInteger answers = new AtomicInteger();
        server.put("/rssfeed/app-topmost.json",
                () -> "[" + element("articlehead", "Answer" + answers.incrementAndGet(), "A") + "]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.topnewsrecycle);
        assertTrue(idleUntil(() -> texts(list, R.id.title_texts).equals(Arrays.asList("Answer1"))));

        // Two refreshes back to back, before either reply has been handled on the main thread.
        refresh(list);
        refresh(list);
        assertTrue(idleUntil(() -> texts(list, R.id.title_texts).contains("Answer3")));
        // The list must hold only the third reply's card, with no Answer2 next to it.
        assertEquals(Arrays.asList("Answer3"), texts(list, R.id.title_texts));
    }

    @Test
    public void aFailedRefreshKeepsTheShownCardsScrollableOnTheSameQueue() throws Exception {
        // Twenty items, so the 3000 px scroll below can take Item0 out of view.
        StringBuilder feed = new StringBuilder("[" + element("articlehead", "Item0", "A"));
        for (int i = 1; i < 20; i++) {
            feed.append(",").append(element("articlehead", "Item" + i, "A"));
        }
        server.put("/rssfeed/app-topmost.json", feed + "]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.topnewsrecycle);
        assertTrue(idleUntil(() -> list.getChildCount() > 0));
        // Volley starts NetworkDispatcher threads for each RequestQueue it starts, so the count
        // taken here is the baseline for the check after the refresh.
        long dispatchers = volleyDispatchers();

        // A body that is not JSON makes the refresh fail while parsing, after the network request
        // has succeeded.
        server.put("/rssfeed/app-topmost.json", "not json");
        refresh(list);
        // The refresh reuses the tab's queue, and the shown cards stay bound while the reply is awaited.
        assertEquals(dispatchers, volleyDispatchers());
        // Scrolling binds rows again while the failing reply is still pending.
        list.scrollBy(0, 3000);
        // Two requests for the feed: one at start and one for the refresh.
        assertTrue(idleUntil(() -> server.requested.stream().filter("/rssfeed/app-topmost.json"::equals).count() == 2));
        // Gives the parse error time to reach the main thread; the error listener changes nothing.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        // All twenty items remain after the failure.
        assertEquals(20, list.getAdapter().getItemCount());
        // Item0 is out of view, which shows the scroll took effect.
        assertFalse(texts(list, R.id.title_texts).contains("Item0"));
    }

    /** Pulls to refresh: calls the listener the tab registered, as SwipeRefreshLayout does on a swipe. */
    private static void refresh(RecyclerView list) throws Exception {
        // mListener is a private field of the support SwipeRefreshLayout. The test depends on that
        // name, and on the RecyclerView's parent being that layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    private static long volleyDispatchers() {
        // NetworkDispatcher is a Thread subclass, so filtering every live thread in the JVM by
        // type counts Volley's network workers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
