// Stand-in for Google's ad service (not reachable here): the size of an ad.
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
