// Stand-in for the ad query callback that a caller hands to QueryGenerator.
package com.bumptech.glide;

public interface d {
    void onSuccess(String query);
}
