/*
 * Builds the option sheet for one video in the latest-videos list, letting the user share that
 * video or the app, and add or remove it from favourites and watch-later. Every action works on
 * the video whose details sit in static fields of LatestVideosListAdapter, and closes the sheet
 * through that class's static bottomSheetFragment. Both lists live in UserSessionManager as one
 * JSON array string each, so every change reads the whole string, parses it, edits it and writes
 * the full array back. onCreateView looks up the views first, then uses checkForIsFavourite and
 * checkForIsWatchLater to show either the add row or the remove row.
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

import com.selrelor.creativeworks.movieclips.Adapters.LatestVideosListAdapter;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetForLatestVideos extends BottomSheetDialogFragment{

    View view;
    UserSessionManager sessionManager;
    /**
     * Hold the last JSON string read from the session; each handler and check method overwrites
     * them before parsing, so no value carries over between actions.
     */
    String favouritesGetJson, watchLaterGetJson;
    Typeface typeface;
    TextView shareAppText, shareVideoText, addToFavouriteText, watchLaterText,
            removeFromWatchLaterText,removeFromFavouritesText;
    LinearLayout addToFavouritesLayout,removeFromFavouritesLayout,removeFromWatchLaterLayout,
            watchLaterLayout,shareAppLayout,shareVideoLayout;

    /**
     * A public no-argument constructor lets the framework recreate the fragment itself.
     */
    public BottomSheetForLatestVideos(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog, not the container, takes ownership of the
        // returned view.
        view=  inflater.inflate(R.layout.fragment_bottom_sheet_latest_videos, container, false);

        sessionManager = new UserSessionManager(getActivity());

        // The font is loaded from the app's assets on every onCreateView and applied to all six
        // row labels below.
        typeface = Typeface.createFromAsset(getActivity().getAssets(),"ubuntu.ttf");


        shareAppText = (TextView)view.findViewById(R.id.share_app_text);
        shareVideoText = (TextView)view.findViewById(R.id.share_video_text);
        addToFavouriteText = (TextView)view.findViewById(R.id.add_to_favourites_text);
        watchLaterText = (TextView)view.findViewById(R.id.watch_later_text);
        removeFromFavouritesText = (TextView)view.findViewById(R.id.remove_from_favourites_text);
        removeFromWatchLaterText = (TextView)view.findViewById(R.id.remove_from_watch_later_text);

        shareAppText.setTypeface(typeface);
        shareVideoText.setTypeface(typeface);
        addToFavouriteText.setTypeface(typeface);
        removeFromFavouritesText.setTypeface(typeface);
        watchLaterText.setTypeface(typeface);
        removeFromWatchLaterText.setTypeface(typeface);



        // Each row is both the click target and the unit whose visibility the check methods
        // toggle.
        addToFavouritesLayout = (LinearLayout)view.findViewById(R.id.add_to_favourites_layout);
        removeFromFavouritesLayout = (LinearLayout)view.findViewById(R.id.remove_from_favourites_layout);
        removeFromWatchLaterLayout = (LinearLayout)view.findViewById(R.id.remove_from_watch_later_layout);
        watchLaterLayout = (LinearLayout)view.findViewById(R.id.watch_later_layout);
        shareAppLayout = (LinearLayout)view.findViewById(R.id.share_app_layout);
        shareVideoLayout = (LinearLayout)view.findViewById(R.id.share_video_layout);

        // These must run after the layout lookups above, since they set visibility on those
        // fields.
        checkForIsFavourite();
        checkForIsWatchLater();

        // The shared link is read when the row is tapped, so it reflects whatever
        // LatestVideosListAdapter.videoUrl holds at that moment.
        shareVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch and enjoy this awesome video here - ");

                // videoUrl is the shared body, and the subject is a fixed phrase.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, LatestVideosListAdapter.videoUrl);

                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                // The sheet closes through the adapter's static reference rather than this
                // instance's own dismiss().
                LatestVideosListAdapter.bottomSheetFragment.dismiss();
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Cool app to have your all movieclips videos from here - "+"https://play.google.com/store/apps/details?id=com.selrelor.creativeworks.movieclips");

                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                LatestVideosListAdapter.bottomSheetFragment.dismiss();
            }
        });

        // When no favourites exist yet, a new one-element array is written; otherwise the stored
        // array is parsed and the new entry appended, so both branches save the same four keys per
        // video.
        addToFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sessionManager.isFavouritesAdded()){
                    try {

                        JSONArray favouritesArray = new JSONArray();

                        JSONObject addFavouritesObject = new JSONObject();

                        addFavouritesObject.put("videoId",LatestVideosListAdapter.videoId);
                        addFavouritesObject.put("videoName",LatestVideosListAdapter.videoName);
                        addFavouritesObject.put("videoDate",LatestVideosListAdapter.videoPostedDate);
                        addFavouritesObject.put("videoImageUrl",LatestVideosListAdapter.videoImageUrl);

                        favouritesArray.put(addFavouritesObject);
                        String addFavouritesJson = favouritesArray.toString();
                        sessionManager.addFavourites(addFavouritesJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The toast and dismiss sit outside the try, so they still run if building the
                    // JSON throws.
                    Toast.makeText(getActivity(),"Added to favourites!",Toast.LENGTH_SHORT).show();
                    LatestVideosListAdapter.bottomSheetFragment.dismiss();
                }else{

                    HashMap<String, String> favouriteItems = sessionManager.getFavourites();
                    favouritesGetJson = favouriteItems.get(UserSessionManager.KEY_FAVOURITES);

                    try {

                        // Parsing the stored string gives the current list; the new object goes to
                        // its end, so order is the order of adding.
                        JSONArray favouritesArray = new JSONArray(favouritesGetJson);

                        JSONObject addFavouritesObject = new JSONObject();

                        addFavouritesObject.put("videoId",LatestVideosListAdapter.videoId);
                        addFavouritesObject.put("videoName",LatestVideosListAdapter.videoName);
                        addFavouritesObject.put("videoDate",LatestVideosListAdapter.videoPostedDate);
                        addFavouritesObject.put("videoImageUrl",LatestVideosListAdapter.videoImageUrl);

                        // No duplicate check is made here; the add row is hidden by
                        // checkForIsFavourite when the id is already stored.
                        favouritesArray.put(addFavouritesObject);

                        String addFavouritesJson = favouritesArray.toString();
                        sessionManager.addFavourites(addFavouritesJson);
                        // Unlike the first branch, this toast is inside the try, so a parse
                        // failure skips it while the sheet is still dismissed.
                        Toast.makeText(getActivity(),"Added to favourites!",Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LatestVideosListAdapter.bottomSheetFragment.dismiss();

                }

            }
        });

        // Removes every stored entry whose videoId matches the current video, writing the array
        // back after each removal.
        removeFromFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> favouriteItems = sessionManager.getFavourites();
                favouritesGetJson = favouriteItems.get(UserSessionManager.KEY_FAVOURITES);

                JSONArray favouritesArray = null;
                try {

                    favouritesArray = new JSONArray(favouritesGetJson);

                    for(int i = 0; i < favouritesArray.length(); i++){

                        JSONObject eachVideo = favouritesArray.getJSONObject(i);
                        // The adapter's videoId is the receiver, so it must be non-null; matching
                        // ignores case, so "Ab" and "aB" count as the same id.
                        if (LatestVideosListAdapter.videoId.equalsIgnoreCase(eachVideo.getString("videoId"))){

                            // JSONArray.remove only exists from API level 19, so on older devices
                            // nothing is removed or saved, though the sheet still closes.
                            if (Build.VERSION.SDK_INT >= 19) {
                                // Stepping i back makes the loop's i++ revisit the same index,
                                // which now holds the next element. With [A,B,A] and id A: remove
                                // at 0 gives [B,A], i goes -1 then 0 (B, no match), then 1 (A) is
                                // removed, leaving [B].
                                favouritesArray.remove(i--);
                                Toast.makeText(getActivity(),"Removed from favourites!",Toast.LENGTH_SHORT).show();
                                String addFavouritesJson = favouritesArray.toString();
                                // Each match saves the array and shows its own toast, so
                                // duplicates give several toasts.
                                sessionManager.addFavourites(addFavouritesJson);
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs whether or not a match was found or parsing failed.
                LatestVideosListAdapter.bottomSheetFragment.dismiss();


            }
        });

        // Mirrors the add-to-favourites handler, using isWatchLaterAdded, getWatchLater,
        // KEY_WATCH_LATER and addWatchLater instead.
        watchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sessionManager.isWatchLaterAdded()){
                    try {

                        JSONArray watchLaterArray = new JSONArray();

                        JSONObject addWatchLaterObject = new JSONObject();

                        addWatchLaterObject.put("videoId",LatestVideosListAdapter.videoId);
                        addWatchLaterObject.put("videoName",LatestVideosListAdapter.videoName);
                        addWatchLaterObject.put("videoDate",LatestVideosListAdapter.videoPostedDate);
                        addWatchLaterObject.put("videoImageUrl",LatestVideosListAdapter.videoImageUrl);

                        watchLaterArray.put(addWatchLaterObject);
                        String addWatchLaterJson = watchLaterArray.toString();
                        sessionManager.addWatchLater(addWatchLaterJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // As with favourites, this toast and dismiss run even if the JSON step throws.
                    Toast.makeText(getActivity(),"Added to watch later!",Toast.LENGTH_SHORT).show();
                    LatestVideosListAdapter.bottomSheetFragment.dismiss();
                }else{

                    HashMap<String, String> watchLaterItems = sessionManager.getWatchLater();
                    watchLaterGetJson = watchLaterItems.get(UserSessionManager.KEY_WATCH_LATER);

                    try {

                        JSONArray watchLaterArray = new JSONArray(watchLaterGetJson);

                        JSONObject addWatchLaterObject = new JSONObject();

                        addWatchLaterObject.put("videoId",LatestVideosListAdapter.videoId);
                        addWatchLaterObject.put("videoName",LatestVideosListAdapter.videoName);
                        addWatchLaterObject.put("videoDate",LatestVideosListAdapter.videoPostedDate);
                        addWatchLaterObject.put("videoImageUrl",LatestVideosListAdapter.videoImageUrl);

                        watchLaterArray.put(addWatchLaterObject);

                        String addWatchLaterJson = watchLaterArray.toString();
                        sessionManager.addWatchLater(addWatchLaterJson);
                        // Inside the try, so it is skipped when the stored string fails to parse.
                        Toast.makeText(getActivity(),"Added to watch later!",Toast.LENGTH_SHORT).show();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LatestVideosListAdapter.bottomSheetFragment.dismiss();

                }
            }
        });

        // Mirrors the favourites removal, including the API 19 guard and the index step-back after
        // each removal.
        removeFromWatchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> watchLaterItems = sessionManager.getWatchLater();
                watchLaterGetJson = watchLaterItems.get(UserSessionManager.KEY_WATCH_LATER);

                JSONArray watchLatersArray = null;
                try {

                    watchLatersArray = new JSONArray(watchLaterGetJson);

                    for(int i = 0; i < watchLatersArray.length(); i++){

                        JSONObject eachVideo = watchLatersArray.getJSONObject(i);
                        if (LatestVideosListAdapter.videoId.equalsIgnoreCase(eachVideo.getString("videoId"))){

                            if (Build.VERSION.SDK_INT >= 19) {
                                watchLatersArray.remove(i--);
                                Toast.makeText(getActivity(),"Removed from watch later!",Toast.LENGTH_SHORT).show();
                                String addWatchLaterJson = watchLatersArray.toString();
                                sessionManager.addWatchLater(addWatchLaterJson);
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LatestVideosListAdapter.bottomSheetFragment.dismiss();


            }
        });

        return view;

    }

    /**
     * With no favourites stored, shows add and hides remove. Otherwise any stored entry matching
     * the current videoId swaps them; when nothing matches, neither row is changed here, so both
     * keep the visibility set in the layout.
     */
    private void checkForIsFavourite() {

        if(!sessionManager.isFavouritesAdded()){
            addToFavouritesLayout.setVisibility(View.VISIBLE);
            removeFromFavouritesLayout.setVisibility(View.GONE);
        }else{

            HashMap<String, String> favouriteItems = sessionManager.getFavourites();
            favouritesGetJson = favouriteItems.get(UserSessionManager.KEY_FAVOURITES);

            try {
                    JSONArray favouritesArray = new JSONArray(favouritesGetJson);

                    for(int i = 0; i < favouritesArray.length(); i++){

                        JSONObject eachVideo = favouritesArray.getJSONObject(i);
                        // Further matches repeat the same visibility settings, so duplicates in
                        // the array do not change the result.
                        if (LatestVideosListAdapter.videoId.equalsIgnoreCase(eachVideo.getString("videoId"))){
                            addToFavouritesLayout.setVisibility(View.GONE);
                            removeFromFavouritesLayout.setVisibility(View.VISIBLE);
                        }

                    }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Same rule as checkForIsFavourite, applied to the watch-later rows and stored array.
     */
    private void checkForIsWatchLater() {

        if(!sessionManager.isWatchLaterAdded()){
            watchLaterLayout.setVisibility(View.VISIBLE);
            removeFromWatchLaterLayout.setVisibility(View.GONE);
        }else{

            HashMap<String, String> watchLaterItems = sessionManager.getWatchLater();
            watchLaterGetJson = watchLaterItems.get(UserSessionManager.KEY_WATCH_LATER);

            try {
                JSONArray watchLaterArray = new JSONArray(watchLaterGetJson);

                for(int i = 0; i < watchLaterArray.length(); i++){

                    JSONObject eachVideo = watchLaterArray.getJSONObject(i);
                    if (LatestVideosListAdapter.videoId.equalsIgnoreCase(eachVideo.getString("videoId"))){
                        watchLaterLayout.setVisibility(View.GONE);
                        removeFromWatchLaterLayout.setVisibility(View.VISIBLE);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
