/*
 * Binds trailer models to recycler rows, each showing a Picasso thumbnail, the name in a bold
 * asset font and a posting date reformatted to day and short month. Tapping the share icon copies
 * that row's image URL, name, ID, reformatted date and a YouTube watch URL into the public static
 * fields, then shows a BottomSheetForTrailers. Tapping the card starts PlayVideoActivity with the
 * ID and name as extras. The static fields are shared by every instance and hold only the last
 * tapped row.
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
import com.selrelor.creativeworks.movieclips.Fragments.BottomSheetForTrailers;
import com.selrelor.creativeworks.movieclips.Holders.TrailersListHolder;
import com.selrelor.creativeworks.movieclips.Models.TrailersModelList;
import com.selrelor.creativeworks.movieclips.PlayVideoActivity;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.TrailersActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TrailersListAdapter extends RecyclerView.Adapter<TrailersListHolder> {

    private ArrayList<TrailersModelList> trailersModelLists;

    /**
     * These are static, so every adapter instance shares one set. The share tap overwrites all
     * five, while the card tap overwrites only videoId and videoName.
     */
    public static String videoImageUrl, videoId, videoPostedDate, videoName, videoUrl;

    LayoutInflater vi;
    int Resource;
    /**
     * Typed as TrailersActivity because the share tap needs its getSupportFragmentManager to show
     * the bottom sheet.
     */
    private TrailersActivity context;
    String postedDate;

    Typeface typeface_bold;

     public static BottomSheetForTrailers bottomSheetFragment;

    public TrailersListAdapter(ArrayList<TrailersModelList> trailersModelLists, TrailersActivity context, int resource) {

        this.trailersModelLists = trailersModelLists;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource = resource;
    }

    @Override
    public TrailersListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed so the row layout's params apply, but attachToRoot is false because
        // RecyclerView attaches row views itself.
        View v = vi.inflate(Resource, parent, false);
        return new TrailersListHolder(v, context);

    }

    @Override
    public void onBindViewHolder(TrailersListHolder holder, final int position) {

        Picasso.with(context)
                .load(trailersModelLists.get(position).getVideoImageUrl())
                .fit()
                .into(holder.VideoImage);

        // The font is loaded from assets again on every bind, and the field keeps only the last
        // one.
        typeface_bold = Typeface.createFromAsset(context.getAssets(), "ubuntu_bold.ttf");

        holder.VideoName.setText(trailersModelLists.get(position).getVideoName());
        holder.VideoName.setTypeface(typeface_bold);
        holder.uploadedText.setTypeface(typeface_bold);

        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when this row was bound; it is not looked up again at
                // tap time.
                videoImageUrl = trailersModelLists.get(position).getVideoImageUrl();
                videoName = trailersModelLists.get(position).getVideoName();
                videoId = trailersModelLists.get(position).getPlayVideoId();

                String videoPostedTime = trailersModelLists.get(position).getUpdatedVideoTime();
                // drop the last six characters of the timestamp before parsing
                String remainingValues = videoPostedTime.substring(0, videoPostedTime.length() - 6);
                // The pattern has no zone, so the trimmed text is read in the device's default
                // time zone. A string shorter than six characters makes substring throw
                // StringIndexOutOfBoundsException, which this catch does not cover.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                try {
                    // DateFormat.parse(String) only needs the start of the text to match, so
                    // anything after the seconds is ignored. A mismatch at the start throws
                    // ParseException.
                    Date d = format.parse(remainingValues);

                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
                    videoPostedDate = sdf.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // On a parse failure the shared date is reset to empty, so it never keeps a
                    // date from an earlier tap.
                    videoPostedDate = "";
                }

                videoUrl = "https://www.youtube.com/watch?v=" +  trailersModelLists.get(position).getPlayVideoId();


                bottomSheetFragment = new BottomSheetForTrailers();
                // getTag() on a fragment that has not been added yet is null, so the sheet is
                // shown without a tag.
                bottomSheetFragment.show(context.getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });

        // Runs the same trim-and-reformat as the share handler, this time at bind time for the
        // row's own date label.
        String videoPostedTime = trailersModelLists.get(position).getUpdatedVideoTime();
        // drop the last six characters of the timestamp before parsing
        String remainingValues = videoPostedTime.substring(0, videoPostedTime.length() - 6);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date d = format.parse(remainingValues);

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            postedDate = sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            postedDate = "";
        }

        holder.uploadedText.setText(postedDate);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                videoId = trailersModelLists.get(position).getPlayVideoId();
                videoName = trailersModelLists.get(position).getVideoName();

                // Starts the player with the source tag "Trailers" plus the ID and name. Updating
                // the shared fields above is a side effect of this tap.
                Intent playVideoIntent = new Intent(context, PlayVideoActivity.class);
                playVideoIntent.putExtra("FromActivity", "Trailers");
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
        return trailersModelLists.size();
    }
}
