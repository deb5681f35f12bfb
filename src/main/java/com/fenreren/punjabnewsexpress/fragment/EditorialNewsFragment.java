package com.fenreren.punjabnewsexpress.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.fenreren.punjabnewsexpress.R;
import com.fenreren.punjabnewsexpress.activity.NewsItem;
import com.fenreren.punjabnewsexpress.adapters.NewsAdapter;

/**
 * Fragment that fetches one JSON feed of editorial items and lists them in a RecyclerView, with
 * pull-to-refresh reloading the same feed.
 */
public class EditorialNewsFragment extends Fragment {

    private RecyclerView recyclerView;
    private JsonArrayRequest request;
    private RequestQueue requestQueue;
    /**
     * Shared by every load: the response handler appends to this list, so it must be created
     * before the first loadNews call and replaced before a reload.
     */
    private List<NewsItem> articles;
    private SwipeRefreshLayout swipeRefreshLayout;

    private void loadNews() {
        request = new JsonArrayRequest("https://www.news.example/rssfeed/app-editorial.json",
                new Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Emptied first, so replies to overlapping loads don't repeat the items.
                        articles.clear();
                        // An item missing any of the four keys throws at that key, is skipped and
                        // logged, and the rest of the array is still read; an empty array shows an
                        // empty list.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                NewsItem item = new NewsItem();
                                item.setHeadline(jsonObject.getString("articlehead"));
                                item.setLink(jsonObject.getString("link"));
                                item.setImage(jsonObject.getString("image"));
                                item.setCategoryCode(jsonObject.getString("cgrycode"));
                                articles.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A fresh adapter and layout manager are set on every response, so each
                        // successful load replaces the shown list rather than notifying the old
                        // adapter.
                        showArticles(articles);
                    }
                },
                new ErrorListener() {
                    // Failures are ignored: the list keeps its current contents, which after a
                    // refresh are the old items, which the shown adapter still holds.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(request);
    }

    private void showArticles(List<NewsItem> articles) {
        NewsAdapter adapter = new NewsAdapter(getActivity(), articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editorial_news, container, false);

        // Initialize SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        // Colours cycle in this order while the refresh spinner shows.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorblack, R.color.colorAccent);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clear the current list of articles and reload them
                articles = new ArrayList<>();
                // The shown adapter keeps the old list, so its items stay until a reply replaces
                // them, and stay if the request fails.
                loadNews();

                // Set 'refreshing' to true to show the progress indicator
                swipeRefreshLayout.setRefreshing(true);

                // Automatically stop refreshing after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Must stay before loadNews, since the response handler adds to this list.
        articles = new ArrayList<>();
        recyclerView = view.findViewById(R.id.editorialrecycle);
        loadNews();

        return view;
    }
}
