/*
 * Shows the newest videos of one channel in a two-column grid and pages through them 50 at a time.
 * onCreate builds the views, the banner ad, the grid and a Volley queue, then calls
 * getLatestVideos(null) for the first page. Each response appends rows to latestVideosModelLists
 * and notifies the adapter. The scroll listener, loadingPage, nextCount and nextPageToken together
 * decide when the next page is requested. A connection failure shows internetLayout, whose button
 * retries with the saved token; requestQueue is created just before the first getLatestVideos
 * call, which adds to it.
 */
package com.selrelor.creativeworks.movieclips;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.selrelor.creativeworks.movieclips.Adapters.LatestVideosListAdapter;
import com.selrelor.creativeworks.movieclips.Holders.LatestVideosListHodler;
import com.selrelor.creativeworks.movieclips.Models.LatestVideosModelList;
import com.selrelor.creativeworks.movieclips.Utility.ApplicationUrls;
import com.selrelor.creativeworks.movieclips.Utility.Constants;
import com.selrelor.creativeworks.movieclips.Utility.TypefaceSpan;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen: the channel's latest videos, newest first, in a two-column grid, with the next
 * 50 loaded on scrolling to the bottom. Its action bar menu opens the other screens.
 */
public class MainActivity extends AppCompatActivity implements LatestVideosListHodler.MyViewHolder {

    TextView noInternetText;
    Button tryAgainButton;
    Typeface typeface_bold;

    private AdView adView;
    AVLoadingIndicatorView indicatorView;

    RecyclerView recyclerView;
    LatestVideosListAdapter adapter;
    ArrayList<LatestVideosModelList> latestVideosModelLists;
    /**
     * upCount is 1 only when the latest scroll step moved down (dy > 0) and 0 after any other
     * step. Its starting value is neither, so no page load can start until the user has scrolled
     * down once. nextCount is 1 while the last non-empty response carried a nextPageToken, and 0
     * otherwise.
     */
    int upCount = 108, nextCount = 0;
    /**
     * True from the moment a request is built until its success or error callback runs; the scroll
     * listener checks it so a second request is not sent while one is still pending.
     */
    boolean loadingPage;
    RequestQueue requestQueue;

    LinearLayout internetLayout;
    /**
     * Token for the next page, kept from the last response that had one. It is still null before
     * the first response, so a retry at that point fetches the first page.
     */
    String nextPageToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SpannableString title = new SpannableString(getString(R.string.app_name));
        // Applies the asset font to every character of the title; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the span from growing over text inserted at either end.
        title.setSpan(new TypefaceSpan(this, "milkshake.ttf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(title);

        typeface_bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu_bold.ttf");

        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.avi);
        indicatorView.setVisibility(View.VISIBLE);

        internetLayout = (LinearLayout) findViewById(R.id.internet_layout);
        noInternetText = (TextView) findViewById(R.id.no_internet_text);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);

        noInternetText.setTypeface(typeface_bold);

        tryAgainButton.setTypeface(typeface_bold);
        // Retry hides the no-connection layout, shows the spinner and asks again with
        // nextPageToken, so after a failed later page it repeats that same page rather than
        // starting from the first.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetLayout.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
                getLatestVideos(nextPageToken);
            }
        });

        adView = new AdView(this, Constants.FACEBOOK_BANNER_PLACEMENT_ID, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adView.loadAd();

        latestVideosModelLists = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.cart_view_recycler);
        // Declares that the RecyclerView's own size does not depend on the adapter's contents, so
        // adding rows does not force a relayout of the list view itself.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getLatestVideos appends to latestVideosModelLists and then calls notifyDataSetChanged on
        // this adapter.
        adapter = new LatestVideosListAdapter(latestVideosModelLists, this, R.layout.latest_videos_list_item);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down. A page
                // is requested only when the last step was downward, the last response had a next
                // token and nothing is pending; e.g. with upCount 1, nextCount 1 and loadingPage
                // false, settling at the bottom sends the request. An upward flick (upCount 0) or
                // a page already loading does nothing.
                if (!recyclerView.canScrollVertically(1)) {
                    if (upCount == 1 && nextCount == 1 && !loadingPage) {

                        indicatorView.show();
                        getLatestVideos(nextPageToken);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the vertical change of this scroll step; a positive value moves toward
                // later rows, and zero counts as not downward.
                if (dy > 0) {
                    upCount = 1;
                } else {
                    upCount = 0;
                }
            }
        });

        requestQueue = Volley.newRequestQueue(MainActivity.this);
        // A null token leaves the pageToken parameter off the URL, so this asks for the first
        // page.
        getLatestVideos(null);
    }

    /**
     * Fetches one page of the channel's videos, the first when pageToken is null, and appends it
     * to the list the adapter holds.
     */
    private void getLatestVideos(String pageToken) {

        // Set before the request is queued so that reaching the bottom during the wait cannot
        // queue a duplicate.
        loadingPage = true;

        // ApplicationUrls.GET_VIDEOS_FROM_CHANNEL is followed directly by the key, then the
        // channel, date order and a 50-item page. The pageToken parameter is added only when a
        // token is given; e.g. token X ends the URL in "&pageToken=X".
        String url = ApplicationUrls.GET_VIDEOS_FROM_CHANNEL + Constants.API_KEY + "&channelId=" + Constants.CHANNEL_ID
                + "&part=snippet,id&order=date&maxResults=50" + (pageToken == null ? "" : "&pageToken=" + pageToken);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responce) {
                Log.d("DevLog", "Sucesses-Videos : " + responce);
                // Cleared before parsing, so a parse failure still lets a later scroll or retry
                // ask again.
                loadingPage = false;
                try {

                    indicatorView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(responce);

                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    // An empty items array leaves nextCount, nextPageToken and the list exactly as
                    // they were.
                    if (jsonArray.length() != 0){
                        // A response without nextPageToken is the last page: nextCount 0 stops
                        // further scroll loads, while the old token stays in the field.
                        if (jsonObject.has("nextPageToken")){
                            nextCount = 1;
                            nextPageToken = jsonObject.getString("nextPageToken");
                        }else {
                            nextCount = 0;
                        }

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(j);

                            LatestVideosModelList latestVideosModelList = new LatestVideosModelList();
                            // videoId keeps the item's raw id value; the playable id is read from
                            // id.videoId below.
                            latestVideosModelList.setVideoId(itemJsonObject.getString("id"));
                            JSONObject snipptJsonObject = itemJsonObject.getJSONObject("snippet");
                            JSONObject thumbnailsJsonObject = snipptJsonObject.getJSONObject("thumbnails");
                            JSONObject highJsonObject = thumbnailsJsonObject.getJSONObject("high");
                            latestVideosModelList.setVideoImageUrl(highJsonObject.getString("url"));
                            latestVideosModelList.setVideoName(snipptJsonObject.getString("title"));
                            latestVideosModelList.setUpdatedVideoTime(snipptJsonObject.getString("publishedAt"));

                            JSONObject idItemObj = itemJsonObject.getJSONObject("id");
                            // Only items whose id object has a videoId are added, so a page of 50
                            // items can add fewer rows.
                            if (idItemObj.has("videoId")) {
                                latestVideosModelList.setPlayVideoId(idItemObj.getString("videoId"));
                                latestVideosModelLists.add(latestVideosModelList);
                            }

                        }
                        // One full refresh after the whole page has been appended.
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("EXCEPITONMESSAGE", "A-JSONException :" + e.getMessage());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure also clears loadingPage and hides the spinner. Only NoConnectionError
                // shows the retry layout; other errors leave the screen as it is.
                loadingPage = false;
                indicatorView.setVisibility(View.GONE);
                if (error instanceof NoConnectionError) {
                    noInternetAlert();
                }
            }
        });

        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, so they can touch the views directly.
        requestQueue.add(stringRequest);
    }

    private void noInternetAlert() {
        internetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item opens its screen and returns true; the playlists item opens
        // TrendingVideosActivity. Other ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.action_trailers:
                startActivity(new Intent(this, TrailersActivity.class));
                return true;
            case R.id.action_horror:
                startActivity(new Intent(this, HorrorActivity.class));
                return true;
            case R.id.action_playlists:
                startActivity(new Intent(this, TrendingVideosActivity.class));
                return true;
            case R.id.action_favourites:
                startActivity(new Intent(this, MyFavouritesActivity.class));
                return true;
            case R.id.action_watch_later:
                startActivity(new Intent(this, WatchLaterActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void cardViewListener(int position) {

    }

    @Override
    public void onDestroy() {
        // Releases the banner and stops requestQueue's dispatchers, so no further queued request
        // is sent once the screen is gone.
        if (adView != null) {
            adView.destroy();
        }
        requestQueue.stop();
        super.onDestroy();
    }
}
