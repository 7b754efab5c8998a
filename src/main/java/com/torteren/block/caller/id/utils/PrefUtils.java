package com.torteren.block.caller.id.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static String getContact(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("contact", "");
    }

    public static void setContact(Context context, String contact) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("contact", contact).apply();
    }

    public static String getSearchContactInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("search_contact_info", "");
    }

    public static void setSearchContactInfo(Context context, String searchContactInfo) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("search_contact_info", searchContactInfo).apply();
    }

    // the scheme and host of the lookup services; the default is the one that the caller names
    public static String getServer(Context context, String server) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("server", server);
    }
}
