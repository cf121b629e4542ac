/*
 * Fills a RecyclerView of the latest clips from LatestVideosModelList rows owned by MainActivity.
 * Each row gets a Picasso thumbnail, a bold title and an upload time cut down to day and short
 * month. Tapping the share icon stores that row's image, title, id, formatted date and YouTube
 * watch address in public static fields, then opens a BottomSheetForLatestVideos. Tapping the card
 * starts PlayVideoActivity tagged "Latest" with the id and title. Because the fields are static,
 * every instance shares them and the last click wins.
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
import com.selrelor.creativeworks.movieclips.Fragments.BottomSheetForLatestVideos;
import com.selrelor.creativeworks.movieclips.Holders.LatestVideosListHodler;
import com.selrelor.creativeworks.movieclips.MainActivity;
import com.selrelor.creativeworks.movieclips.Models.LatestVideosModelList;
import com.selrelor.creativeworks.movieclips.PlayVideoActivity;
import com.selrelor.creativeworks.movieclips.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LatestVideosListAdapter extends RecyclerView.Adapter<LatestVideosListHodler> {

    Typeface typeface_bold;
    LayoutInflater vi;
    int Resource;
    /**
     * Kept by reference from the constructor; nothing here copies or changes it.
     */
    private ArrayList<LatestVideosModelList> videosItemModels;
    private MainActivity context;
    /**
     * Written by the click handlers; they keep the values of the most recently clicked row.
     */
    public static String videoImageUrl,videoName,videoId,videoUrl,videoPostedDate;
    String postedDate;

    public static BottomSheetForLatestVideos bottomSheetFragment;


    public LatestVideosListAdapter(ArrayList<LatestVideosModelList> videosItemModels, MainActivity context, int resource) {
        this.videosItemModels = videosItemModels;
        this.context =context;
        vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
    }

    @Override
    public LatestVideosListHodler onCreateViewHolder(ViewGroup parent, int position) {
        View v=vi.inflate(Resource, parent, false);

        LatestVideosListHodler holder=new LatestVideosListHodler(v,context);
        return holder;
    }

    @Override
    public void onBindViewHolder(LatestVideosListHodler holder,final int position) {

        // fit() scales the image to the ImageView's measured size, so the load is deferred until
        // layout.
        Picasso.with(context).load(videosItemModels.get(position).getVideoImageUrl()).fit().into(holder.VideoImage);
        typeface_bold= Typeface.createFromAsset(context.getAssets(),"ubuntu_bold.ttf");

        holder.VideoName.setText(videosItemModels.get(position).getVideoName());
        holder.VideoName.setTypeface(typeface_bold);
        holder.uploadedText.setTypeface(typeface_bold);

        // The handler closes over the final position from this bind and reads that row on each
        // tap.
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoImageUrl=videosItemModels.get(position).getVideoImageUrl();
                videoName=videosItemModels.get(position).getVideoName();
                videoId=videosItemModels.get(position).getPlayVideoId();


                String updatedVideoTime = videosItemModels.get(position).getUpdatedVideoTime();

                // trim the six-character suffix so the rest matches the pattern below
                updatedVideoTime = updatedVideoTime.substring(0, updatedVideoTime.length() - 6);

                // Same trim and parse as the bind code below, repeated so the date handed to the
                // sheet is computed at tap time.
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                Date parsed = null;

                try {
                    parsed = sourceFormat.parse(updatedVideoTime);

                    SimpleDateFormat destFormat = new SimpleDateFormat("dd MMM");

                    videoPostedDate = destFormat.format(parsed);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparseable time gives an empty date but the sheet still opens.
                    videoPostedDate = "";
                }

                videoUrl="https://www.youtube.com/watch?v="+videosItemModels.get(position).getPlayVideoId();

                // The static fields are all set before the sheet is built and shown, so they
                // already describe this row when it appears.
                bottomSheetFragment = new BottomSheetForLatestVideos();
                bottomSheetFragment.show(context.getSupportFragmentManager(), bottomSheetFragment.getTag());

            }
        });

        String updatedVideoTime = videosItemModels.get(position).getUpdatedVideoTime();

        // trim the six-character suffix so the rest matches the pattern below
        updatedVideoTime = updatedVideoTime.substring(0, updatedVideoTime.length() - 6);

        // After trimming six characters, a 25-character time leaves 19, which is exactly this
        // pattern's length; any extra text after those 19 is ignored by parse, while a string
        // under six characters throws at the trim, outside this try.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date parsed = null;

        try {
            parsed = sourceFormat.parse(updatedVideoTime);

            // Produces a two-digit day and an abbreviated month name in the default locale.
            SimpleDateFormat destFormat = new SimpleDateFormat("dd MMM");

            postedDate = destFormat.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            // postedDate lives on the adapter, so clearing it here keeps a failed row from showing
            // the last successful row's date.
            postedDate = "";
        }


        holder.uploadedText.setText(postedDate);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These writes also replace the static values a previous share left behind.
                videoId=videosItemModels.get(position).getPlayVideoId();
                videoName=videosItemModels.get(position).getVideoName();
                Intent intent=new Intent(context,PlayVideoActivity.class);

                // "Latest" identifies the calling screen under the same key the other adapters use
                // with their own values.
                intent.putExtra("FromActivity","Latest");
                intent.putExtra("VideoId",videoId);
                intent.putExtra("VideoName",videoName);

                context.startActivity(intent);

            }
        });

        holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));

    }

    @Override
    public int getItemCount() {
        // Row count equals the held list's size; an empty list yields no rows.
        return videosItemModels.size();
    }
}
