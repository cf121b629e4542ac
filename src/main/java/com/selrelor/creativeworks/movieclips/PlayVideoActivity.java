/*
 * Shows a YouTube embed page for the video named in the intent and fills a two-column list from
 * one of two sources, chosen by the "FromActivity" extra. onCreate wires the views, the banner and
 * the adapter, starts playback, creates the Volley queue and then calls getMoreVideos. The
 * favourites and watch later lists are read from UserSessionManager at once, with no request.
 * Playlist and channel lists come from a queued GET whose listener appends to playVideoItemModels,
 * the list the adapter also holds. A row tap goes through cardViewListener back into playVideo,
 * and the retry button reruns getMoreVideos.
 */
package com.selrelor.creativeworks.movieclips;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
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
import com.selrelor.creativeworks.movieclips.Adapters.PlayVideoItemAdapter;
import com.selrelor.creativeworks.movieclips.Holders.PlayVideoItemHolder;
import com.selrelor.creativeworks.movieclips.Models.PlayVideoItemModel;
import com.selrelor.creativeworks.movieclips.Utility.ApplicationUrls;
import com.selrelor.creativeworks.movieclips.Utility.Constants;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the video of the "VideoId" extra in a WebView and lists more videos below it from the list
 * it was opened from ("FromActivity"); a tap on one of them plays it.
 */
public class PlayVideoActivity extends AppCompatActivity implements PlayVideoItemHolder.MyViewHolder {

    ImageView navigateBack;
    TextView toolbarTitle, noInternetText;
    Button tryAgainButton;
    WebView webView;
    Typeface typeface_bold;

    private AdView adView;
    AVLoadingIndicatorView indicatorView;
    LinearLayout internetLayout;

    RecyclerView recyclerView;
    PlayVideoItemAdapter adapter;
    /**
     * The adapter holds this same list object. getMoreVideos only appends to it, and
     * cardViewListener indexes it by adapter position, so the two stay aligned.
     */
    ArrayList<PlayVideoItemModel> playVideoItemModels;
    UserSessionManager sessionManager;
    /**
     * A null or unknown fromActivity is never dereferenced, because every comparison calls equals
     * on a string literal. It then falls through to the default channel. playListId is read only
     * when fromActivity is "PlayList".
     */
    String fromActivity, playListId;
    /**
     * Must exist before the first getMoreVideos call, because the network branch adds its request
     * here. onDestroy stops it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        sessionManager = new UserSessionManager(getApplicationContext());
        fromActivity = getIntent().getStringExtra("FromActivity");
        playListId = getIntent().getStringExtra("PlaylistId");

        typeface_bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu_bold.ttf");

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface_bold);

        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // Stays visible until the stored list is read or the request succeeds or fails.
        indicatorView.setVisibility(View.VISIBLE);

        navigateBack = (ImageView) findViewById(R.id.navigate_back);
        navigateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.video_web_view);
        // The embed page plays inside this WebView, so JavaScript and a chrome client are set
        // before playVideo loads any URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        internetLayout = (LinearLayout) findViewById(R.id.internet_layout);
        noInternetText = (TextView) findViewById(R.id.no_internet_text);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);

        noInternetText.setTypeface(typeface_bold);

        tryAgainButton.setTypeface(typeface_bold);
        // Reachable only after a NoConnectionError has shown internetLayout. It restores the
        // spinner and repeats the whole source selection.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetLayout.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
                getMoreVideos();
            }
        });

        // The banner is built in code and added to banner_container. Its listener callbacks are
        // empty, so ad load failures change nothing else on the screen.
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

        playVideoItemModels = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.cart_view_recycler);
        recyclerView.setHasFixedSize(true);
        // Two columns. setHasFixedSize is set because items never change the RecyclerView's own
        // size.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Passes this activity, which implements the holder's cardViewListener callback, so row
        // taps come back here.
        adapter = new PlayVideoItemAdapter(playVideoItemModels, this, R.layout.play_video_list_item);
        recyclerView.setAdapter(adapter);

        // Playback starts at once from the intent extras and does not wait for the list below to
        // load.
        playVideo(getIntent().getStringExtra("VideoId"), getIntent().getStringExtra("VideoName"));
        // Created before getMoreVideos on the next line, which needs it for the network branch.
        requestQueue = Volley.newRequestQueue(PlayVideoActivity.this);
        getMoreVideos();
    }

    /**
     * Sets the toolbar title and loads the embed path with the id appended. For id "abc", the page
     * loaded ends in "/embed/abc". It runs once from onCreate and again on each row tap.
     */
    private void playVideo(String videoId, String videoName) {
        toolbarTitle.setText(videoName);
        webView.loadUrl("https://www.youtube.com/embed/" + videoId);
    }

    /**
     * Fills the list below the player from the source the video was opened from: the stored
     * favourites or watch later list, the playlist's items, or the matching channel's videos.
     */
    private void getMoreVideos() {

        // Local branch: the list comes from stored JSON, so the spinner can be hidden before
        // parsing.
        if ("Favourites".equals(fromActivity) || "WatchLater".equals(fromActivity)) {
            indicatorView.hide();
            String storedJson = "Favourites".equals(fromActivity)
                    ? sessionManager.getFavourites().get(UserSessionManager.KEY_FAVOURITES)
                    : sessionManager.getWatchLater().get(UserSessionManager.KEY_WATCH_LATER);
            try {
                // Each stored entry must have videoId, videoName and videoImageUrl. Any other
                // keys, such as videoDate, are ignored. A missing key throws JSONException, which
                // ends the parse at the catch below.
                JSONArray storedArray = new JSONArray(storedJson);
                for (int i = 0; i < storedArray.length(); i++) {
                    JSONObject storedObject = storedArray.getJSONObject(i);
                    PlayVideoItemModel model = new PlayVideoItemModel();
                    model.setVideoId(storedObject.getString("videoId"));
                    model.setVideoName(storedObject.getString("videoName"));
                    model.setVideoImageUrl(storedObject.getString("videoImageUrl"));
                    playVideoItemModels.add(model);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returning here keeps the network branch from also running for saved lists.
            return;
        }

        String url;
        // Only one page is requested, so maxResults caps the list at 50 playlist items.
        if ("PlayList".equals(fromActivity)) {
            url = ApplicationUrls.GET_VIDEOS_FROM_PLAYLIST + playListId + "&key=" + Constants.API_KEY + "&part=snippet&maxResults=50";
        } else {
            // "Trailers" maps to TRAILERS_CHANNEL_ID and "Horror" to HORROR_CHANNEL_ID. Anything
            // else, including null, uses CHANNEL_ID. Results are ordered by date, at most 50.
            String channelId = "Trailers".equals(fromActivity) ? Constants.TRAILERS_CHANNEL_ID
                    : "Horror".equals(fromActivity) ? Constants.HORROR_CHANNEL_ID : Constants.CHANNEL_ID;
            url = ApplicationUrls.GET_VIDEOS_FROM_CHANNEL + Constants.API_KEY + "&channelId=" + channelId
                    + "&part=snippet,id&order=date&maxResults=50";
        }

        // Volley delivers both listeners on the main thread, which is why they change views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responce) {
                Log.d("DevLog", "Sucesses-Videos : " + responce);
                try {
                    // The spinner is hidden before parsing, so it goes away even when the body is
                    // not the expected JSON.
                    indicatorView.setVisibility(View.GONE);
                    // The body must be an object with an "items" array. Otherwise JSONException is
                    // thrown, caught and logged, and the list is left as it was.
                    JSONArray jsonArray = new JSONObject(responce).getJSONArray("items");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject itemJsonObject = jsonArray.getJSONObject(j);
                        JSONObject snipptJsonObject = itemJsonObject.getJSONObject("snippet");
                        // Playlist items carry the video id in snippet.resourceId, search results in id.
                        JSONObject idItemObj = snipptJsonObject.has("resourceId")
                                ? snipptJsonObject.getJSONObject("resourceId") : itemJsonObject.getJSONObject("id");
                        // Items whose id object has no videoId, such as channel or playlist search
                        // results, are skipped rather than added with an empty id.
                        if (idItemObj.has("videoId")) {
                            PlayVideoItemModel model = new PlayVideoItemModel();
                            model.setVideoId(idItemObj.getString("videoId"));
                            model.setVideoName(snipptJsonObject.getString("title"));
                            model.setVideoImageUrl(snipptJsonObject.getJSONObject("thumbnails").getJSONObject("high").getString("url"));
                            playVideoItemModels.add(model);
                        }
                    }
                    // Notified once, after every item has been appended.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("EXCEPITONMESSAGE", "A-JSONException :" + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                indicatorView.setVisibility(View.GONE);
                // Only a lost connection shows the retry layout. Timeouts and server errors just
                // hide the spinner and leave the list as it was.
                if (error instanceof NoConnectionError) {
                    internetLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The request runs asynchronously, so getMoreVideos returns before any items arrive.
        requestQueue.add(stringRequest);
    }

    @Override
    public void cardViewListener(int position) {
        // Position is an index into playVideoItemModels. The list stays unchanged while the
        // WebView and the title switch to the tapped video.
        PlayVideoItemModel model = playVideoItemModels.get(position);
        playVideo(model.getVideoId(), model.getVideoName());
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Stops the queue's dispatchers so no further queued requests are processed for this
        // finished screen.
        requestQueue.stop();
        super.onDestroy();
    }
}
