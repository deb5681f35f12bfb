/*
 * Requests the kids feed as a JSON array via Volley and lists the entries in a RecyclerView inside
 * a pull-to-refresh layout, using the politics_news layout. onCreateView prepares the views and
 * article list and loads once. Each swipe repeats the load with a new list. The response listener
 * converts each element into a NewsItem in the articles field and calls showArticles, which binds
 * a new adapter. Request errors leave the screen unchanged.
 */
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

public class KidsNewsFragment extends Fragment
{
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until the first load, then reused for every request of this fragment.
     */
    private RequestQueue requestQueue;
    /**
     * Overwritten each load and never read.
     */
    private JsonArrayRequest request;
    /**
     * The list in this field when a response lands is cleared and refilled. View creation and
     * every swipe replace it with a new empty list.
     */
    private List<NewsItem> articles;
    private RecyclerView recyclerView;

    /**
     * Queues a GET for the kids feed; the items are shown only once the listener runs.
     */
    private void loadFeed()
    {
        request=new JsonArrayRequest("https://www.regional-daily.example/rssfeed/app-kids.json", new Response.Listener<JSONArray>(){
            @Override
            public void onResponse(JSONArray response)
            {
                // Emptied first, so replies to overlapping loads don't repeat the entries.
                articles.clear();
                // A zero-length reply skips the loop and an empty list goes to the adapter.
                for(int i=0;i<response.length();i++)
                {
                    // One try per element: if element 0 of two lacks "image", only element 1 is
                    // added.
                    try
                    {
                        JSONObject jsonObject = response.getJSONObject(i);
                        NewsItem item = new NewsItem();
                        item.setHeadline(jsonObject.getString("articlehead"));
                        item.setLink(jsonObject.getString("link"));
                        item.setImage(jsonObject.getString("image"));
                        item.setCategoryCode(jsonObject.getString("cgrycode"));
                        // Appends to the shared list, which this response has emptied.
                        articles.add(item);
                    }
                    catch (JSONException e)
                    {
                        // The item whose parse failed is not kept, and the loop continues.
                        e.printStackTrace();
                    }
                }
                // Runs once after parsing, so the adapter covers every element that parsed.
                showArticles(articles);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Request errors are ignored
            }
        });
        // The queue is obtained once and reused; it needs getActivity() to give a usable context when
        // this runs.
        if (requestQueue == null)
        {
            requestQueue= Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(request);
    }

    /**
     * Builds a new adapter and layout manager on every call, replacing what was there.
     */
    private void showArticles(List<NewsItem> articleList)
    {
        NewsAdapter articleAdapter = new NewsAdapter(getActivity(),articleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(articleAdapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.politics_news,container,false);
        swipeRefreshLayout =view. findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorblack,R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {

                // Replaced before the new request starts so the response fills an empty list
                // instead of adding to the old entries.
                articles=new ArrayList<>();
                loadFeed();
                // Indicator switched on after the request has been queued.
                swipeRefreshLayout.setRefreshing(true);

                // The indicator is hidden after a fixed delay, whatever the request outcome
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Runs on the UI thread 3000 ms after the swipe, independent of the
                        // response.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },3000);
            }
        });
        // Must be set before loadFeed, because the listener clears it with no null check.
        articles=new ArrayList<>();
        // Resolved before loading, so showArticles can bind the adapter when the reply comes.
        recyclerView=view.findViewById(R.id.politicsrecycle);
        loadFeed();
        return view;
    }
}
