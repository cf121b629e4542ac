/*
 * Shows a bottom-sheet menu for a video in the watch-later list with three actions: share its URL,
 * share the app, or remove it from the stored watch-later JSON array. The selected video comes
 * from static fields on WatchLaterListAdapter, and each action closes the sheet through
 * WatchLaterListAdapter.bottomSheetFragment, so the adapter must set both before showing it. After
 * a removal attempt, the static WatchLaterActivity.updateWatchLaterVideos() is called so the list
 * screen can reload from the session.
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

import com.selrelor.creativeworks.movieclips.Adapters.WatchLaterListAdapter;
import com.selrelor.creativeworks.movieclips.R;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;
import com.selrelor.creativeworks.movieclips.WatchLaterActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetForWatchLater extends BottomSheetDialogFragment {

    View view;
    LinearLayout shareAppLayout, shareVideoLayout, removeFromWatchLaterLayout;
    UserSessionManager sessionManager;
    Typeface typeface;
    TextView shareAppText, shareVideoText, removeFromWatchLaterText;

    /**
     * Raw watch-later JSON, reloaded from the session on each removal click, so nothing stale is
     * reused.
     */
    String watchLaterGetJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bottom_sheet_watch_later, container, false);
        // All watch-later reads and writes go through this session manager, made anew on every
        // view creation.
        sessionManager = new UserSessionManager(getActivity());
        // The font comes from assets and is applied to the three labels, so a missing asset fails
        // inflation here.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "ubuntu.ttf");
        shareAppText = (TextView) view.findViewById(R.id.share_app_text);
        shareVideoText = (TextView) view.findViewById(R.id.share_video_text);
        removeFromWatchLaterText = (TextView) view.findViewById(R.id.remove_from_watch_later_text);
        shareAppText.setTypeface(typeface);
        shareVideoText.setTypeface(typeface);
        removeFromWatchLaterText.setTypeface(typeface);
        removeFromWatchLaterLayout = (LinearLayout) view.findViewById(R.id.remove_from_watch_later_layout);
        shareAppLayout = (LinearLayout) view.findViewById(R.id.share_app_layout);
        shareVideoLayout = (LinearLayout) view.findViewById(R.id.share_video_layout);

        shareVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Watch and enjoy this awesome video here - ");
                // The shared text is the adapter's videoUrl for the selected video.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, WatchLaterListAdapter.videoUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                WatchLaterListAdapter.bottomSheetFragment.dismiss();
            }
        });

        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a fixed text about the app. It does not depend on the selected video.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Cool app to have your all movieclips videos from here - https://play.google.com/store/apps/details?id=com.selrelor.creativeworks.movieclips");
                startActivity(Intent.createChooser(i, "Share via"));
                WatchLaterListAdapter.bottomSheetFragment.dismiss();
            }
        });

        removeFromWatchLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the stored array and drops every entry whose videoId equals
                // WatchLaterListAdapter.videoId, ignoring case.
                HashMap<String, String> watchLater = sessionManager.getWatchLater();
                watchLaterGetJson = watchLater.get(UserSessionManager.KEY_WATCH_LATER);

                try {
                    JSONArray mainArray = new JSONArray(watchLaterGetJson);

                    for (int i = 0; i < mainArray.length(); i++) {

                        JSONObject jsonObject = mainArray.getJSONObject(i);

                        String id = jsonObject.getString("videoId");

                        if (WatchLaterListAdapter.videoId.equalsIgnoreCase(id)) {
                            // JSONArray.remove is available only from API 19 (KITKAT). Below that,
                            // nothing is removed or saved, though the sheet still closes and the
                            // list is still refreshed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The post-decrement revisits the slot the shift refills, so
                                // repeated entries for one video are all removed. The array is
                                // saved after each removal.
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
                // The dismiss comes first and the refresh second, after any save above. Both run
                // even when nothing matched or parsing failed.
                WatchLaterListAdapter.bottomSheetFragment.dismiss();
                WatchLaterActivity.updateWatchLaterVideos();
            }
        });

        return view;
    }
}
