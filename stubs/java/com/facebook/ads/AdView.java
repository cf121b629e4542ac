// Stand-in for the Audience Network ad SDK's AdView: an empty banner container; with no ad network
// here, loadAd reports an error to the listener and the banner stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError());
        }
    }

    public void destroy() {
        adListener = null;
    }
}
