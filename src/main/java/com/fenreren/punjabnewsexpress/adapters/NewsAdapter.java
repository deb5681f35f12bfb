/*
 * Shows a list of news items as cards with a headline, a category code and a Glide-loaded picture,
 * and opens the item's link in WebViewNews when a card is tapped. onCreateViewHolder inflates a
 * card and attaches its click listener once. onBindViewHolder refills the title, category and
 * picture each time a recycled holder is given a new position. getItemCount, binding and clicks
 * all read the one list handed to the constructor.
 */
package com.fenreren.punjabnewsexpress.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.fenreren.punjabnewsexpress.R;
import com.fenreren.punjabnewsexpress.Webview.WebViewNews;
import com.fenreren.punjabnewsexpress.activity.NewsItem;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private Context context;
    private List<NewsItem> items;
    RequestOptions requestoptions;

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the four card views looked up once when the layout is inflated, so each bind only sets
     * their content.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView pictureImage;
        CardView cardView;
        TextView titleCategory;
        public NewsViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title_texts);
            pictureImage = view.findViewById(R.id.picture_pic);
            cardView = view.findViewById(R.id.cardviewnews);
            titleCategory = view.findViewById(R.id.titlecategorie);
        }
    }

    public NewsAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
        // These options are shared by every bind: pictures are center-cropped, and the loading
        // shape stands in both during loading and when loading fails.
        this.requestoptions = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }




    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardviewnews,parent,false);
        final NewsViewHolder holder = new NewsViewHolder(view);
        // A single listener per holder resolves the item at click time through getAdapterPosition.
        // This keeps the opened link matched to the item the recycled card now displays, rather
        // than the item it was created for.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewNews.class);
                // The link is sent to WebViewNews under the extra key "webview".
                intent.putExtra("webview",items.get(holder.getAdapterPosition()).getLink());
                context.startActivity(intent);
            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.titleText.setText(items.get(position).getHeadline());
        // The raw category code is displayed as-is in the category text view.
        holder.titleCategory.setText(items.get(position).getCategoryCode());
        // The picture is requested at 600x500 and center-cropped into the card's image view.
        Glide.with(context).load(items.get(position).getImage())
                .apply(requestoptions.override(600, 500))
                .into(holder.pictureImage);
    }
}
