// Stand-in for the Audience Network ad SDK's Ad type: no ad network is reached here.
package com.facebook.ads;

public interface Ad {
}
