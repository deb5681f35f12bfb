package com.fenreren.punjabnewsexpress;

import static android.os.Looper.getMainLooper;
import static com.fenreren.punjabnewsexpress.FeedServer.idleUntil;
import static org.junit.Assert.assertEquals;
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

import com.fenreren.punjabnewsexpress.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    @Rule
    public final FeedServer server = new FeedServer();

    private String element(String headKey, String head, String category) {
        return "{\"" + headKey + "\":\"" + head + "\",\"link\":\"" + server.url("/news/" + head) + "\",\"image\":\""
                + server.url("/img.png") + "\"" + (category == null ? "" : ",\"cgrycode\":\"" + category + "\"") + "}";
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(textId)).getText()));
        }
        return texts;
    }

    @Test
    public void newsTabShowsOneCardPerElementAndSkipsAnElementMissingAKey() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.put("/img.png", png.toByteArray());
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
        assertEquals(500, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void anEmptyFeedShowsAnEmptyListAndAFailedRequestLeavesTheListAsItIs() throws Exception {
        server.put("/rssfeed/app-latest.json", "[]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView latest = activity.findViewById(R.id.latestrecycle);
        assertTrue(idleUntil(() -> latest.getAdapter() != null));
        assertEquals(0, latest.getAdapter().getItemCount());
        // Top News is answered 404: its list gets no adapter.
        assertTrue(idleUntil(() -> server.requested.contains("/rssfeed/app-topmost.json")));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(((RecyclerView) activity.findViewById(R.id.topnewsrecycle)).getAdapter());
    }

    @Test
    public void galleryTabsShowTheirHeadingInATwoColumnGrid() throws Exception {
        server.put("/rssfeed/app-photo.json", "[" + element("photohead", "Photo1", null) + ","
                + element("photohead", "Photo2", null) + "," + element("articlehead", "NotAPhoto", null) + "]");
        server.put("/rssfeed/app-video.json", "[" + element("videohead", "Video1", null) + "]");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_pages);
        pager.setCurrentItem(25);
        pager.setCurrentItem(26);
        RecyclerView photos = activity.findViewById(R.id.photorecycle);
        RecyclerView videos = activity.findViewById(R.id.videorecycle);
        assertTrue(idleUntil(() -> photos.getChildCount() == 2 && videos.getChildCount() == 1));

        assertEquals(Arrays.asList("Photo1", "Photo2"), texts(photos, R.id.description_text));
        assertEquals(Arrays.asList("Video1"), texts(videos, R.id.description_text));
        assertEquals(2, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        assertEquals(2, ((GridLayoutManager) videos.getLayoutManager()).getSpanCount());
    }

    @Test
    public void everyTabRequestsItsOwnFeed() throws Exception {
        List<String> feeds = Arrays.asList("topmost", "latest", "punjab", "national", "regional", "chandigarh",
                "crime", "diaspora", "business", "technology", "sports", "world", "editorial", "oped", "health",
                "entertainment", "lifestyle", "leisure", "election", "interview", "special", "newsmakers", "notice",
                "campus", "kids", "photo", "video");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_pages);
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

        server.put("/rssfeed/app-topmost.json", "[" + element("articlehead", "New1", "B") + "]");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(swipe.isRefreshing());
        assertTrue(idleUntil(() -> texts(list, R.id.title_texts).equals(Arrays.asList("New1"))));
    }
}
