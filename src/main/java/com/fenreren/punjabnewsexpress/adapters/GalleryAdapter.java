/*
 * Shows a list of news items as gallery cards, each with a headline and a Glide-loaded image, and
 * opens the item's link in WebViewNews when a card is tapped. onCreateViewHolder inflates a card
 * and wires its click listener once. onBindViewHolder then fills the text and image for whichever
 * item a recycled holder currently shows. Item count, binding and clicks all read the same list
 * passed to the constructor.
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

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Context context;
    private List<NewsItem> items;
    RequestOptions requestoptions;

    /**
     * Finds the three card views once per inflated layout, so binding does no repeated lookups.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        ImageView videoImage;
        CardView cardView;
        public GalleryViewHolder(View view) {
            super(view);
            descriptionText = view.findViewById(R.id.description_text);
            videoImage = view.findViewById(R.id.videoimg);
            cardView = view.findViewById(R.id.cardviewgallery);
        }
    }

    public GalleryAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
        // One options object is shared by every bind: images are center-cropped, and the loading
        // shape is shown both while loading and if loading fails.
        this.requestoptions = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }




    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardviewgallery,parent,false);
        final GalleryViewHolder holder = new GalleryViewHolder(view);
        // The listener is attached once per holder, not on every bind. The position is looked up
        // at click time, so a recycled holder opens the link of the item it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewNews.class);
                // The item's link is passed to WebViewNews under the extra key "webview".
                intent.putExtra("webview",items.get(holder.getAdapterPosition()).getLink());
                context.startActivity(intent);
            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        holder.descriptionText.setText(items.get(position).getHeadline());
        // Each image is requested at a 600x500 size, then center-cropped into the card's image
        // view.
        Glide.with(context).load(items.get(position).getImage())
                .apply(requestoptions.override(600, 500))
                .into(holder.videoImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
