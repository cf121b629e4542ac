/*
 * Fills a RecyclerView of horror clips from a list of HorrorModelList rows owned by
 * HorrorActivity. onCreateViewHolder inflates one layout for every row. onBindViewHolder loads the
 * thumbnail with Picasso, sets the title and a reformatted upload time, and wires two clicks. The
 * share icon copies the row's image, title, id, formatted time and YouTube watch address into
 * public static fields, then shows a BottomSheetForHorror. The card opens PlayVideoActivity with
 * the id and title as extras. The static fields are shared by every instance and keep the last
 * clicked row's values.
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
import com.selrelor.creativeworks.movieclips.Fragments.BottomSheetForHorror;
import com.selrelor.creativeworks.movieclips.Holders.HorrorListHolder;
import com.selrelor.creativeworks.movieclips.HorrorActivity;
import com.selrelor.creativeworks.movieclips.Models.HorrorModelList;
import com.selrelor.creativeworks.movieclips.PlayVideoActivity;
import com.selrelor.creativeworks.movieclips.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HorrorListAdapter extends RecyclerView.Adapter<HorrorListHolder> {

    Typeface typeface_bold;
    LayoutInflater vi;
    int Resource;
    /**
     * The constructor stores the caller's list by reference, so getItemCount and each bind read
     * whatever that list holds when RecyclerView asks.
     */
    private ArrayList<HorrorModelList> horrorModelLists;
    private HorrorActivity context;
    /**
     * Only the click handlers below write these; each click overwrites the values left by the
     * previous one.
     */
    public static String videoImageUrl,videoName,videoId,videoUrl,videoPostedDate;
    String postedDate;
     public static BottomSheetForHorror bottomSheetFragment;

    public HorrorListAdapter(ArrayList<HorrorModelList> horrorModelLists, HorrorActivity context, int resource) {
        this.horrorModelLists = horrorModelLists;
        this.context =context;
        vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
    }

    @Override
    public HorrorListHolder onCreateViewHolder(ViewGroup parent,  int position) {

        View v=vi.inflate(Resource, parent, false);

        HorrorListHolder holder=new HorrorListHolder(v,context);
        return holder;
    }

    @Override
    public void onBindViewHolder(HorrorListHolder holder, final int position) {

        // fit() waits until the ImageView is measured, then scales the picture to its size.
        Picasso.with(context).load(horrorModelLists.get(position).getVideoImageUrl()).fit().into(holder.VideoImage);
        typeface_bold= Typeface.createFromAsset(context.getAssets(),"ubuntu_bold.ttf");

        holder.VideoName.setText(horrorModelLists.get(position).getVideoName());
        holder.VideoName.setTypeface(typeface_bold);
        holder.uploadedText.setTypeface(typeface_bold);

        // position is final and captured at bind time, so this handler reads the row bound here.
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoImageUrl=horrorModelLists.get(position).getVideoImageUrl();
                videoName=horrorModelLists.get(position).getVideoName();
                videoId=horrorModelLists.get(position).getPlayVideoId();


                String updatedVideoTime = horrorModelLists.get(position).getUpdatedVideoTime();

                // trim the six-character suffix so the rest matches the pattern below
                updatedVideoTime = updatedVideoTime.substring(0, updatedVideoTime.length() - 6);

                // This repeats the trim and parse done for the label below, so the shared date is
                // worked out when the icon is tapped.
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                Date parsed = null;


                try {
                    parsed = sourceFormat.parse(updatedVideoTime);

                    SimpleDateFormat destFormat = new SimpleDateFormat("dd MMM");

                    videoPostedDate = destFormat.format(parsed);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A time that fails to parse leaves an empty date instead of stopping the
                    // share.
                    videoPostedDate = "";
                }

                videoUrl="https://www.youtube.com/watch?v="+horrorModelLists.get(position).getPlayVideoId();

                // Every static field is assigned before the sheet is created and shown, so they
                // already hold this row's values when it appears.
                bottomSheetFragment = new BottomSheetForHorror();
                bottomSheetFragment.show(context.getSupportFragmentManager(), bottomSheetFragment.getTag());

            }
        });

        String updatedVideoTime = horrorModelLists.get(position).getUpdatedVideoTime();

        // trim the six-character suffix so the rest matches the pattern below
        updatedVideoTime = updatedVideoTime.substring(0, updatedVideoTime.length() - 6);

        // The pattern covers 19 characters, so a 25-character time keeps exactly its first 19
        // after the six are trimmed; a string shorter than six throws
        // StringIndexOutOfBoundsException at the trim, which this catch does not handle.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date parsed = null;


        try {
            parsed = sourceFormat.parse(updatedVideoTime);

            // Output is the two-digit day of the month followed by the short month name in the
            // default locale.
            SimpleDateFormat destFormat = new SimpleDateFormat("dd MMM");

            postedDate = destFormat.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            // postedDate is a field reused across binds, so without this reset a failed parse
            // would show the previous row's date.
            postedDate = "";
        }


        holder.uploadedText.setText(postedDate);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A card tap also overwrites the static videoId and videoName, not just a share.
                videoId=horrorModelLists.get(position).getPlayVideoId();
                videoName=horrorModelLists.get(position).getVideoName();
                Intent intent=new Intent(context,PlayVideoActivity.class);

                // The "Horror" value marks the source screen; the other adapters send different
                // values under this key.
                intent.putExtra("FromActivity","Horror");
                intent.putExtra("VideoId",videoId);
                intent.putExtra("VideoName",videoName);

                context.startActivity(intent);

            }
        });

        holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, so an empty list shows no rows.
        return horrorModelLists.size();
    }
}
