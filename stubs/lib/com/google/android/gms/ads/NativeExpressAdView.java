// Stand-in for Google's ad service (not reachable here): a native ad view that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
