/*
 * Shows one JSON feed as a vertical list of news items that the user can pull to refresh.
 * onCreateView inflates the layout, wires the swipe listener, creates the list and starts the
 * first load. loadArticles queues a Volley request whose response callback rebuilds the articles
 * list and passes it to showArticles, which attaches a fresh NewsAdapter. The articles field is
 * shared by the refresh handler and the callback, and the callback reads it only when the reply
 * arrives.
 */
package com.fenreren.punjabnewsexpress.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenreren.punjabnewsexpress.R;
import com.fenreren.punjabnewsexpress.activity.NewsItem;
import com.fenreren.punjabnewsexpress.adapters.NewsAdapter;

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

public class HealthNewsFragment2 extends android.support.v4.app.Fragment {
    private RecyclerView recyclerView;
    /**
     * A fresh empty list is put here in onCreateView and on each refresh; the response callback
     * fills whichever list the field holds at that moment.
     */
    private List<NewsItem> articles;
    /**
     * Only the most recently built request is kept; each load overwrites it.
     */
    private JsonArrayRequest request;
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;

    // Requests the feed and shows its items once parsed
    private void loadArticles(){

        // With only a URL and two listeners this is a GET, and Volley delivers both callbacks on
        // the main thread, so the RecyclerView can be touched directly.
        request = new JsonArrayRequest("https://www.dailyfeed.example/rssfeed/app-newsmakers.json", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Emptied first, so replies to overlapping loads don't repeat the items.
                articles.clear();
                for(int i = 0 ; i < response.length(); i++){
                    // An item is added only after all four getString calls succeed, so an entry
                    // that is not an object or lacks any key is dropped and the loop goes on: five
                    // entries with the third missing "image" give four items.
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        NewsItem newsItem = new NewsItem();
                        newsItem.setHeadline(obj.getString("articlehead"));
                        newsItem.setLink(obj.getString("link"));
                        newsItem.setImage(obj.getString("image"));
                        newsItem.setCategoryCode(obj.getString("cgrycode"));
                        articles.add(newsItem);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                // A new adapter is built over the current list object on every response, so later
                // changes to that list show through it.
                showArticles(articles);
            }

        }, new Response.ErrorListener() {
            // Failures are ignored, so the list on screen stays as it was, and a refresh spinner
            // is still cleared by its timer.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // Created once per fragment instance with the activity as context, so the first load must
        // run while the fragment is attached; later refreshes reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(request);


    }

    private void showArticles(List<NewsItem> articles){


        NewsAdapter adapter = new NewsAdapter(getActivity(), articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.health_news,container,false);
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorblack,
                R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old items are replaced before the new request so that the response does not
                // add to them.
                articles = new ArrayList<>();
                loadArticles();
                // The spinner is switched on after the request is queued and off by a fixed 3000
                // ms timer, not by the reply, so it can stop before or after the data arrives.
                swipeRefreshLayout.setRefreshing(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // Must be assigned before loadArticles because the callback clears and fills this field;
        // the RecyclerView is also found in time, since the reply is posted to the main thread and
        // cannot run before this method returns.
        articles = new ArrayList<>();
        recyclerView = view.findViewById(R.id.healthrecycle);
        loadArticles();

        return view;
    }


}
