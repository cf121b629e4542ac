/*
 * Fills a RecyclerView of the user's saved clips from MyFavouritesModelList rows owned by
 * MyFavouritesActivity. Each row shows a Picasso thumbnail, a bold title and the stored time text
 * exactly as the model returns it, with no parsing. The share icon puts the row's image, title,
 * id, time and YouTube watch address into public static fields and then shows a
 * BottomSheetForMyFavourites. The card starts PlayVideoActivity tagged "Favourites". The static
 * fields are shared across instances and hold the last clicked row.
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
import com.selrelor.creativeworks.movieclips.Fragments.BottomSheetForMyFavourites;
import com.selrelor.creativeworks.movieclips.Holders.MyFavouritesListHolder;
import com.selrelor.creativeworks.movieclips.Models.MyFavouritesModelList;
import com.selrelor.creativeworks.movieclips.MyFavouritesActivity;
import com.selrelor.creativeworks.movieclips.PlayVideoActivity;
import com.selrelor.creativeworks.movieclips.R;

import java.util.ArrayList;

public class MyFavouritesListAdapter extends RecyclerView.Adapter<MyFavouritesListHolder> {

    Typeface typeface_bold;
    LayoutInflater vi;
    int Resource;
    private ArrayList<MyFavouritesModelList> videosItemModels;
    private MyFavouritesActivity context;
    /**
     * Assigned only in the click handlers; a later click replaces what an earlier one left.
     */
    public static String videoImageUrl,videoName,videoId,videoUrl,videoPostedDate;
    String postedDate;

    public static BottomSheetForMyFavourites bottomSheetFragment;


    public MyFavouritesListAdapter(ArrayList<MyFavouritesModelList> videosItemModels, MyFavouritesActivity context, int resource) {
        this.videosItemModels = videosItemModels;
        this.context =context;
        vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
    }

    @Override
    public MyFavouritesListHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v=vi.inflate(Resource, parent, false);

        MyFavouritesListHolder holder=new MyFavouritesListHolder(v,context);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyFavouritesListHolder holder,final int position) {

        // fit() delays the load until the ImageView has a size and scales the picture to it.
        Picasso.with(context).load(videosItemModels.get(position).getFavVideoImageUrl()).fit().into(holder.VideoImage);
        typeface_bold= Typeface.createFromAsset(context.getAssets(),"ubuntu_bold.ttf");

        holder.VideoName.setText(videosItemModels.get(position).getFavVideoName());
        holder.VideoName.setTypeface(typeface_bold);
        holder.uploadedText.setTypeface(typeface_bold);

        // position is final and captured when this row is bound, so the tap reads that row.
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoImageUrl=videosItemModels.get(position).getFavVideoImageUrl();
                videoName=videosItemModels.get(position).getFavVideoName();
                videoId=videosItemModels.get(position).getFavVideoId();
                // The stored time is passed on unchanged, unlike the adapters that trim and
                // reformat a raw timestamp.
                videoPostedDate=videosItemModels.get(position).getFavVideoTime();

                videoUrl="https://www.youtube.com/watch?v="+videosItemModels.get(position).getFavVideoId();

                // The sheet is created only after every static field is set, so they hold this
                // row's values when it is shown.
                bottomSheetFragment = new BottomSheetForMyFavourites();
                bottomSheetFragment.show(context.getSupportFragmentManager(), bottomSheetFragment.getTag());

            }
        });


        // The stored time text is shown as-is, so no parse failure can blank the label here.
        holder.uploadedText.setText(videosItemModels.get(position).getFavVideoTime());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card tap also overwrites the static id and name.
                videoId=videosItemModels.get(position).getFavVideoId();
                videoName=videosItemModels.get(position).getFavVideoName();
                Intent intent=new Intent(context,PlayVideoActivity.class);

                // "Favourites" marks the source screen under the key the other adapters fill with
                // their own values.
                intent.putExtra("FromActivity","Favourites");
                intent.putExtra("VideoId",videoId);
                intent.putExtra("VideoName",videoName);

                context.startActivity(intent);

            }
        });

        holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));




    }

    @Override
    public int getItemCount() {
        // Row count is the held list's size; an empty list shows nothing.
        return videosItemModels.size();
    }
}
