package com.fenreren.punjabnewsexpress.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.fenreren.punjabnewsexpress.R;
import com.fenreren.punjabnewsexpress.Webview.WebViewNews;
import com.fenreren.punjabnewsexpress.activity.NewsItem;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Context context;
    private List<NewsItem> items;
    RequestOptions requestoptions;

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        ImageView videoImage;
        CardView cardView;
        public GalleryViewHolder(View view) {
            super(view);
            descriptionText =  (TextView) view.findViewById(R.id.description_text);
            videoImage = (ImageView) view.findViewById(R.id.videoimg);
            cardView = (CardView) view.findViewById(R.id.cardviewgallery);
        }
    }

    public GalleryAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
        RequestOptions requestoptions = new RequestOptions();
        requestoptions.centerCrop();
        this.requestoptions = requestoptions.placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
    }




    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cardviewgallery,parent,false);
        final GalleryViewHolder holder = new GalleryViewHolder(view);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewNews.class);
                intent.putExtra("webview",items.get(holder.getAdapterPosition()).getLink());
                context.startActivity(intent);
            }
        });
        return holder;

    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        holder.descriptionText.setText((items.get(position).getHeadline()));
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(items.get(position).getImage());
        requestBuilder.apply(requestoptions.override(600, 500));
        requestBuilder.into(holder.videoImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
