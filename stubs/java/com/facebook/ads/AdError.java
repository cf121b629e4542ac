// Stand-in for the Audience Network ad SDK's AdError: the error an ad view reports when no ad loads.
package com.facebook.ads;

public class AdError {
}
