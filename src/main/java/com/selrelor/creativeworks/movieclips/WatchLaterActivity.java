/*
 * Shows the saved watch-later videos in a two-column grid, reading them from a JSON array string
 * kept by UserSessionManager rather than from the network. onCreate creates the session manager
 * and wires the views, a banner ad and the adapter, then calls getWatchLaterVideos. That method
 * either shows the empty-state image and text or parses each stored entry into a
 * WatchLaterModelList appended to the shared list. The views, list, adapter and session manager
 * are static, so updateWatchLaterVideos can clear and rebuild the list without an activity
 * instance.
 */
package com.selrelor.creativeworks.movieclips;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.selrelor.creativeworks.movieclips.Adapters.WatchLaterListAdapter;
import com.selrelor.creativeworks.movieclips.Holders.WatchLaterListHolder;
import com.selrelor.creativeworks.movieclips.Models.WatchLaterModelList;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchLaterActivity extends AppCompatActivity implements WatchLaterListHolder.MyViewHolder {

    ImageView navigateBack;
    TextView toolbarTitle;
    Button tryAgainButton;
    LinearLayout internetLayout;

    /**
     * These are static so the static loader can reach them. Each onCreate overwrites them with the
     * views of the instance being created.
     */
    static AVLoadingIndicatorView indicatorView;
    static ImageView noWatchLaterImage;
    static TextView noWatchLaterText;
    /**
     * Holds the JSON text last read from the session, used between reading and parsing in
     * getWatchLaterVideos.
     */
    static String watchLaterGetJson;
    static UserSessionManager sessionManager;

    static RecyclerView recyclerView;
    static ArrayList<WatchLaterModelList> watchLaterModelLists;
    static WatchLaterListAdapter adapter;

    TextView noInternetText;

    Typeface typeface_rajdhani;
    Typeface typeface_regular;
    Typeface typeface_bold;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_later);

        // Must exist before getWatchLaterVideos runs, because that method reads it with no null
        // check.
        sessionManager = new UserSessionManager(getApplicationContext());

        typeface_regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu.ttf");
        typeface_bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu_bold.ttf");
        typeface_rajdhani = Typeface.createFromAsset(getApplicationContext().getAssets(), "rajdhani-bold.ttf");

        indicatorView = (AVLoadingIndicatorView)findViewById(R.id.avi);
        // Shown at the start; getWatchLaterVideos hides it first thing on both of its branches.
        indicatorView.setVisibility(View.VISIBLE);

        internetLayout=(LinearLayout)findViewById(R.id.internet_layout);
        noInternetText=(TextView)findViewById(R.id.no_internet_text);
        tryAgainButton=(Button)findViewById(R.id.try_again_button);
        toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface_bold);

        noInternetText.setTypeface(typeface_bold);
        tryAgainButton.setTypeface(typeface_bold);

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the retry layout and reloads from the stored session data.
                internetLayout.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
                getWatchLaterVideos();
            }
        });

        //Banner Ads
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        adContainer.addView(adView);

        // All four callbacks are empty, so ad events change nothing on this screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        adView.loadAd();

        navigateBack=(ImageView)findViewById(R.id.navigate_back);
        navigateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        noWatchLaterImage=(ImageView)findViewById(R.id.no_watch_later_image);
        noWatchLaterText=(TextView)findViewById(R.id.no_watch_later_text);
        noWatchLaterText.setTypeface(typeface_regular);

        watchLaterModelLists=new ArrayList<>();
        recyclerView= (RecyclerView)findViewById(R.id.cart_view_recycler);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        // The adapter receives watchLaterModelLists, which getWatchLaterVideos appends to and
        // updateWatchLaterVideos clears.
        adapter = new WatchLaterListAdapter(watchLaterModelLists,this,R.layout.watch_later_list_item);
        recyclerView.setAdapter(adapter);

        getWatchLaterVideos();
    }

    /**
     * Chooses between the empty state and the grid in two steps: first the session flag, then the
     * length of the stored array. For example, a set flag with stored text "[]" still ends on the
     * empty state. Entries are appended, so a caller that reloads must clear the list first, as
     * updateWatchLaterVideos does.
     */
    private static void getWatchLaterVideos() {

        if (!sessionManager.isWatchLaterAdded()){
            indicatorView.hide();
            noWatchLaterImage.setVisibility(View.VISIBLE);
            noWatchLaterText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            indicatorView.hide();
            noWatchLaterImage.setVisibility(View.GONE);
            noWatchLaterText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            HashMap<String, String> user = sessionManager.getWatchLater();
            watchLaterGetJson = user.get(UserSessionManager.KEY_WATCH_LATER);

            try {
                // Text that is not a JSON array throws JSONException. The catch below only prints
                // a stack trace, leaving the grid shown with the rows it already had.
                JSONArray wishArray=new JSONArray(watchLaterGetJson);

                if (wishArray.length()==0){
                    noWatchLaterImage.setVisibility(View.VISIBLE);
                    noWatchLaterText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else {

                    noWatchLaterImage.setVisibility(View.GONE);
                    noWatchLaterText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    for (int i=0;i<wishArray.length();i++){
                        JSONObject wishObject=wishArray.getJSONObject(i);
                        WatchLaterModelList model=new WatchLaterModelList();

                        // Each entry needs videoImageUrl, videoName, videoDate and videoId. A
                        // missing key throws, which stops the loop and skips notifyDataSetChanged,
                        // though earlier entries stay in the list.
                        model.setWatchLaterVideoImageUrl(wishObject.getString("videoImageUrl"));
                        model.setWatchLaterVideoName(wishObject.getString("videoName"));
                        model.setWatchLaterVideoTime(wishObject.getString("videoDate"));
                        model.setWatchLaterVideoId(wishObject.getString("videoId"));

                        watchLaterModelLists.add(model);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads from the session: it shows the spinner, empties the list so rows are not added
     * twice, and rebuilds the list. It uses whatever views the static fields point at, so an
     * activity must have been created first.
     */
    static public void updateWatchLaterVideos() {
        indicatorView.show();
        watchLaterModelLists.clear();
        getWatchLaterVideos();
    }

    @Override
    public void onDestroy() {
        // Releases the banner ad's resources before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Required by the implemented holder interface. With its empty body, a card callback changes
     * nothing on this screen.
     */
    @Override
    public void cardViewListener(int position) {

    }
}
