/*
 * Fills a RecyclerView of clip entries from PlayVideoItemModel rows owned by PlayVideoActivity.
 * Each bound row gets a Picasso thumbnail, a bold title and a coloured divider, and no click
 * handlers or static fields are set here.
 */
package com.selrelor.creativeworks.movieclips.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.selrelor.creativeworks.movieclips.Holders.PlayVideoItemHolder;
import com.selrelor.creativeworks.movieclips.Models.PlayVideoItemModel;
import com.selrelor.creativeworks.movieclips.PlayVideoActivity;
import com.selrelor.creativeworks.movieclips.R;

import java.util.ArrayList;

public class PlayVideoItemAdapter extends RecyclerView.Adapter<PlayVideoItemHolder> {
    Typeface typeface_bold;
    LayoutInflater vi;
    int Resource;
    private ArrayList<PlayVideoItemModel> playVideoItemModels;
    private PlayVideoActivity context;

    public PlayVideoItemAdapter(ArrayList<PlayVideoItemModel> playVideoItemModels, PlayVideoActivity context, int resource) {
        this.playVideoItemModels = playVideoItemModels;
        this.context =context;
        vi=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
    }

    @Override
    public PlayVideoItemHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v=vi.inflate(Resource, parent, false);

        PlayVideoItemHolder holder=new PlayVideoItemHolder(v,context);
        return holder;
    }

    @Override
    public void onBindViewHolder(PlayVideoItemHolder holder, int position) {

        // fit() waits for the ImageView's size and scales the thumbnail to it.
        Picasso.with(context).load(playVideoItemModels.get(position).getVideoImageUrl()).fit().into(holder.VideoImage);
        // The typeface is loaded from assets again on each bind and kept in the field.
        typeface_bold= Typeface.createFromAsset(context.getAssets(),"ubuntu_bold.ttf");

        holder.VideoName.setText(playVideoItemModels.get(position).getVideoName());
        holder.VideoName.setTypeface(typeface_bold);



        // The divider is recoloured on every bind, so a recycled holder always gets
        // colorPrimaryDark.
        holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public int getItemCount() {
        // Row count equals the list's size; an empty list shows nothing.
        return playVideoItemModels.size();
    }
}
