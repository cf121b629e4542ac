/*
 * Shows a two-column grid of trailer videos from one channel, fetched as JSON pages over Volley
 * and appended to one list that is handed to the adapter. onCreate builds the views, the banner ad
 * and the scroll listener, then requests the first page with getTrailerVideos; later pages come
 * from getMoreTrailerVideos, which sends the nextPageToken saved from the previous response.
 * Paging is gated by the flags lastCount, upCount and nextCount plus loadingPage, which the scroll
 * listener and the response handlers share. A connection failure shows the no-internet layout,
 * whose retry button picks the first or a later page depending on whether a token has been stored.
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

import com.android.volley.NetworkResponse;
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
import com.selrelor.creativeworks.movieclips.Adapters.TrailersListAdapter;
import com.selrelor.creativeworks.movieclips.Holders.TrailersListHolder;
import com.selrelor.creativeworks.movieclips.Models.TrailersModelList;
import com.selrelor.creativeworks.movieclips.Utility.ApplicationUrls;
import com.selrelor.creativeworks.movieclips.Utility.Constants;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to the adapter as the TrailersListHolder.MyViewHolder callback, whose
 * cardViewListener takes a card position.
 */
public class TrailersActivity extends AppCompatActivity implements TrailersListHolder.MyViewHolder {

    ImageView navigateBack;
    TextView toolbarTitle, noInternetText;
    Button tryAgainButton;
    Typeface typeface_regular, typeface_bold, typeface_milkshake;

    private AdView adView;
    AVLoadingIndicatorView indicatorView;

    RecyclerView recyclerView;
    TrailersListAdapter adapter;
    ArrayList<TrailersModelList> trailersModelLists;
    /**
     * Each paging flag is 1 while its condition holds; lastCount and upCount start at 108, a value
     * other than 1, so the gate stays shut until a scroll sets them, and nextCount stays 0 until a
     * response reports a further page.
     */
    int lastCount = 108, upCount = 108, nextCount = 0;
    /**
     * True while a later page is being fetched, so the gate does not request the same page again.
     */
    boolean loadingPage;
    RequestQueue requestQueue;

    LinearLayout internetLayout;
    /**
     * Holds the token from the latest non-empty response that had one; it stays null until then,
     * which is how the retry button tells a failed first page from a failed later page. A response
     * without a token does not clear it; only nextCount drops to 0.
     */
    String nextPageToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailers);

        // Typefaces are loaded from the app's assets once here and reused for the toolbar and
        // no-internet views.
        typeface_regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu.ttf");
        typeface_bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu_bold.ttf");

        typeface_milkshake = Typeface.createFromAsset(getApplicationContext().getAssets(), "milkshake.ttf");

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface_bold);

        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The spinner is visible from the start because getTrailerVideos runs at the end of
        // onCreate; each response and error handler hides it again.
        indicatorView.setVisibility(View.VISIBLE);

        navigateBack = (ImageView) findViewById(R.id.navigate_back);
        navigateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrailersActivity.this.finish();
            }
        });

        internetLayout = (LinearLayout) findViewById(R.id.internet_layout);
        noInternetText = (TextView) findViewById(R.id.no_internet_text);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);

        noInternetText.setTypeface(typeface_bold);

        tryAgainButton.setTypeface(typeface_bold);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying fetches the page that failed: the first page until one has loaded,
                // then the page that nextPageToken names.
                internetLayout.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
                if (nextPageToken == null) getTrailerVideos(); else getMoreTrailerVideos();
            }
        });

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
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

        // The ad is requested only after its listener is attached, so load results reach the
        // listener.
        adView.loadAd();


        trailersModelLists = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.cart_view_recycler);
        // Tells RecyclerView that adapter changes do not alter its own size, so appending a page
        // does not force a relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        // Two columns: items fill the grid left to right, two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TrailersListAdapter(trailersModelLists, this, R.layout.trailers_list_item);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, which
                // also holds when every item fits on screen; the check runs on each scroll-state
                // change, such as when a fling settles.
                if (!recyclerView.canScrollVertically(1)) {
                    lastCount = 1;
                    // The next page loads only when all three flags are 1: the list is at its
                    // bottom, the last scroll moved downwards, and the previous response carried a
                    // nextPageToken, and no page is loading already.
                    if (lastCount == 1 && upCount == 1 && nextCount == 1 && !loadingPage) {

                        // The spinner is shown before the request so it covers the wait for the
                        // next page.
                        indicatorView.show();
                        getMoreTrailerVideos();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward motion sets upCount: a dy of 40, content moving toward the end,
                // sets it to 1, while a dy of -40 or 0 clears it, so the last move before reaching
                // the bottom decides.
                if (dy > 0) {
                    upCount = 1;
                } else {
                    upCount = 0;
                }
            }
        });

        // The queue must exist before getTrailerVideos, which adds its request to it.
        requestQueue = Volley.newRequestQueue(TrailersActivity.this);
        getTrailerVideos();
    }

    /**
     * Fetches the newest page, up to 50 items ordered by date, and fills the list from it. Each
     * item becomes a TrailersModelList holding its id, the high thumbnail url, the title, the
     * publish time and the playable id.videoId. A missing snippet, thumbnails or high key throws
     * JSONException, which ends the loop: items already appended stay, but notifyDataSetChanged is
     * not reached for that page.
     */
    private void getTrailerVideos() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationUrls.GET_VIDEOS_FROM_CHANNEL + Constants.API_KEY + "&channelId=" + Constants.TRAILERS_CHANNEL_ID + "&part=snippet,id&order=date&maxResults=50", new Response.Listener<String>() {
            @Override
            public void onResponse(String responce) {
                Log.d("DevLog", "Sucesses-Videos : " + responce);
                try {

                    // The spinner is hidden before parsing, so it goes away even when parsing
                    // throws.
                    indicatorView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(responce);

                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    // An empty items array leaves nextCount, nextPageToken and the list as they
                    // were.
                    if (jsonArray.length() != 0){
                        if (jsonObject.has("nextPageToken")){
                            nextCount = 1;
                            nextPageToken = jsonObject.getString("nextPageToken");
                        }else {
                            nextCount = 0;
                        }

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(j);

                            TrailersModelList trailersModelList = new TrailersModelList();
                            // Since id is read as an object below, getString stores that object's
                            // JSON text here, as Android's org.json coerces values to strings.
                            trailersModelList.setVideoId(itemJsonObject.getString("id"));
                            JSONObject snipptJsonObject = itemJsonObject.getJSONObject("snippet");
                            JSONObject thumbnailsJsonObject = snipptJsonObject.getJSONObject("thumbnails");
                            JSONObject highJsonObject = thumbnailsJsonObject.getJSONObject("high");
                            trailersModelList.setVideoImageUrl(highJsonObject.getString("url"));
                            trailersModelList.setVideoName(snipptJsonObject.getString("title"));
                            trailersModelList.setUpdatedVideoTime(snipptJsonObject.getString("publishedAt"));

                            if (itemJsonObject.has("id")) {
                                JSONObject idItemObj = itemJsonObject.getJSONObject("id");
                                // Only entries whose id carries a videoId are kept; the others are
                                // dropped without stopping the loop.
                                if (idItemObj.has("videoId")) {
                                    trailersModelList.setPlayVideoId(idItemObj.getString("videoId"));
                                    trailersModelLists.add(trailersModelList);
                                }
                            }

                        }
                        // The adapter is refreshed once per page, after all of its items are
                        // appended.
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
                indicatorView.setVisibility(View.GONE);
                // Only NoConnectionError brings up the retry layout; a timeout or server error
                // just hides the spinner.
                if (error instanceof NoConnectionError) {
                    noInternetAlert();
                }
                // A body sent with the error is decoded as UTF-8 and logged; a body that is not
                // JSON throws JSONException, which is caught here.
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        Log.d("DevLog", "Error-LoginActivity : " + responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        jsonObject.getString("code");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            // Runs on a Volley worker thread before delivery; StringRequest's own parse then
            // decodes the bytes with the charset named in the response headers.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {

                    // An empty body is replaced by an empty JSON object before parsing
                    if (response.data.length == 0) {
                        byte[] responseData = "{}".getBytes("UTF8");
                        // The new NetworkResponse keeps the status code, headers and notModified
                        // flag, so only the body changes.
                        response = new NetworkResponse(response.statusCode, responseData, response.headers, response.notModified);
                        Log.d("DevLog", "NetworkResponce" + response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return super.parseNetworkResponse(response);
            }
        };

        // Volley delivers the listeners' callbacks on the main thread, so they can touch views
        // directly.
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the page named by nextPageToken, with the first page's query plus pageToken, and
     * appends its items after those already shown. It is reached only once a token is stored: the
     * scroll gate needs nextCount 1, which is set together with the token, and the retry button
     * checks the token for null. loadingPage stays true for the request's lifetime, and both
     * listeners clear it.
     */
    private void getMoreTrailerVideos() {

        loadingPage = true;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApplicationUrls.GET_VIDEOS_FROM_CHANNEL + Constants.API_KEY + "&channelId=" + Constants.TRAILERS_CHANNEL_ID + "&part=snippet,id&order=date&maxResults=50&pageToken="+nextPageToken, new Response.Listener<String>() {
            @Override
            public void onResponse(String responce) {
                Log.d("DevLog", "Sucesses-Videos : " + responce);
                // Cleared before parsing, so a JSONException cannot leave paging blocked.
                loadingPage = false;
                try {

                    indicatorView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(responce);

                    JSONArray jsonArray = jsonObject.getJSONArray("items");
                    if (jsonArray.length() != 0){
                        // Each page's token replaces the last, so pages follow in order; a page
                        // without one sets nextCount to 0 and the gate stays closed from then on.
                        if (jsonObject.has("nextPageToken")){
                            nextCount = 1;
                            nextPageToken = jsonObject.getString("nextPageToken");
                        }else {
                            nextCount = 0;
                        }

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject itemJsonObject = jsonArray.getJSONObject(j);

                            TrailersModelList trailersModelList = new TrailersModelList();
                            trailersModelList.setVideoId(itemJsonObject.getString("id"));
                            JSONObject snipptJsonObject = itemJsonObject.getJSONObject("snippet");
                            JSONObject thumbnailsJsonObject = snipptJsonObject.getJSONObject("thumbnails");
                            JSONObject highJsonObject = thumbnailsJsonObject.getJSONObject("high");
                            trailersModelList.setVideoImageUrl(highJsonObject.getString("url"));
                            trailersModelList.setVideoName(snipptJsonObject.getString("title"));
                            trailersModelList.setUpdatedVideoTime(snipptJsonObject.getString("publishedAt"));

                            if (itemJsonObject.has("id")) {
                                JSONObject idItemObj = itemJsonObject.getJSONObject("id");
                                if (idItemObj.has("videoId")) {
                                    trailersModelList.setPlayVideoId(idItemObj.getString("videoId"));
                                    // New items go after earlier pages' items, so the grid keeps
                                    // the newest-first order across pages.
                                    trailersModelLists.add(trailersModelList);
                                }
                            }

                        }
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
                // Cleared on failure so that the scroll gate or the retry button can request the
                // same page again.
                loadingPage = false;
                indicatorView.setVisibility(View.GONE);
                if (error instanceof NoConnectionError) {
                    // With a token stored, the retry button shown here calls getMoreTrailerVideos
                    // and asks for this same page.
                    noInternetAlert();
                }
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        Log.d("DevLog", "Error-LoginActivity : " + responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        jsonObject.getString("code");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {

                    // An empty body is replaced by an empty JSON object before parsing
                    if (response.data.length == 0) {
                        byte[] responseData = "{}".getBytes("UTF8");
                        response = new NetworkResponse(response.statusCode, responseData, response.headers, response.notModified);
                        Log.d("DevLog", "NetworkResponce" + response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Same empty-body handling as the first page, so an empty reply ends in the
                // JSONException branch above.
                return super.parseNetworkResponse(response);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Only shows the layout; the retry button's handler hides it again and shows the spinner.
     */
    private void noInternetAlert() {
        internetLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void cardViewListener(int position) {

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The banner is destroyed before the activity goes away, since it was created with
            // this activity as its context.
            adView.destroy();
        }
        // Stops the queue's dispatcher threads so no further queued requests are sent once the
        // activity is finishing.
        requestQueue.stop();
        super.onDestroy();
    }
}
