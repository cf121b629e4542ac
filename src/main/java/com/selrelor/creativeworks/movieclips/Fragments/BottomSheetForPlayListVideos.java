/*
 * A bottom sheet of actions for the playlist video the user picked: share that video's URL, share
 * the app, and add or remove the video from a favourites list and a watch later list. The picked
 * video's id, name, date, image URL and URL are read from static fields of PlayListVideosAdapter,
 * and every action closes the sheet through that adapter's static bottomSheetFragment.
 * onCreateView binds the views, lets checkForIsFavourite and checkForIsWatchLater pick which add
 * or remove row shows, then attaches the click listeners. Both lists live in UserSessionManager as
 * whole JSON array strings; every edit reads the string, parses it, changes the array and writes
 * the full string back.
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

import com.selrelor.creativeworks.movieclips.Adapters.PlayListVideosAdapter;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.selrelor.creativeworks.movieclips.Adapters.PlayListVideosAdapter.bottomSheetFragment;
import static com.selrelor.creativeworks.movieclips.Adapters.PlayListVideosAdapter.videoId;
import static com.selrelor.creativeworks.movieclips.Adapters.PlayListVideosAdapter.videoImageUrl;
import static com.selrelor.creativeworks.movieclips.Adapters.PlayListVideosAdapter.videoName;
import static com.selrelor.creativeworks.movieclips.Adapters.PlayListVideosAdapter.videoPostedDate;

/**
 * Holds no video data of its own: every action works on whichever video the adapter's static
 * fields name at the moment the sheet is built or tapped.
 */
public class BottomSheetForPlayListVideos extends BottomSheetDialogFragment {

    Typeface typeface;
    TextView shareAppText, shareVideoText, addToFavouriteText, watchLaterText, removeFromFavouritesText,
            removeFromWatchLaterText;
    LinearLayout addToFavouritesLayout, watchLaterLayout, shareAppLayout, shareVideoLayout, removeFromFavouritesLayout,
            removeFromWatchLaterLayout;
    UserSessionManager sessionManager;
    /**
     * Raw JSON array strings last read from the session; each read overwrites them, and each is
     * only used inside the method that just read it.
     */
    String watchLaterGetJson, favouritesGetJson;
    /**
     * Root of the inflated layout, kept so onCreateView can look up every row and label from it.
     */
    View view;

    public BottomSheetForPlayListVideos() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bottom_sheet_latest_videos, container, false);
        // Built from the hosting activity, so getActivity() must be non-null, which holds while
        // onCreateView runs.
        sessionManager = new UserSessionManager(getActivity());
        // The font is loaded from assets each time the view is created and then set on all six
        // labels below.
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
        // These checks must come after the layouts are looked up, because they set those layouts'
        // visibility; called earlier they would hit null fields.
        checkForIsFavourite();
        checkForIsWatchLater();
        shareVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain-text share puts a fixed subject and the video URL as the body, then
                // lets the user pick an app from the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the adapter's static videoUrl as it stands when the row is
                // tapped.
                String shareBody = PlayListVideosAdapter.videoUrl;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch and enjoy this awesome video here - ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                // The sheet is closed through the adapter's static reference, as every action here
                // does.
                bottomSheetFragment.dismiss();
            }
        });
        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a fixed text promoting the app; no video data is used.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Cool app to have your all movieclips videos from here - https://play.google.com/store/apps/details?id=com.selrelor.creativeworks.movieclips";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                bottomSheetFragment.dismiss();
            }
        });
        addToFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When no favourites have been saved yet, a new one-element array is built instead
                // of parsing stored data. Each entry has the keys videoId, videoName, videoDate
                // and videoImageUrl, but checks and removals match on videoId only.
                if (sessionManager.isFavouritesAdded() == false) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("videoId", videoId);
                        jsonObject.put("videoName", videoName);
                        jsonObject.put("videoDate", videoPostedDate);
                        jsonObject.put("videoImageUrl", videoImageUrl);
                        jsonArray.put(jsonObject);
                        String favouritesJsonString = jsonArray.toString();
                        sessionManager.addFavourites(favouritesJsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // In this branch the toast shows even if building the JSON failed; in the
                    // append branch it shows only once the save has run.
                    Toast.makeText(getActivity(), "Added to favourites!", Toast.LENGTH_SHORT).show();
                    bottomSheetFragment.dismiss();
                } else {
                    // Appends to the stored array without looking for an entry with the same
                    // videoId; whether this row is offered at all is decided by
                    // checkForIsFavourite.
                    HashMap<String, String> favouritesJson = sessionManager.getFavourites();
                    favouritesGetJson = favouritesJson.get(UserSessionManager.KEY_FAVOURITES);
                    try {
                        // If the stored string is not a valid JSON array, this throws, nothing is
                        // saved, no toast appears, and the sheet still closes.
                        JSONArray jsonArray = new JSONArray(favouritesGetJson);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("videoId", videoId);
                        jsonObject.put("videoName", videoName);
                        jsonObject.put("videoDate", videoPostedDate);
                        jsonObject.put("videoImageUrl", videoImageUrl);
                        jsonArray.put(jsonObject);
                        String favouritesJsonString = jsonArray.toString();
                        sessionManager.addFavourites(favouritesJsonString);
                        Toast.makeText(getActivity(), "Added to favourites!", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bottomSheetFragment.dismiss();
                }
            }
        });
        removeFromFavouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> favouritesJson = sessionManager.getFavourites();
                favouritesGetJson = favouritesJson.get(UserSessionManager.KEY_FAVOURITES);
                try {
                    JSONArray jsonArray = new JSONArray(favouritesGetJson);
                    // Scans the stored array and drops every entry whose videoId matches, ignoring
                    // case.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (videoId.equalsIgnoreCase(jsonObject.getString("videoId"))) {

                            // JSONArray.remove exists only from API level 19 (KITKAT), so on older
                            // devices no entry is removed, yet the sheet is still dismissed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // Post-decrement steps i back so the entry that slides into slot i
                                // is checked next. For [A, A, B] and id A: index 0 is removed
                                // giving [A, B], i goes to -1 then 0, the new A at 0 is removed
                                // giving [B]. The array is saved after each removal.
                                jsonArray.remove(i--);
                                Toast.makeText(getActivity(), "Removed from favourites!", Toast.LENGTH_SHORT).show();
                                String favouritesJsonString = jsonArray.toString();
                                sessionManager.addFavourites(favouritesJsonString);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not any entry matched or the parse failed.
                bottomSheetFragment.dismiss();
            }
        });
        watchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as favourites, but against the watch later string under
                // KEY_WATCH_LATER: a fresh array when none is saved, otherwise append.
                if (sessionManager.isWatchLaterAdded() == false) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("videoId", videoId);
                        jsonObject.put("videoName", videoName);
                        jsonObject.put("videoDate", videoPostedDate);
                        jsonObject.put("videoImageUrl", videoImageUrl);
                        jsonArray.put(jsonObject);
                        String watchLaterJsonString = jsonArray.toString();
                        sessionManager.addWatchLater(watchLaterJsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shown even if building the JSON above threw, as in the favourites branch.
                    Toast.makeText(getActivity(), "Added to watch later!", Toast.LENGTH_SHORT).show();
                    bottomSheetFragment.dismiss();
                } else {
                    HashMap<String, String> watchLaterJson = sessionManager.getWatchLater();
                    watchLaterGetJson = watchLaterJson.get(UserSessionManager.KEY_WATCH_LATER);
                    try {
                        // A stored string that does not parse skips both the save and the toast.
                        JSONArray jsonArray = new JSONArray(watchLaterGetJson);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("videoId", videoId);
                        jsonObject.put("videoName", videoName);
                        jsonObject.put("videoDate", videoPostedDate);
                        jsonObject.put("videoImageUrl", videoImageUrl);
                        jsonArray.put(jsonObject);
                        String watchLaterJsonString = jsonArray.toString();
                        sessionManager.addWatchLater(watchLaterJsonString);
                        Toast.makeText(getActivity(), "Added to watch later!", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bottomSheetFragment.dismiss();
                }
            }
        });

        // Same removal loop as favourites, applied to the watch later array, with the same API
        // level 19 guard.
        removeFromWatchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> watchLaterJson = sessionManager.getWatchLater();
                watchLaterGetJson = watchLaterJson.get(UserSessionManager.KEY_WATCH_LATER);
                try {
                    JSONArray jsonArray = new JSONArray(watchLaterGetJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (videoId.equalsIgnoreCase(jsonObject.getString("videoId"))) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // Same step-back as in the favourites loop, so consecutive
                                // matching entries are all removed.
                                jsonArray.remove(i--);
                                Toast.makeText(getActivity(), "Removed from watch later!", Toast.LENGTH_SHORT).show();
                                String watchLaterJsonString = jsonArray.toString();
                                sessionManager.addWatchLater(watchLaterJsonString);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes the sheet even when no entry matched.
                bottomSheetFragment.dismiss();
            }
        });
        // Listeners only read the adapter's static fields at click time, so the returned view
        // reflects the selection made before it was shown.
        return view;
    }

    /**
     * Chooses whether the sheet offers add or remove for favourites. With nothing saved, add shows
     * and remove hides. Otherwise any stored entry whose videoId matches, ignoring case, switches
     * to remove. If the list exists but has no match, neither row is changed here, so the layout's
     * own visibility stays.
     */
    private void checkForIsFavourite() {
        if (sessionManager.isFavouritesAdded() == false) {
            addToFavouritesLayout.setVisibility(View.VISIBLE);
            removeFromFavouritesLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, String> favouritesJson = sessionManager.getFavourites();
            favouritesGetJson = favouritesJson.get(UserSessionManager.KEY_FAVOURITES);

            try {
                // A parse failure is only printed, leaving both rows as the layout set them.
                JSONArray jsonArray = new JSONArray(favouritesGetJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (videoId.equalsIgnoreCase(jsonObject.getString("videoId"))) {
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
     * Same decision for watch later: with nothing saved the add row shows; a case-insensitive
     * videoId match switches to the remove row; no match leaves both rows as the layout defines
     * them.
     */
    private void checkForIsWatchLater() {
        if (sessionManager.isWatchLaterAdded() == false) {
            watchLaterLayout.setVisibility(View.VISIBLE);
            removeFromWatchLaterLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, String> watchLaterJson = sessionManager.getWatchLater();
            watchLaterGetJson = watchLaterJson.get(UserSessionManager.KEY_WATCH_LATER);

            try {
                // On a parse failure the stack trace is printed and both rows keep the visibility
                // from the layout.
                JSONArray jsonArray = new JSONArray(watchLaterGetJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (videoId.equalsIgnoreCase(jsonObject.getString("videoId"))) {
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
