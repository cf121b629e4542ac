/*
 * Shows the videos of one playlist in a two-column grid, 50 per request, and loads the next page
 * when the user scrolls down to the end. onCreate reads the playlist id and title from the
 * "playlistID" and "playlistName" extras, then builds the views, banner ad and grid. It then calls
 * getPlayListVideos(null) for the first page. Each response appends rows and stores the next page
 * token. loadingPage, upCount and nextCount gate the scroll-triggered loads, and a connection
 * failure shows a retry layout that asks again with the saved token.
 */
package com.selrelor.creativeworks.movieclips;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.selrelor.creativeworks.movieclips.Adapters.PlayListVideosAdapter;
import com.selrelor.creativeworks.movieclips.Holders.PlayListVideosHolder;
import com.selrelor.creativeworks.movieclips.Models.PlayListVideosModelList;
import com.selrelor.creativeworks.movieclips.Utility.ApplicationUrls;
import com.selrelor.creativeworks.movieclips.Utility.Constants;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos of the playlist named by the "playlistID" and "playlistName" extras, in a two-column
 * grid, with the next 50 loaded on scrolling to the bottom.
 */
public class PlayListVideosActivity extends AppCompatActivity implements PlayListVideosHolder.MyViewHolder {

    ImageView navigateBack;
    TextView toolbarTitle, noInternetText;
    Button tryAgainButton;
    Typeface typeface_bold;

    private AdView adView;
    AVLoadingIndicatorView indicatorView;

    RecyclerView recyclerView;
    PlayListVideosAdapter adapter;
    ArrayList<PlayListVideosModelList> playListVideosModelLists;
    /**
     * upCount is 1 only after a downward scroll step and 0 after any other; its starting value is
     * neither, so nothing loads on scroll until the user has scrolled down once. nextCount is 1
     * while the last non-empty response had a nextPageToken.
     */
    int upCount = 108, nextCount = 0;
    /**
     * True while a request is pending, from just before it is queued until either callback runs.
     */
    boolean loadingPage;
    RequestQueue requestQueue;

    LinearLayout internetLayout;
    /**
     * Kept from the last response that had one; null before the first response, so a retry then
     * fetches page one again.
     */
    String nextPageToken;

    /**
     * The playlist on screen; PlayListVideosAdapter passes it on to PlayVideoActivity.
     */
    public static String playListId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list_videos);

        typeface_bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu_bold.ttf");

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface_bold);

        // Written on each onCreate, so the static field names the playlist of the most recently
        // created screen.
        playListId = getIntent().getStringExtra("playlistID");
        toolbarTitle.setText(getIntent().getStringExtra("playlistName"));

        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.avi);
        indicatorView.setVisibility(View.VISIBLE);

        navigateBack = (ImageView) findViewById(R.id.navigate_back);
        navigateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        internetLayout = (LinearLayout) findViewById(R.id.internet_layout);
        noInternetText = (TextView) findViewById(R.id.no_internet_text);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);

        noInternetText.setTypeface(typeface_bold);

        tryAgainButton.setTypeface(typeface_bold);
        // Retry asks again with nextPageToken, so a failed later page is repeated rather than the
        // list starting over.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetLayout.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
                getPlayListVideos(nextPageToken);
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

        playListVideosModelLists = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.cart_view_recycler);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getPlayListVideos appends to playListVideosModelLists and then calls
        // notifyDataSetChanged on this adapter.
        adapter = new PlayListVideosAdapter(playListVideosModelLists, this, R.layout.play_list_videos_list_item);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when the list cannot move further down, the last step was downward, a
                // next token exists and nothing is pending; e.g. upCount 1, nextCount 1,
                // loadingPage false sends the request, while upCount 0 or loadingPage true does
                // nothing.
                if (!recyclerView.canScrollVertically(1)) {
                    if (upCount == 1 && nextCount == 1 && !loadingPage) {

                        indicatorView.show();
                        getPlayListVideos(nextPageToken);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy moves toward later rows; zero counts as not downward.
                if (dy > 0) {
                    upCount = 1;
                } else {
                    upCount = 0;
                }
            }
        });

        requestQueue = Volley.newRequestQueue(PlayListVideosActivity.this);
        // A null token leaves pageToken off the URL, so this fetches the first page.
        getPlayListVideos(null);
    }

    /**
     * Fetches one page of the playlist's videos, the first when pageToken is null, and appends it
     * to the list the adapter holds.
     */
    private void getPlayListVideos(String pageToken) {

        // Set before queueing so a bottom-of-list scroll during the wait cannot send a duplicate.
        loadingPage = true;

        // GET_VIDEOS_FROM_PLAYLIST is followed directly by the playlist id, then the key, the
        // snippet part and a 50-item page. A call with token X ends the URL in "&pageToken=X";
        // null adds nothing.
        String url = ApplicationUrls.GET_VIDEOS_FROM_PLAYLIST + playListId + "&key=" + Constants.API_KEY
                + "&part=snippet&maxResults=50" + (pageToken == null ? "" : "&pageToken=" + pageToken);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responce) {
                Log.d("DevLog", "Sucesses-Videos : " + responce);
                // Cleared before parsing so a parse failure still allows a later scroll or retry.
                loadingPage = false;
                try {

                    indicatorView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(responce);

                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    // An empty items array leaves nextCount, nextPageToken and the list unchanged.
                    if (jsonArray.length() != 0){
                        // No nextPageToken marks the last page: nextCount 0 stops scroll loads,
                        // and the old token stays in the field.
                        if (jsonObject.has("nextPageToken")){
                            nextCount = 1;
                            nextPageToken = jsonObject.getString("nextPageToken");
                        }else {
                            nextCount = 0;
                        }

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(j);

                            PlayListVideosModelList playListVideosModelList = new PlayListVideosModelList();
                            JSONObject snipptJsonObject = itemJsonObject.getJSONObject("snippet");
                            JSONObject thumbnailsJsonObject = snipptJsonObject.getJSONObject("thumbnails");
                            JSONObject highJsonObject = thumbnailsJsonObject.getJSONObject("high");
                            playListVideosModelList.setVideoImageUrl(highJsonObject.getString("url"));
                            playListVideosModelList.setPlayListVideoName(snipptJsonObject.getString("title"));
                            playListVideosModelList.setPlayListUpdatedVideoTime(snipptJsonObject.getString("publishedAt"));
                            // The playable id is snippet.resourceId.videoId. Unlike the channel
                            // list, every item is added, and an item lacking resourceId throws and
                            // ends the page.
                            playListVideosModelList.setPlayVideoId(snipptJsonObject.getJSONObject("resourceId").getString("videoId"));
                            playListVideosModelLists.add(playListVideosModelList);

                        }
                        // One refresh after the whole page is appended.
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
                // Any failure clears loadingPage and hides the spinner; only NoConnectionError
                // also shows the retry layout.
                loadingPage = false;
                indicatorView.setVisibility(View.GONE);
                if (error instanceof NoConnectionError) {
                    noInternetAlert();
                }
            }
        });

        // Volley sends the request off the main thread and runs both callbacks on the main thread,
        // so they may update views directly.
        requestQueue.add(stringRequest);
    }

    private void noInternetAlert() {
        internetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void cardViewListener(int position) {

    }

    @Override
    public void onDestroy() {
        // Releases the banner and stops requestQueue's dispatchers so no queued request is sent
        // after the screen closes.
        if (adView != null) {
            adView.destroy();
        }
        requestQueue.stop();
        super.onDestroy();
    }
}
