package com.torteren.block.caller.id.activity;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

// Shows a short toast for each ad event.
public class ToastAdListener extends AdListener {

    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
        Toast.makeText(mContext, "Ad loaded", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(mContext, "Ad failed to load: " + errorCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdOpened() {
        Toast.makeText(mContext, "Ad opened", Toast.LENGTH_SHORT).show();
    }
}
