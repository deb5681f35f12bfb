/*
 * Loads a JSON array of video entries, builds a NewsItem from each element and shows them in a
 * two-column RecyclerView grid through GalleryAdapter. onCreateView inflates the layout, registers
 * pull-to-refresh and starts loadNews. The Volley listener refills the articles field and passes
 * it to showArticles. A refresh swaps in a new list and requests the feed again on the queue
 * created on the first load. Unlike the text-news lists, each entry takes its heading from
 * "videohead".
 */
package com.fenreren.punjabnewsexpress.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenreren.punjabnewsexpress.R;
import com.fenreren.punjabnewsexpress.activity.NewsItem;
import com.fenreren.punjabnewsexpress.adapters.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

public class VideoNewsFragment
        extends Fragment {
    /**
     * The listener fills this list, and showArticles hands the same reference to GalleryAdapter.
     */
    private List<NewsItem> articles;
    private RequestQueue requestQueue;
    /**
     * Each loadNews call overwrites this, so it holds only the newest request.
     */
    private JsonArrayRequest request;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_news, container, false);
        this.swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.colorblack, R.color.colorAccent);
        // A refresh starts a new list first, so the reloaded feed replaces the old entries
        // instead of being appended to them.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                articles = new ArrayList<>();
                loadNews();
                // The spinner is turned on here and off by a fixed 3000 ms delay, whether or not
                // the videos have loaded.
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000L);
            }
        });
        // This must be set before the first loadNews, because the listener clears this field
        // before filling it.
        this.articles = new ArrayList<>();
        this.recyclerView = view.findViewById(R.id.videorecycle);
        this.loadNews();
        return view;

    }

    /**
     * A URL-only JsonArrayRequest sends a GET, and Volley delivers the reply on the main thread,
     * so the listener can change the grid.
     */
    private void loadNews() {
        // Every response empties the list before adding to it, so without that clear each reload
        // would repeat all entries.
        this.request = new JsonArrayRequest("https://www.feeds.example/rssfeed/app-video.json", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                articles.clear();
                int i = 0;
                // The only exit is the bound check, so each response produces exactly one
                // showArticles call, with an empty list when the array has no elements.
                for (; ; ) {
                    if (i >= response.length()) {
                        showArticles(articles);
                        return;
                    }
                    try {
                        // getJSONObject throws if the element is not an object, and the catch then
                        // skips it; for example, three elements where one is a plain string yield
                        // two items.
                        JSONObject jsonObject = response.getJSONObject(i);
                        NewsItem newsItem = new NewsItem();
                        // This feed uses "videohead" for the heading and sets no category code; an
                        // element missing any of these three keys is skipped.
                        newsItem.setHeadline(jsonObject.getString("videohead"));
                        newsItem.setLink(jsonObject.getString("link"));
                        newsItem.setImage(jsonObject.getString("image"));
                        articles.add(newsItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    i += 1;
                }
            }
        }, new Response.ErrorListener() {
            // A failed request keeps the grid showing the previous result.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The queue is taken on the first load and reused.
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(getActivity());
        }
        this.requestQueue.add(this.request);
    }

    /**
     * Called once per response, so the adapter, both layout managers and the item animator are
     * created again each time.
     */
    private void showArticles(List<NewsItem> list) {
        // GalleryAdapter receives the same list object the listener just filled.
        GalleryAdapter adapter = new GalleryAdapter(getActivity(), list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(adapter);
        // The two-column grid replaces the linear layout set above
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The default animator runs the add and remove animations for grid cells.
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());

    }
}
