/*
 * Binds trending playlist models to recycler rows that show a Picasso thumbnail and the playlist
 * name in a bold asset font. Tapping a card opens PlayListVideosActivity with that playlist's ID
 * and name as extras. Unlike the other two adapters, it keeps no static state and has no share
 * action.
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
import com.selrelor.creativeworks.movieclips.Holders.TrendingVideosListHolder;
import com.selrelor.creativeworks.movieclips.Models.TrendingVideosModelList;
import com.selrelor.creativeworks.movieclips.PlayListVideosActivity;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.TrendingVideosActivity;

import java.util.ArrayList;

public class TrendingVideosListAdapter extends RecyclerView.Adapter<TrendingVideosListHolder> {

    private ArrayList<TrendingVideosModelList> playListItemModels;

    LayoutInflater vi;
    /**
     * Layout resource ID supplied by the caller and inflated for every row.
     */
    int Resource;
    private TrendingVideosActivity context;

    Typeface typeface_bold;

    public TrendingVideosListAdapter(ArrayList<TrendingVideosModelList> playListItemModels, TrendingVideosActivity context, int resource) {

        this.playListItemModels = playListItemModels;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Resource = resource;
    }

    @Override
    public TrendingVideosListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent supplies layout params, but the view is not attached because RecyclerView
        // attaches row views itself.
        View v = vi.inflate(Resource, parent, false);
        return new TrendingVideosListHolder(v, context);

    }

    @Override
    public void onBindViewHolder(TrendingVideosListHolder holder, final int position) {

        // fit() scales the image to the ImageView's measured size, so Picasso defers the load
        // until the view has been laid out.
        Picasso.with(context)
                .load(playListItemModels.get(position).getImageUrl())
                .fit()
                .into(holder.playListImage);

        // The font is reloaded from assets on each bind, and the field keeps only the last one.
        typeface_bold = Typeface.createFromAsset(context.getAssets(), "ubuntu_bold.ttf");

        holder.playListName.setText(playListItemModels.get(position).getPlayListName());
        holder.playListName.setTypeface(typeface_bold);


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the row through the position captured at bind time, so the list must not
                // change beneath it without a rebind.
                String playListID = playListItemModels.get(position).getPlayListId();
                String playListName = playListItemModels.get(position).getPlayListName();

                Intent playListIntent = new Intent(context, PlayListVideosActivity.class);
                // The extra keys "playlistID" and "playlistName" must match the keys
                // PlayListVideosActivity reads.
                playListIntent.putExtra("playlistID", playListID);
                playListIntent.putExtra("playlistName", playListName);
                context.startActivity(playListIntent);

            }
        });

        holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return playListItemModels.size();
    }
}
