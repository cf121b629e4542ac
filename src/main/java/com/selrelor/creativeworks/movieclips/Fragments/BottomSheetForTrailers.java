/*
 * Builds a bottom-sheet menu for one trailer that shares the video or the app, and adds the
 * trailer to or removes it from two JSON lists, favourites and watch later, held by
 * UserSessionManager. Every action reads the selected trailer from static fields on
 * TrailersListAdapter, so the adapter must set them before the sheet is shown. Each action also
 * closes the sheet through TrailersListAdapter.bottomSheetFragment. onCreateView finds the views,
 * lets checkForIsFavourite and checkForIsWatchLater pick which add or remove rows show, and then
 * wires the click handlers. Each list is a JSON array string of objects keyed videoId, videoName,
 * videoDate and videoImageUrl, parsed and rewritten whole on each change.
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

import com.selrelor.creativeworks.movieclips.Adapters.TrailersListAdapter;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetForTrailers extends BottomSheetDialogFragment {

    View view;
    LinearLayout shareAppLayout, shareVideoLayout, addToFavouritesLayout, removeFromFavouritesLayout, watchLaterLayout,
            removeFromWatchLaterLayout;
    UserSessionManager sessionManager;
    Typeface typeface;
    TextView shareAppText, shareVideoText, addToFavouriteText, removeFromFavouritesText, watchLaterText,
            removeFromWatchLaterText;

    /**
     * Last raw JSON string read from the session for each list. Every method reloads it before
     * parsing, so no value carries over from one handler to the next.
     */
    String favouritesGetJson, watchLaterGetJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bottom_sheet_for_trailers, container, false);
        // A new session manager is made each time the view is created, and every list read and
        // write below goes through it.
        sessionManager = new UserSessionManager(getActivity());
        // The font is loaded from assets on every view creation and applied to all six labels, so
        // the asset must exist or inflation fails here.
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

        // These run after the layout lookups above because both set visibility on those rows. They
        // run only once, so the rows show the stored lists as they were when the sheet opened.
        checkForIsFavourite();
        checkForIsWatchLater();

        shareVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the selected trailer's videoUrl as plain text through a chooser. The sheet
                // is then closed through the adapter's static reference rather than through this
                // fragment.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Watch and enjoy this awesome video here - ");
                sharingIntent
                        .putExtra(android.content.Intent.EXTRA_TEXT, TrailersListAdapter.videoUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                TrailersListAdapter.bottomSheetFragment.dismiss();
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a fixed text about the app. Nothing here depends on the selected trailer.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Cool app to have your all movieclips videos from here - https://play.google.com/store/apps/details?id=com.selrelor.creativeworks.movieclips");
                startActivity(Intent.createChooser(i, "Share via"));
                TrailersListAdapter.bottomSheetFragment.dismiss();
            }
        });

        addToFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no favourites stored yet, this builds a fresh one-element array instead of
                // reading the session.
                if (!sessionManager.isFavouritesAdded()) {

                    try {
                        JSONArray mainArray = new JSONArray();
                        JSONObject favouritesObject = new JSONObject();
                        favouritesObject.put("videoId", TrailersListAdapter.videoId);
                        favouritesObject.put("videoName", TrailersListAdapter.videoName);
                        favouritesObject.put("videoDate", TrailersListAdapter.videoPostedDate);
                        favouritesObject.put("videoImageUrl", TrailersListAdapter.videoImageUrl);
                        mainArray.put(favouritesObject);
                        String favouritesJson = mainArray.toString();
                        sessionManager.addFavourites(favouritesJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The toast and the dismiss sit outside the try, so they run even when
                    // building the JSON threw.
                    Toast.makeText(getActivity(), "Added to favourites!", Toast.LENGTH_SHORT).show();
                    TrailersListAdapter.bottomSheetFragment.dismiss();
                } else {

                    // Otherwise the new entry is appended to the stored array. No stored videoId
                    // is compared first, so adding the same trailer twice stores two entries.
                    HashMap<String, String> favourites = sessionManager.getFavourites();
                    favouritesGetJson = favourites.get(UserSessionManager.KEY_FAVOURITES);

                    try {
                        JSONArray mainArray = new JSONArray(favouritesGetJson);
                        JSONObject favouritesObject = new JSONObject();
                        favouritesObject.put("videoId", TrailersListAdapter.videoId);
                        favouritesObject.put("videoName", TrailersListAdapter.videoName);
                        favouritesObject.put("videoDate", TrailersListAdapter.videoPostedDate);
                        favouritesObject.put("videoImageUrl", TrailersListAdapter.videoImageUrl);

                        mainArray.put(favouritesObject);

                        String favouritesJson = mainArray.toString();

                        sessionManager.addFavourites(favouritesJson);

                        // Here the toast is inside the try, so a parse failure only prints the
                        // stack trace before the sheet closes.
                        Toast.makeText(getActivity(), "Added to favourites!", Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    TrailersListAdapter.bottomSheetFragment.dismiss();
                }

            }
        });

        removeFromFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Parses the stored favourites and drops every entry whose videoId equals the
                // selected one, ignoring case.
                HashMap<String, String> favourites = sessionManager.getFavourites();
                favouritesGetJson = favourites.get(UserSessionManager.KEY_FAVOURITES);

                try {
                    JSONArray mainArray = new JSONArray(favouritesGetJson);

                    for (int i = 0; i < mainArray.length(); i++) {

                        JSONObject jsonObject = mainArray.getJSONObject(i);

                        String id = jsonObject.getString("videoId");

                        if (TrailersListAdapter.videoId.equalsIgnoreCase(id)) {
                            // JSONArray.remove exists only from API 19 (KITKAT). On older versions
                            // nothing is removed or saved, and only the dismiss below runs.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The post-decrement keeps i on the slot that the shift refills,
                                // so adjacent duplicates are all removed. For example, with ids
                                // [a, b, b] and b selected, i=1 removes one b, i steps back to 0
                                // and then forward to 1, the second b is removed, and [a] remains.
                                mainArray.remove(i--);
                                Toast.makeText(getActivity(), "Removed from favourites!", Toast.LENGTH_SHORT).show();
                                String favouritesJson = mainArray.toString();
                                // This saves after each removal, so a trailer stored twice gives
                                // two toasts and two writes.
                                sessionManager.addFavourites(favouritesJson);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The dismiss runs whether or not an entry matched and whether or not parsing
                // failed.
                TrailersListAdapter.bottomSheetFragment.dismiss();
            }
        });

        watchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the favourites handler for the watch-later list, using
                // isWatchLaterAdded, getWatchLater, KEY_WATCH_LATER and addWatchLater.
                if (!sessionManager.isWatchLaterAdded()) {

                    try {
                        JSONArray mainArray = new JSONArray();
                        JSONObject watchLaterObject = new JSONObject();
                        watchLaterObject.put("videoId", TrailersListAdapter.videoId);
                        watchLaterObject.put("videoName", TrailersListAdapter.videoName);
                        watchLaterObject.put("videoDate", TrailersListAdapter.videoPostedDate);
                        watchLaterObject.put("videoImageUrl", TrailersListAdapter.videoImageUrl);
                        mainArray.put(watchLaterObject);
                        String watchLaterJson = mainArray.toString();
                        sessionManager.addWatchLater(watchLaterJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // As with favourites, the first-add toast and the dismiss run even if building
                    // the JSON failed.
                    Toast.makeText(getActivity(), "Added to watch later!", Toast.LENGTH_SHORT).show();
                    TrailersListAdapter.bottomSheetFragment.dismiss();
                } else {

                    HashMap<String, String> watchLater = sessionManager.getWatchLater();
                    watchLaterGetJson = watchLater.get(UserSessionManager.KEY_WATCH_LATER);

                    try {
                        JSONArray mainArray = new JSONArray(watchLaterGetJson);
                        JSONObject watchLaterObject = new JSONObject();
                        watchLaterObject.put("videoId", TrailersListAdapter.videoId);
                        watchLaterObject.put("videoName", TrailersListAdapter.videoName);
                        watchLaterObject.put("videoDate", TrailersListAdapter.videoPostedDate);
                        watchLaterObject.put("videoImageUrl", TrailersListAdapter.videoImageUrl);

                        // Appends without looking for an existing entry, so the same trailer can
                        // be stored more than once.
                        mainArray.put(watchLaterObject);

                        String watchLaterJson = mainArray.toString();

                        sessionManager.addWatchLater(watchLaterJson);
                        Toast.makeText(getActivity(), "Added to watch later!", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TrailersListAdapter.bottomSheetFragment.dismiss();
                }
            }
        });

        removeFromWatchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same removal loop as for favourites. It deletes every entry whose videoId
                // matches ignoring case, saves after each one, and does so only on API 19 or
                // later.
                HashMap<String, String> watchLater = sessionManager.getWatchLater();
                watchLaterGetJson = watchLater.get(UserSessionManager.KEY_WATCH_LATER);

                try {
                    JSONArray mainArray = new JSONArray(watchLaterGetJson);

                    for (int i = 0; i < mainArray.length(); i++) {

                        JSONObject jsonObject = mainArray.getJSONObject(i);

                        String id = jsonObject.getString("videoId");

                        if (TrailersListAdapter.videoId.equalsIgnoreCase(id)) {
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
                TrailersListAdapter.bottomSheetFragment.dismiss();
            }
        });

        // The returned view already has its row visibility set and all six click handlers
        // attached.
        return view;
    }

    /**
     * Chooses between the add and the remove favourites rows. With nothing stored, add is shown
     * and remove hidden. Otherwise remove is shown once any stored videoId matches the selected
     * one ignoring case. If the list has no match, visibility is not set here and the rows keep
     * what the layout gives them.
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

                    // A match is not followed by a break, so every entry is still parsed. A later
                    // entry without a videoId throws and is caught after the rows were switched.
                    if (TrailersListAdapter.videoId.equalsIgnoreCase(id)) {
                        addToFavouritesLayout.setVisibility(View.GONE);
                        removeFromFavouritesLayout.setVisibility(View.VISIBLE);
                    }
                }

            } catch (JSONException e) {
                // On malformed JSON the error is only printed, and rows not yet changed keep the
                // layout's visibility.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same decision as checkForIsFavourite, applied to the watch-later and remove-from-watch-later
     * rows using the watch-later session data.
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

                    if (TrailersListAdapter.videoId.equalsIgnoreCase(id)) {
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
