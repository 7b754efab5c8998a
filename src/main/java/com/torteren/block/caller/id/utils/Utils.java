package com.torteren.block.caller.id.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class Utils {

    public static void saveCountryCode(Context context, String key, String countryCode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, countryCode).apply();
    }

    // the saved code, else the calling code of the device's country
    public static String getCountryCode(Context context, String key) {
        String countryCode = String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().getCountry()));
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, countryCode);
    }
}
