/*
 * Builds the option sheet for a video opened from the favourites list, offering to share the
 * video, share the app, or remove the video from favourites. It acts on the video held in static
 * fields of MyFavouritesListAdapter and closes through that class's static bottomSheetFragment.
 * Removal rewrites the favourites JSON array kept by UserSessionManager, then asks
 * MyFavouritesActivity to refresh its list.
 */
package com.selrelor.creativeworks.movieclips.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelor.creativeworks.movieclips.Adapters.MyFavouritesListAdapter;
import com.selrelor.creativeworks.movieclips.MyFavouritesActivity;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetForMyFavourites extends BottomSheetDialogFragment{

    View view;
    UserSessionManager sessionManager;
    String favouritesGetJson;
    Typeface typeface;
    TextView shareAppText, shareVideoText,
             removeFromFavouriteText;
    /**
     * addToFavouritesLayout is bound to the remove-from-favourites row below, and no visibility
     * toggling is done in this sheet.
     */
    LinearLayout addToFavouritesLayout,shareAppLayout,shareVideoLayout;

    public BottomSheetForMyFavourites(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=  inflater.inflate(R.layout.fragment_bottom_sheet_my_favourites, container, false);

        sessionManager = new UserSessionManager(getActivity());

        typeface = Typeface.createFromAsset(getActivity().getAssets(),"ubuntu.ttf");


        shareAppText = (TextView)view.findViewById(R.id.share_app_text);
        shareVideoText = (TextView)view.findViewById(R.id.share_video_text);
        removeFromFavouriteText = (TextView)view.findViewById(R.id.remove_from_favourites_text);
        shareAppText.setTypeface(typeface);
        shareVideoText.setTypeface(typeface);

        removeFromFavouriteText.setTypeface(typeface);

        addToFavouritesLayout = (LinearLayout)view.findViewById(R.id.remove_from_favourites_layout);
        shareAppLayout = (LinearLayout)view.findViewById(R.id.share_app_layout);
        shareVideoLayout = (LinearLayout)view.findViewById(R.id.share_video_layout);

        // Shares MyFavouritesListAdapter.videoUrl as plain text with a fixed subject, then closes
        // the sheet.
        shareVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch and enjoy this awesome video here - ");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, MyFavouritesListAdapter.videoUrl);

                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                MyFavouritesListAdapter.bottomSheetFragment.dismiss();
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Cool app to have your all movieclips videos from here - "+"https://play.google.com/store/apps/details?id=com.selrelor.creativeworks.movieclips");

                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                MyFavouritesListAdapter.bottomSheetFragment.dismiss();
            }
        });

        // Only the text view gets this listener; the row layout stored in addToFavouritesLayout
        // gets none.
        removeFromFavouriteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> favouriteItems = sessionManager.getFavourites();
                favouritesGetJson = favouriteItems.get(UserSessionManager.KEY_FAVOURITES);

                JSONArray favouritesArray = null;
                try {

                    favouritesArray = new JSONArray(favouritesGetJson);

                    for(int i = 0; i < favouritesArray.length(); i++){

                        JSONObject eachVideo = favouritesArray.getJSONObject(i);
                        // MyFavouritesListAdapter.videoId must be non-null because it is the
                        // receiver; ids are compared ignoring case.
                        if (MyFavouritesListAdapter.videoId.equalsIgnoreCase(eachVideo.getString("videoId"))){

                            if (Build.VERSION.SDK_INT >= 19) {
                                // On API 19 and up, every matching entry is removed; stepping i
                                // back keeps the element that slides into slot i from being
                                // skipped, and each removal saves the array and shows a toast.
                                favouritesArray.remove(i--);
                                Toast.makeText(getActivity(),"Removed from favourites!",Toast.LENGTH_SHORT).show();
                                String addFavouritesJson = favouritesArray.toString();
                                sessionManager.addFavourites(addFavouritesJson);
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                MyFavouritesListAdapter.bottomSheetFragment.dismiss();
                // Runs after dismiss, even when nothing was removed or parsing failed, so the list
                // is refreshed from the saved favourites either way.
                MyFavouritesActivity.updateFavouriteVideos();

            }
        });



        return view;

    }

}
