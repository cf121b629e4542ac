/*
 * Lists the favourite videos kept by UserSessionManager in a two-column grid, or an empty-state
 * image and text when none are stored. onCreate sets up fonts, the banner ad, the back button and
 * the grid, then calls getFavouriteVideos. That method reads the saved JSON array and appends one
 * row per entry. Views, the list, the adapter and the session manager are static fields so the
 * static updateFavouriteVideos can clear and refill the list; onCreate must have set them before
 * either static method runs.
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
import com.selrelor.creativeworks.movieclips.Adapters.MyFavouritesListAdapter;
import com.selrelor.creativeworks.movieclips.Holders.MyFavouritesListHolder;
import com.selrelor.creativeworks.movieclips.Models.MyFavouritesModelList;
import com.selrelor.creativeworks.movieclips.Utility.UserSessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the videos stored as favourites by UserSessionManager, or an empty state when there are
 * none.
 */
public class MyFavouritesActivity extends AppCompatActivity implements MyFavouritesListHolder.MyViewHolder {

    ImageView navigateBack;
    TextView toolbarTitle;
    Button tryAgainButton;
    LinearLayout internetLayout;

    /**
     * Static, so each onCreate overwrites these with the newest screen's views, and every static
     * call acts on that screen.
     */
    static AVLoadingIndicatorView indicatorView;
    static ImageView noFavouritesImage;
    static TextView noFavouritesText;
    /**
     * The JSON text last read from the session; each load replaces it.
     */
    static String favouritesGetJson;
    static UserSessionManager sessionManager;

    static RecyclerView recyclerView;
    static ArrayList<MyFavouritesModelList> favouritesModelLists;
    static MyFavouritesListAdapter adapter;

    TextView noInternetText;

    Typeface typeface_regular;
    Typeface typeface_bold;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favourites);

        sessionManager = new UserSessionManager(getApplicationContext());

        typeface_regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu.ttf");
        typeface_bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "ubuntu_bold.ttf");

        indicatorView = (AVLoadingIndicatorView)findViewById(R.id.avi);
        indicatorView.setVisibility(View.VISIBLE);

        internetLayout=(LinearLayout)findViewById(R.id.internet_layout);
        noInternetText=(TextView)findViewById(R.id.no_internet_text);
        tryAgainButton=(Button)findViewById(R.id.try_again_button);
        toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface_bold);

        noInternetText.setTypeface(typeface_bold);
        tryAgainButton.setTypeface(typeface_bold);

        // Retry hides the no-connection layout and reloads from session storage; no network
        // request is made.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetLayout.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
                getFavouriteVideos();
            }
        });

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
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

        navigateBack=(ImageView)findViewById(R.id.navigate_back);
        navigateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        noFavouritesImage=(ImageView)findViewById(R.id.no_favourites_image);
        noFavouritesText=(TextView)findViewById(R.id.no_favourites_text);
        noFavouritesText.setTypeface(typeface_regular);

        favouritesModelLists=new ArrayList<>();
        recyclerView= (RecyclerView)findViewById(R.id.cart_view_recycler);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        adapter = new MyFavouritesListAdapter(favouritesModelLists,this,R.layout.my_favourites_list_item);
        recyclerView.setAdapter(adapter);

        getFavouriteVideos();
    }

    /**
     * Shows the empty state when isFavouritesAdded is false. Otherwise it parses the
     * KEY_FAVOURITES string as a JSON array and appends one MyFavouritesModelList per element to
     * favouritesModelLists. It never clears the list, so a caller that reloads must clear it
     * first, as updateFavouriteVideos does.
     */
    private static void getFavouriteVideos() {

        if (!sessionManager.isFavouritesAdded()){
            // The spinner is hidden in both branches before any parsing, since reading stored data
            // involves no wait.
            indicatorView.hide();
            noFavouritesImage.setVisibility(View.VISIBLE);
            noFavouritesText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            indicatorView.hide();
            noFavouritesImage.setVisibility(View.GONE);
            noFavouritesText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            HashMap<String, String> user = sessionManager.getFavourites();
            favouritesGetJson = user.get(UserSessionManager.KEY_FAVOURITES);

            try {
                JSONArray wishArray=new JSONArray(favouritesGetJson);

                // A stored array with no elements also gets the empty state, even though
                // isFavouritesAdded was true.
                if (wishArray.length()==0){
                    noFavouritesImage.setVisibility(View.VISIBLE);
                    noFavouritesText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else {

                    noFavouritesImage.setVisibility(View.GONE);
                    noFavouritesText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    for (int i=0;i<wishArray.length();i++){
                        JSONObject wishObject=wishArray.getJSONObject(i);
                        MyFavouritesModelList model=new MyFavouritesModelList();

                        // Each stored object must have videoImageUrl, videoName, videoDate and
                        // videoId; videoDate goes into favVideoTime. A missing key throws
                        // JSONException, which stops the loop and leaves the rows already added.
                        model.setFavVideoImageUrl(wishObject.getString("videoImageUrl"));
                        model.setFavVideoName(wishObject.getString("videoName"));
                        model.setFavVideoTime(wishObject.getString("videoDate"));
                        model.setFavVideoId(wishObject.getString("videoId"));

                        favouritesModelLists.add(model);
                    }
                    // One refresh after all rows are appended.
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the list and reloads it from session storage, after a favourite has been removed.
     */
    static public void updateFavouriteVideos() {
        // Shows the spinner and empties the shared list first, because getFavouriteVideos only
        // appends; without the clear, each remaining favourite would appear twice.
        indicatorView.show();
        favouritesModelLists.clear();
        getFavouriteVideos();
    }

    @Override
    public void onDestroy() {
        // Releases the banner ad's resources together with the screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void cardViewListener(int position) {

    }
}
