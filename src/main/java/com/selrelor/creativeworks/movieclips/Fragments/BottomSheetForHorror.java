/*
 * Shows the actions for one horror video, using the video's id, name, posted date, image URL and
 * video URL from static fields of HorrorListAdapter, so those fields must hold the chosen video
 * before this sheet is created. UserSessionManager stores the favourites and watch-later lists as
 * JSON array strings whose elements carry videoId, videoName, videoDate and videoImageUrl.
 * onCreateView looks up the rows. Then checkForIsFavourite and checkForIsWatchLater search those
 * arrays for the current videoId to choose between each add row and its remove row. A handler that
 * changes a list writes the whole array back. Every handler then dismisses through the static
 * HorrorListAdapter.bottomSheetFragment reference.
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

import com.selrelor.creativeworks.movieclips.Adapters.HorrorListAdapter;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action sheet for the horror video selected in HorrorListAdapter, read from that adapter's static
 * fields: share it, share the app, add it to or remove it from favourites and watch later.
 */
public class BottomSheetForHorror extends BottomSheetDialogFragment {

    /**
     * Root of the sheet, set in onCreateView and returned from it; the click handlers' own view
     * parameter shadows it.
     */
    View view;
    /**
     * Tappable rows; the check methods show either an add row or its matching remove row,
     * depending on whether the video is found in that stored list.
     */
    LinearLayout shareAppLayout, shareVideoLayout, addToFavouritesLayout, removeFromFavouritesLayout, watchLaterLayout,
            removeFromWatchLaterLayout;
    /**
     * Reads and writes the stored favourites and watch-later JSON; a new one is built from the
     * hosting activity in each onCreateView.
     */
    UserSessionManager sessionManager;
    Typeface typeface;
    TextView shareAppText, shareVideoText, addToFavouriteText, removeFromFavouritesText, watchLaterText,
            removeFromWatchLaterText;
    /**
     * Last raw JSON string read from the session; each reader overwrites it before use, so it
     * carries nothing from one handler to another.
     */
    String favouritesGetJson, watchLaterGetJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the latest-videos sheet layout, so every id looked up below must exist in it;
        // otherwise findViewById returns null and the setTypeface or setOnClickListener call on it
        // throws.
        view = inflater.inflate(R.layout.fragment_bottom_sheet_latest_videos, container, false);
        sessionManager = new UserSessionManager(getActivity());
        // ubuntu.ttf must be present in the app's assets, or createFromAsset fails and the sheet
        // cannot be built.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ubuntu.ttf");
        shareAppText = (TextView) view.findViewById(R.id.share_app_text);
        shareVideoText = (TextView) view.findViewById(R.id.share_video_text);
        addToFavouriteText = (TextView) view.findViewById(R.id.add_to_favourites_text);
        watchLaterText = (TextView) view.findViewById(R.id.watch_later_text);
        removeFromFavouritesText = (TextView) view.findViewById(R.id.remove_from_favourites_text);
        removeFromWatchLaterText = (TextView) view.findViewById(R.id.remove_from_watch_later_text);
        shareAppText.setTypeface(typeface);
        shareVideoText.setTypeface(typeface);
        addToFavouriteText.setTypeface(typeface);
        removeFromFavouritesText.setTypeface(typeface);
        watchLaterText.setTypeface(typeface);
        removeFromWatchLaterText.setTypeface(typeface);
        addToFavouritesLayout = (LinearLayout) view.findViewById(R.id.add_to_favourites_layout);
        removeFromFavouritesLayout = (LinearLayout) view.findViewById(R.id.remove_from_favourites_layout);
        removeFromWatchLaterLayout = (LinearLayout) view.findViewById(R.id.remove_from_watch_later_layout);
        watchLaterLayout = (LinearLayout) view.findViewById(R.id.watch_later_layout);
        shareAppLayout = (LinearLayout) view.findViewById(R.id.share_app_layout);
        shareVideoLayout = (LinearLayout) view.findViewById(R.id.share_video_layout);

        // Runs only after all six rows are found, because both checks toggle their visibility.
        // When a stored list exists but lacks this video, the rows keep the visibility declared in
        // the layout.
        checkForIsFavourite();
        checkForIsWatchLater();

        shareVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain-text share whose body is HorrorListAdapter.videoUrl; createChooser shows
                // the app picker every time instead of using a remembered default.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Watch and enjoy this awesome video here - ");
                sharingIntent
                        .putExtra(android.content.Intent.EXTRA_TEXT, HorrorListAdapter.videoUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                // Closes the sheet right after the chooser is launched; nothing waits for the
                // share to finish.
                HorrorListAdapter.bottomSheetFragment.dismiss();
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // A fixed message with the app's store listing, independent of which video is
                // selected.
                i.putExtra(Intent.EXTRA_TEXT, "Cool app to have your all movieclips videos from here - https://play.google.com/store/apps/details?id=com.selrelor.creativeworks.movieclips");
                startActivity(Intent.createChooser(i, "Share via"));
                HorrorListAdapter.bottomSheetFragment.dismiss();
            }
        });

        addToFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no favourites stored yet, a fresh one-element array is written. Otherwise
                // the stored array is parsed and the new entry is appended, so earlier entries are
                // kept.
                if (!sessionManager.isFavouritesAdded()) {

                    try {
                        JSONArray mainArray = new JSONArray();
                        JSONObject favouritesObject = new JSONObject();
                        // Only videoId is read back in this class; the other three keys, with
                        // videoDate holding videoPostedDate, are stored alongside it.
                        favouritesObject.put("videoId", HorrorListAdapter.videoId);
                        favouritesObject.put("videoName", HorrorListAdapter.videoName);
                        favouritesObject.put("videoDate", HorrorListAdapter.videoPostedDate);
                        favouritesObject.put("videoImageUrl", HorrorListAdapter.videoImageUrl);
                        mainArray.put(favouritesObject);
                        // Example: adding id a with nothing stored writes a one-element array,
                        // [{"videoId":"a",...}].
                        String favouritesJson = mainArray.toString();
                        sessionManager.addFavourites(favouritesJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These run after the try, so the toast and dismissal happen even if building
                    // the JSON threw.
                    Toast.makeText(getActivity(), "Added to favourites!", Toast.LENGTH_SHORT).show();
                    HorrorListAdapter.bottomSheetFragment.dismiss();
                } else {

                    HashMap<String, String> favourites = sessionManager.getFavourites();
                    // getFavourites returns a map, and the array string sits under KEY_FAVOURITES.
                    favouritesGetJson = favourites.get(UserSessionManager.KEY_FAVOURITES);

                    try {
                        // If the stored string is not a JSON array this throws: nothing is
                        // written, no toast appears, and the sheet is still dismissed below.
                        JSONArray mainArray = new JSONArray(favouritesGetJson);
                        JSONObject favouritesObject = new JSONObject();
                        favouritesObject.put("videoId", HorrorListAdapter.videoId);
                        favouritesObject.put("videoName", HorrorListAdapter.videoName);
                        favouritesObject.put("videoDate", HorrorListAdapter.videoPostedDate);
                        favouritesObject.put("videoImageUrl", HorrorListAdapter.videoImageUrl);

                        // No duplicate check is made here; checkForIsFavourite hides the add row
                        // when the id is already stored. Example: stored [a] plus b gives [a, b].
                        mainArray.put(favouritesObject);

                        String favouritesJson = mainArray.toString();

                        sessionManager.addFavourites(favouritesJson);

                        Toast.makeText(getActivity(), "Added to favourites!", Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    HorrorListAdapter.bottomSheetFragment.dismiss();
                }

            }
        });

        removeFromFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> favourites = sessionManager.getFavourites();
                favouritesGetJson = favourites.get(UserSessionManager.KEY_FAVOURITES);

                try {
                    JSONArray mainArray = new JSONArray(favouritesGetJson);

                    // Scans every entry. If getString fails on an entry without videoId, the scan
                    // ends, but any removal already saved stays saved.
                    for (int i = 0; i < mainArray.length(); i++) {

                        JSONObject jsonObject = mainArray.getJSONObject(i);

                        String id = jsonObject.getString("videoId");

                        // The match ignores case, and HorrorListAdapter.videoId must be non-null
                        // because it is the receiver of equalsIgnoreCase.
                        if (HorrorListAdapter.videoId.equalsIgnoreCase(id)) {
                            // JSONArray.remove(int) exists only from API 19, so on older releases
                            // nothing is removed and the sheet just closes.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // i-- keeps the index on the entry that shifted into slot i.
                                // Example: removing b from [a,b,b,c], i=1 removes, giving [a,b,c],
                                // and i goes back to 0 then 1. The second b is then removed,
                                // giving [a,c], and c at index 1 is checked.
                                mainArray.remove(i--);
                                Toast.makeText(getActivity(), "Removed from favourites!", Toast.LENGTH_SHORT).show();
                                String favouritesJson = mainArray.toString();
                                // Saved and toasted once per removed entry, so duplicate entries
                                // cause several writes and toasts.
                                sessionManager.addFavourites(favouritesJson);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                HorrorListAdapter.bottomSheetFragment.dismiss();
            }
        });

        watchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same start-or-append scheme as the favourites handler, applied to the
                // watch-later string.
                if (!sessionManager.isWatchLaterAdded()) {

                    try {
                        JSONArray mainArray = new JSONArray();
                        JSONObject watchLaterObject = new JSONObject();
                        watchLaterObject.put("videoId", HorrorListAdapter.videoId);
                        watchLaterObject.put("videoName", HorrorListAdapter.videoName);
                        watchLaterObject.put("videoDate", HorrorListAdapter.videoPostedDate);
                        watchLaterObject.put("videoImageUrl", HorrorListAdapter.videoImageUrl);
                        mainArray.put(watchLaterObject);
                        String watchLaterJson = mainArray.toString();
                        sessionManager.addWatchLater(watchLaterJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // As with favourites, shown after the try whether or not the JSON was built.
                    Toast.makeText(getActivity(), "Added to watch later!", Toast.LENGTH_SHORT).show();
                    HorrorListAdapter.bottomSheetFragment.dismiss();
                } else {

                    HashMap<String, String> watchLater = sessionManager.getWatchLater();
                    watchLaterGetJson = watchLater.get(UserSessionManager.KEY_WATCH_LATER);

                    try {
                        // A stored string that is not a JSON array throws here; nothing is written
                        // and the sheet is still dismissed.
                        JSONArray mainArray = new JSONArray(watchLaterGetJson);
                        JSONObject watchLaterObject = new JSONObject();
                        watchLaterObject.put("videoId", HorrorListAdapter.videoId);
                        watchLaterObject.put("videoName", HorrorListAdapter.videoName);
                        watchLaterObject.put("videoDate", HorrorListAdapter.videoPostedDate);
                        watchLaterObject.put("videoImageUrl", HorrorListAdapter.videoImageUrl);

                        // Appended without a duplicate check; checkForIsWatchLater hides this row
                        // when the id is already present.
                        mainArray.put(watchLaterObject);

                        String watchLaterJson = mainArray.toString();

                        sessionManager.addWatchLater(watchLaterJson);
                        Toast.makeText(getActivity(), "Added to watch later!", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HorrorListAdapter.bottomSheetFragment.dismiss();
                }
            }
        });

        removeFromWatchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> watchLater = sessionManager.getWatchLater();
                watchLaterGetJson = watchLater.get(UserSessionManager.KEY_WATCH_LATER);

                try {
                    // Same case-insensitive scan and in-place removal with i-- as the favourites
                    // handler, including the API 19 gate.
                    JSONArray mainArray = new JSONArray(watchLaterGetJson);

                    for (int i = 0; i < mainArray.length(); i++) {

                        JSONObject jsonObject = mainArray.getJSONObject(i);

                        String id = jsonObject.getString("videoId");

                        if (HorrorListAdapter.videoId.equalsIgnoreCase(id)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                mainArray.remove(i--);
                                Toast.makeText(getActivity(), "Removed from watch later!", Toast.LENGTH_SHORT).show();
                                String watchLaterJson = mainArray.toString();
                                sessionManager.addWatchLater(watchLaterJson);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HorrorListAdapter.bottomSheetFragment.dismiss();
            }
        });

        return view;
    }

    /**
     * Shows the add row and hides the remove row when no favourites are stored. Otherwise it
     * searches the stored array and swaps the two rows on a videoId match that ignores case. With
     * no match or a parse failure, both rows keep the layout's visibility.
     */
    private void checkForIsFavourite() {

        if (!sessionManager.isFavouritesAdded()) {
            addToFavouritesLayout.setVisibility(View.VISIBLE);
            removeFromFavouritesLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, String> favourites = sessionManager.getFavourites();
            favouritesGetJson = favourites.get(UserSessionManager.KEY_FAVOURITES);

            try {
                JSONArray mainArray = new JSONArray(favouritesGetJson);

                for (int i = 0; i < mainArray.length(); i++) {

                    JSONObject jsonObject = mainArray.getJSONObject(i);

                    String id = jsonObject.getString("videoId");

                    // The loop does not stop at a match; a later duplicate just sets the same
                    // visibilities again.
                    if (HorrorListAdapter.videoId.equalsIgnoreCase(id)) {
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
     * Same decision as checkForIsFavourite, made for the watch-later rows from the KEY_WATCH_LATER
     * string.
     */
    private void checkForIsWatchLater() {

        if (!sessionManager.isWatchLaterAdded()) {
            watchLaterLayout.setVisibility(View.VISIBLE);
            removeFromWatchLaterLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, String> watchLater = sessionManager.getWatchLater();
            watchLaterGetJson = watchLater.get(UserSessionManager.KEY_WATCH_LATER);

            try {
                JSONArray mainArray = new JSONArray(watchLaterGetJson);

                for (int i = 0; i < mainArray.length(); i++) {

                    JSONObject jsonObject = mainArray.getJSONObject(i);

                    String id = jsonObject.getString("videoId");

                    if (HorrorListAdapter.videoId.equalsIgnoreCase(id)) {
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
