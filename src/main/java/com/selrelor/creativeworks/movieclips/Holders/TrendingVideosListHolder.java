/*
 * Holds one trending card's image, title, CardView and divider, and reports card taps to a
 * MyViewHolder by adapter position.
 */
package com.selrelor.creativeworks.movieclips.Holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.creativeworks.movieclips.R;

public class TrendingVideosListHolder extends RecyclerView.ViewHolder {

    public ImageView playListImage;
    public TextView playListName;
    public CardView cardView;
    public View lineView;

    /**
     * The playList-named fields are bound to the video_image and video_name ids, the same ids the
     * video holders use.
     */
    public TrendingVideosListHolder(View itemView, MyViewHolder listener) {
        super(itemView);
        playListImage = (ImageView) itemView.findViewById(R.id.video_image);
        playListName = (TextView) itemView.findViewById(R.id.video_name);
        cardView = (CardView) itemView.findViewById(R.id.card_view);
        lineView = itemView.findViewById(R.id.line_view);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // May pass -1 (RecyclerView.NO_POSITION) if the item was removed before the tap.
                listener.cardViewListener(getAdapterPosition());
            }
        });
    }

    public interface MyViewHolder {
        void cardViewListener(int position);
    }
}
