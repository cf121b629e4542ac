/*
 * Binds saved watch-later video models to recycler rows showing a Picasso thumbnail, plus the name
 * and the stored time in a bold asset font. Tapping the share icon copies the row's image URL,
 * name, ID, time and a YouTube watch URL into public static fields, then shows a
 * BottomSheetForWatchLater. Tapping the card starts PlayVideoActivity with the ID and name. The
 * static fields are shared by all instances and reflect only the last tap.
 */
package com.selrelor.creativeworks.movieclips.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.selrelor.creativeworks.movieclips.Fragments.BottomSheetForWatchLater;
import com.selrelor.creativeworks.movieclips.Holders.WatchLaterListHolder;
import com.selrelor.creativeworks.movieclips.Models.WatchLaterModelList;
import com.selrelor.creativeworks.movieclips.PlayVideoActivity;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.WatchLaterActivity;

import java.util.ArrayList;

public class WatchLaterListAdapter extends RecyclerView.Adapter<WatchLaterListHolder> {

    private ArrayList<WatchLaterModelList> videosItemModels;

    /**
     * Shared by every instance. The share tap sets all five, and the card tap sets only videoId
     * and videoName.
     */
    public static String videoImageUrl, videoId, videoPostedDate, videoName, videoUrl;

    LayoutInflater vi;
    int Resource;
    /**
     * Typed as WatchLaterActivity because its getSupportFragmentManager is needed to show the
     * share sheet.
     */
    private WatchLaterActivity context;

    Typeface typeface_bold;

    /**
     * Holds the most recent sheet; each share tap creates and shows a new one.
     */
    public static BottomSheetForWatchLater bottomSheetFragment;

    public WatchLaterListAdapter(ArrayList<WatchLaterModelList> videosItemModels, WatchLaterActivity context, int resource) {

        this.videosItemModels = videosItemModels;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource = resource;
    }

    @Override
    public WatchLaterListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = vi.inflate(Resource, parent, false);
        return new WatchLaterListHolder(v, context);

    }

    @Override
    public void onBindViewHolder(WatchLaterListHolder holder, final int position) {

        Picasso.with(context)
                .load(videosItemModels.get(position).getWatchLaterVideoImageUrl())
                .fit()
                .into(holder.VideoImage);

        typeface_bold = Typeface.createFromAsset(context.getAssets(), "ubuntu_bold.ttf");

        holder.VideoName.setText(videosItemModels.get(position).getWatchLaterVideoName());
        holder.VideoName.setTypeface(typeface_bold);
        holder.uploadedText.setTypeface(typeface_bold);

        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                videoImageUrl = videosItemModels.get(position).getWatchLaterVideoImageUrl();
                videoName = videosItemModels.get(position).getWatchLaterVideoName();
                videoId = videosItemModels.get(position).getWatchLaterVideoId();
                // The stored time string is copied as is, with no parsing or reformatting, unlike
                // in the trailers adapter.
                videoPostedDate = videosItemModels.get(position).getWatchLaterVideoTime();

                videoUrl = "https://www.youtube.com/watch?v=" + videosItemModels.get(position).getWatchLaterVideoId();

                bottomSheetFragment = new BottomSheetForWatchLater();
                // getTag() on a fragment that has not been added yet is null, so the sheet is
                // shown without a tag.
                bottomSheetFragment.show(context.getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });

        // The label shows the raw stored time, and a null value gives an empty label.
        holder.uploadedText.setText(videosItemModels.get(position).getWatchLaterVideoTime());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                videoId = videosItemModels.get(position).getWatchLaterVideoId();
                videoName = videosItemModels.get(position).getWatchLaterVideoName();

                Intent playVideoIntent = new Intent(context, PlayVideoActivity.class);
                // Tags the launch with "WatchLater" under the same FromActivity key the trailers
                // adapter fills with "Trailers".
                playVideoIntent.putExtra("FromActivity", "WatchLater");
                playVideoIntent.putExtra("VideoId", videoId);
                playVideoIntent.putExtra("VideoName", videoName);
                context.startActivity(playVideoIntent);
            }
        });

        holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return videosItemModels.size();
    }
}
