/*
 * Shows a two-column grid of playlists fetched page by page from a remote JSON endpoint, with a
 * banner ad at the bottom and a retry layout for lost connections. onCreate wires the views, the
 * ad and a scroll listener, creates the Volley queue and calls getPlaylitsFromChannel. Each
 * response's "items" array is parsed into TrendingVideosModelList entries, which are appended to
 * one shared list that the adapter renders. The scroll listener and both loaders share upCount,
 * nextCount, loadingPage and nextPageToken: a response that carries a token opens the gate, and
 * reaching the bottom after a downward scroll calls getMorePlaylistsFromChannel with that token.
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
import com.selrelor.creativeworks.movieclips.Adapters.TrendingVideosListAdapter;
import com.selrelor.creativeworks.movieclips.Holders.TrendingVideosListHolder;
import com.selrelor.creativeworks.movieclips.Models.TrendingVideosModelList;
import com.selrelor.creativeworks.movieclips.Utility.ApplicationUrls;
import com.selrelor.creativeworks.movieclips.Utility.Constants;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingVideosActivity extends AppCompatActivity implements TrendingVideosListHolder.MyViewHolder {

    RecyclerView recyclerView;
    AVLoadingIndicatorView indicatorView;
    TextView toolBarTitle;
    ImageView navigateBack;
    LinearLayout internetLayout;
    TextView noInternetText;
    Button tryAgainButton;

    Typeface typeface_milkshake;
    Typeface typeface_regular;
    Typeface typeface_bold;

    private AdView adView;

    ArrayList<TrendingVideosModelList> trendingVideosModelLists;
    TrendingVideosListAdapter adapter;

    /**
     * Scroll gate flags, each counted as on only when it equals 1. upCount starts at a value other
     * than 1, so no page is requested until onScrolled has seen a downward move. nextCount stays 0
     * until a non-empty response carries a nextPageToken.
     */
    int lastCount = 108;
    int upCount = 108;
    int nextCount = 0;

    /**
     * Holds the token from the latest non-empty response that had one, and keeps it when a later
     * response has none. While it is still null, the retry button reloads the first page.
     */
    String nextPageToken;

    /**
     * True while a later page is being fetched, so the gate does not request the same page again.
     */
    boolean loadingPage;
    /**
     * One queue serves both loaders. It is created in onCreate before the first request and
     * stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_videos);

        typeface_regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu.ttf");
        typeface_bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu_bold.ttf");
        typeface_milkshake = Typeface.createFromAsset(getApplicationContext().getAssets(), "milkshake.ttf");

        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The spinner shows from the start and is hidden by whichever listener of the first
        // request fires.
        indicatorView.setVisibility(View.VISIBLE);
        toolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolBarTitle.setTypeface(typeface_bold);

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

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetLayout.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
                // A null token means no page with a further token has loaded yet, so the first
                // page is requested; otherwise the page after the stored token is requested.
                if (nextPageToken == null) getPlaylitsFromChannel(); else getMorePlaylistsFromChannel();
            }
        });

        //Banner Ads
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // The ad view is built in code and placed in the layout's banner container.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        adContainer.addView(adView);

        // All four callbacks are empty, so ad errors, loads, clicks and impressions change nothing
        // on this screen.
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

        trendingVideosModelLists = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.cart_view_recycler);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        // The adapter is given trendingVideosModelLists. Both loaders append to that list and then
        // call notifyDataSetChanged.
        adapter = new TrendingVideosListAdapter(trendingVideosModelLists, this,R.layout.trending_now_list_item);
        recyclerView.setAdapter(adapter);

        //Pagination
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // once the last rows are in view. The check runs on each scroll-state change, such
                // as when a fling settles.
                if (!recyclerView.canScrollVertically(1)) {
                    // This is set to 1 just before the gate, so the gate effectively turns on
                    // upCount, nextCount and loadingPage.
                    lastCount = 1;
                    // A page is requested only when the last scroll went down, the last
                    // non-empty response reported a further page and no page is loading.
                    if (lastCount == 1 && upCount == 1 && nextCount == 1 && !loadingPage) {
                        // The spinner is shown here with show(), and each listener of the
                        // next-page request hides it again.
                        indicatorView.show();
                        getMorePlaylistsFromChannel();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records only the direction of the latest scroll delta: dy = 12 gives 1, while dy
                // = -5 or 0 gives 0. A zero call, which RecyclerView also makes after a layout
                // pass, closes the gate.
                if (dy > 0) {
                    upCount = 1;
                } else {
                    upCount = 0;
                }
            }
        });

        requestQueue = Volley.newRequestQueue(this);
        getPlaylitsFromChannel();
    }

    /**
     * Loads the first page. Items are appended to the current list, not swapped in, and the retry
     * button calls this again while no page has loaded.
     */
    private void getPlaylitsFromChannel() {

        // The request URL is the endpoint constant followed by the key constant. The next-page
        // request appends &pageToken= to the same string.
        String url = ApplicationUrls.GET_PLAYLISTS_FROM_CHANNEL + Constants.API_KEY;
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("MovieClips", "Sucesses-Playlits : " + response);

                try {
                    // The spinner is hidden before parsing, so it disappears even if the body
                    // fails to parse.
                    indicatorView.setVisibility(View.GONE);
                    // An empty body arrives here as "{}" from parseNetworkResponse. getJSONArray
                    // then throws, and the catch below logs it.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray feedArray = jsonObject.getJSONArray("items");

                    // An empty items array leaves the list, the adapter and nextCount untouched,
                    // so the gate keeps its previous state.
                    if (feedArray.length()!=0) {

                        // A response with items but no token sets nextCount to 0, which closes the
                        // scroll gate.
                        if (jsonObject.has("nextPageToken")) {
                            nextCount = 1;
                            nextPageToken = jsonObject.getString("nextPageToken");
                        } else {
                            nextCount = 0;
                        }

                        // Each item needs id, snippet, thumbnails, a url, title and publishedAt. A
                        // missing key throws, which ends the loop and skips notifyDataSetChanged,
                        // though items added before it stay in the list.
                        for (int i = 0; i < feedArray.length(); i++) {

                            JSONObject playObject = feedArray.getJSONObject(i);
                            TrendingVideosModelList model = new TrendingVideosModelList();

                            model.setPlayListId(playObject.getString("id"));

                            JSONObject dataObject = playObject.getJSONObject("snippet");

                            // A playlist without a "standard" thumbnail shows its "high" one.
                            JSONObject thumbnails = dataObject.getJSONObject("thumbnails");
                            JSONObject imageObject = thumbnails.getJSONObject(thumbnails.has("standard") ? "standard" : "high");
                            model.setImageUrl(imageObject.getString("url"));
                            model.setPlayListName(dataObject.getString("title"));
                            model.setPlayListUpdatedTime(dataObject.getString("publishedAt"));

                            // The title check ignores letter case, so "most popular" is dropped as
                            // well. The model is built before the check and simply discarded.
                            if (!dataObject.getString("title").equalsIgnoreCase("Most Popular"))
                                trendingVideosModelLists.add(model);

                        }
                        // The grid is refreshed once per page rather than once per item.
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
                // A connection failure shows the retry layout. Other errors only hide the spinner
                // and, when the server sent a body, log it.
                if (error instanceof NoConnectionError) {
                    noInternetAlert();
                }
                // networkResponse is null when no HTTP response arrived, for example on a timeout
                // or with no connection.
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        Log.d("MovieClips", "Error-LoginActivity : " + responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        jsonObject.getString("code");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // An empty body is replaced by an empty JSON object
                    if (response.data.length == 0) {
                        byte[] responseData = "{}".getBytes("UTF8");
                        // The substitute keeps the original status code, headers and notModified
                        // flag, so only the body differs.
                        response = new NetworkResponse(response.statusCode, responseData, response.headers, response.notModified);
                        Log.d("MovieClips", "NetworkResponce" + response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The base StringRequest decodes the bytes with the charset named in the headers
                // and builds the cache entry.
                return super.parseNetworkResponse(response);
            }
        };

        // Queuing starts the request; Volley delivers the listeners later on the main thread.
        requestQueue.add(sr);

    }

    /**
     * Loads the page after nextPageToken and appends it to the list. It parses exactly like
     * getPlaylitsFromChannel and differs only in the token parameter and in setting and clearing
     * loadingPage.
     */
    private void getMorePlaylistsFromChannel() {

        // Set before the request is queued, so a second bottom-reached event during the fetch
        // fails the gate. Both listeners clear it.
        loadingPage = true;

        // Both callers reach this only with a stored token: the gate needs nextCount to be 1,
        // which is set together with the token, and the retry button checks for null.
        String url = ApplicationUrls.GET_PLAYLISTS_FROM_CHANNEL + Constants.API_KEY + "&pageToken=" + nextPageToken;
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("MovieClips", "Sucesses-Playlits : " + response);
                // Cleared before parsing, so a body that fails to parse still reopens the gate.
                loadingPage = false;

                try {
                    indicatorView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray feedArray = jsonObject.getJSONArray("items");

                    if (feedArray.length()!=0) {

                        if (jsonObject.has("nextPageToken")) {
                            nextCount = 1;
                            nextPageToken = jsonObject.getString("nextPageToken");
                        } else {
                            nextCount = 0;
                        }

                        for (int i = 0; i < feedArray.length(); i++) {

                            JSONObject playObject = feedArray.getJSONObject(i);
                            TrendingVideosModelList model = new TrendingVideosModelList();

                            model.setPlayListId(playObject.getString("id"));

                            JSONObject dataObject = playObject.getJSONObject("snippet");

                            JSONObject thumbnails = dataObject.getJSONObject("thumbnails");
                            JSONObject imageObject = thumbnails.getJSONObject(thumbnails.has("standard") ? "standard" : "high");
                            model.setImageUrl(imageObject.getString("url"));
                            model.setPlayListName(dataObject.getString("title"));
                            model.setPlayListUpdatedTime(dataObject.getString("publishedAt"));

                            if (!dataObject.getString("title").equalsIgnoreCase("Most Popular"))
                                trendingVideosModelLists.add(model);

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
                // Cleared on failure too, so a later scroll to the bottom retries with the same
                // token.
                loadingPage = false;
                indicatorView.setVisibility(View.GONE);
                if (error instanceof NoConnectionError) {
                    noInternetAlert();
                }
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        Log.d("MovieClips", "Error-LoginActivity : " + responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        jsonObject.getString("code");

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // An empty body is replaced by an empty JSON object
                    if (response.data.length == 0) {
                        byte[] responseData = "{}".getBytes("UTF8");
                        response = new NetworkResponse(response.statusCode, responseData, response.headers, response.notModified);
                        Log.d("MovieClips", "NetworkResponce" + response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return super.parseNetworkResponse(response);
            }
        };

        requestQueue.add(sr);

    }

    /**
     * The retry button hides this layout again and reruns the page load that failed.
     */
    private void noInternetAlert() {
        internetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the banner ad's resources before the activity goes away.
            adView.destroy();
        }
        // Stops the queue's cache and network dispatcher threads.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Required by the implemented holder interface. With its empty body, a card callback changes
     * nothing on this screen.
     */
    @Override
    public void cardViewListener(int pos) {

    }
}
