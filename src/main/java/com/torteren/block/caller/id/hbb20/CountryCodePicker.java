package com.torteren.block.caller.id.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

// Every country with its calling code, sorted by name.
public class CountryCodePicker extends Spinner {

    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    ArrayList<String> regions = new ArrayList<>();
    OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        regions.addAll(phoneNumberUtil.getSupportedRegions());
        Collections.sort(regions, new Comparator<String>() {
            @Override
            public int compare(String region1, String region2) {
                return new Locale("", region1).getDisplayCountry().compareTo(new Locale("", region2).getDisplayCountry());
            }
        });
        ArrayList<String> countries = new ArrayList<>();
        for (String region : regions) {
            countries.add(new Locale("", region).getDisplayCountry() + " (+" + phoneNumberUtil.getCountryCodeForRegion(region) + ")");
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, countries));
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (onCountryChangeListener != null) {
                    onCountryChangeListener.onCountrySelected();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setCountryForPhoneCode(int countryCode) {
        int position = regions.indexOf(phoneNumberUtil.getRegionCodeForCountryCode(countryCode));
        if (position != -1) {
            setSelection(position);
        }
    }

    public String getSelectedCountryCode() {
        return String.valueOf(phoneNumberUtil.getCountryCodeForRegion(regions.get(getSelectedItemPosition())));
    }

    public void setOnCountryChangeListener(OnCountryChangeListener onCountryChangeListener) {
        this.onCountryChangeListener = onCountryChangeListener;
    }

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }
}
