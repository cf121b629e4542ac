/*
 * Fills a RecyclerView with the clips of one playlist from PlayListVideosModelList rows owned by
 * PlayListVideosActivity. Each bind loads the thumbnail with Picasso, sets the bold title and
 * turns the stored update time into a day and short-month label. The share icon copies the row's
 * image, title, id, formatted date and YouTube watch address into public static fields before
 * showing a BottomSheetForPlayListVideos. The card opens PlayVideoActivity tagged "PlayList",
 * adding the playlist id read from the activity's static playListId. All static fields are shared
 * by every instance and keep the last click's values.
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
import com.selrelor.creativeworks.movieclips.Fragments.BottomSheetForPlayListVideos;
import com.selrelor.creativeworks.movieclips.Holders.PlayListVideosHolder;
import com.selrelor.creativeworks.movieclips.Models.PlayListVideosModelList;
import com.selrelor.creativeworks.movieclips.PlayListVideosActivity;
import com.selrelor.creativeworks.movieclips.PlayVideoActivity;
import com.selrelor.creativeworks.movieclips.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlayListVideosAdapter extends RecyclerView.Adapter<PlayListVideosHolder> {

    Typeface typeface_bold;
    LayoutInflater vi;
    int Resource;
    /**
     * The constructor keeps this list by reference, and binds and the count read it directly.
     */
    private ArrayList<PlayListVideosModelList> playListVideosItemModels;
    private PlayListVideosActivity context;
    /**
     * Set by the click handlers and kept until the next click replaces them.
     */
    public static String videoImageUrl,videoName,videoId,videoUrl,videoPostedDate;
    String postedDate;

    public static BottomSheetForPlayListVideos bottomSheetFragment;

    public PlayListVideosAdapter(ArrayList<PlayListVideosModelList> playListVideosItemModels, PlayListVideosActivity context, int resource) {
        this.playListVideosItemModels = playListVideosItemModels;
        this.context =context;
        vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
    }

    @Override
    public PlayListVideosHolder onCreateViewHolder(ViewGroup parent, int position) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v=vi.inflate(Resource, parent, false);

        PlayListVideosHolder holder=new PlayListVideosHolder(v,context);
        return holder;

    }

    @Override
    public void onBindViewHolder(PlayListVideosHolder holder,final int position) {

        // fit() resizes the image to the ImageView's measured bounds, so loading waits for layout.
        Picasso.with(context).load(playListVideosItemModels.get(position).getVideoImageUrl()).fit().into(holder.playListVideoImage);
        typeface_bold= Typeface.createFromAsset(context.getAssets(),"ubuntu_bold.ttf");

        holder.playListVideoName.setText(playListVideosItemModels.get(position).getPlayListVideoName());
        holder.playListVideoName.setTypeface(typeface_bold);
        holder.uploadedText.setTypeface(typeface_bold);

        // The handler keeps the final position from this bind and reads that row when tapped.
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoImageUrl=playListVideosItemModels.get(position).getVideoImageUrl();
                videoName=playListVideosItemModels.get(position).getPlayListVideoName();
                videoId=playListVideosItemModels.get(position).getPlayVideoId();


                String updatedVideoTime = playListVideosItemModels.get(position).getPlayListUpdatedVideoTime();

                // trim the six-character suffix so the rest matches the pattern below
                updatedVideoTime = updatedVideoTime.substring(0, updatedVideoTime.length() - 6);

                // Repeats the label's trim and parse so the date for the sheet is computed at tap
                // time.
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                Date parsed = null;

                try {
                    parsed = sourceFormat.parse(updatedVideoTime);

                    SimpleDateFormat destFormat = new SimpleDateFormat("dd MMM");

                    videoPostedDate = destFormat.format(parsed);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A bad time leaves an empty date, and the sheet is still shown.
                    videoPostedDate = "";
                }

                videoUrl="https://www.youtube.com/watch?v="+playListVideosItemModels.get(position).getPlayVideoId();

                // Every static field is assigned before the sheet is built and shown, so they
                // already hold this row's values when it opens.
                bottomSheetFragment = new BottomSheetForPlayListVideos();
                bottomSheetFragment.show(context.getSupportFragmentManager(), bottomSheetFragment.getTag());

            }
        });

        String updatedVideoTime = playListVideosItemModels.get(position).getPlayListUpdatedVideoTime();

        // trim the six-character suffix so the rest matches the pattern below
        updatedVideoTime = updatedVideoTime.substring(0, updatedVideoTime.length() - 6);

        // With six characters trimmed, a 25-character time leaves 19, matching this pattern's
        // length exactly; parse ignores any text after the match, and a string under six
        // characters throws at the trim before this try is reached.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date parsed = null;


        try {
            parsed = sourceFormat.parse(updatedVideoTime);

            // Formats as the two-digit day plus the short month name in the default locale.
            SimpleDateFormat destFormat = new SimpleDateFormat("dd MMM");

            postedDate = destFormat.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            // postedDate is an adapter field, so resetting it stops a failed parse from reusing
            // the previous row's date.
            postedDate = "";
        }


        holder.uploadedText.setText(postedDate);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These also overwrite the static id and name a share may have set.
                videoId=playListVideosItemModels.get(position).getPlayVideoId();
                videoName=playListVideosItemModels.get(position).getPlayListVideoName();
                Intent intent=new Intent(context,PlayVideoActivity.class);

                intent.putExtra("FromActivity","PlayList");
                intent.putExtra("VideoId",videoId);
                intent.putExtra("VideoName",videoName);
                // playListId is read from the activity's static field when the card is tapped, not
                // when the row is bound.
                intent.putExtra("PlaylistId",PlayListVideosActivity.playListId);
                context.startActivity(intent);

            }
        });

        holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));



    }

    @Override
    public int getItemCount() {
        // The count mirrors the held list, so an empty playlist shows no rows.
        return playListVideosItemModels.size();
    }
}
