/*
 * Holds a smaller card with only an image, a title, the CardView and a divider, and forwards card
 * taps to a MyViewHolder by adapter position.
 */
package com.selrelor.creativeworks.movieclips.Holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.creativeworks.movieclips.R;

public class PlayVideoItemHolder extends RecyclerView.ViewHolder {

    public ImageView VideoImage;
    public TextView VideoName;
    public CardView cardView;
    public View lineView;

    /**
     * Like TrendingVideosListHolder, it looks up no uploaded_text or share_image, so its layout
     * need not declare them.
     */
    public PlayVideoItemHolder(View itemView, MyViewHolder listener) {
        super(itemView);
        VideoImage = (ImageView) itemView.findViewById(R.id.video_image);
        VideoName = (TextView) itemView.findViewById(R.id.video_name);
        cardView = (CardView) itemView.findViewById(R.id.card_view);
        lineView = itemView.findViewById(R.id.line_view);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is -1 (RecyclerView.NO_POSITION) when the item is gone at tap time.
                listener.cardViewListener(getAdapterPosition());
            }
        });
    }

    public interface MyViewHolder {
        void cardViewListener(int position);
    }
}
