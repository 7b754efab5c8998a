/*
 * Looks up who owns a phone number and keeps a history of past lookups. The keyboard's search
 * action posts the country code and number to a batch-search endpoint and shows its first result.
 * The SearchContactData methods first check a history list, stored as a Gson JSON array in
 * preferences. On a miss they scrape an HTML page with Jsoup on a background task, then fall back
 * to a form POST to an API when the scrape fails or reports no name. Those methods set
 * phoneNumber, countryCode and searchResults before the async work starts, and the handlers read
 * these fields to build and cache each SearchData.
 */
package com.torteren.block.caller.id.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.adapter.DisplaySearchContactListAdapter;
import com.torteren.block.caller.id.adapter.SearchContactListAdapter;
import com.torteren.block.caller.id.apiclass.MobileNumberSearchData;
import com.torteren.block.caller.id.hbb20.CountryCodePicker;
import com.torteren.block.caller.id.objects.SearchContactInfo;
import com.torteren.block.caller.id.objects.SearchData;
import com.torteren.block.caller.id.utils.ConnectionDetector;
import com.torteren.block.caller.id.utils.PrefUtils;
import com.torteren.block.caller.id.utils.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SearchActivity extends AppCompatActivity {

    /**
     * Refreshed from ConnectionDetector just before each network step, so it only reflects the
     * most recent check.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    SearchContactListAdapter searchContactListAdapter;
    DisplaySearchContactListAdapter displaySearchContactListAdapter;
    CountryCodePicker spCountryPicker;
    EditText etSearchNumber;
    ImageView ivBack, ivClose;
    RecyclerView searchList;
    String phonetype, phoneNumber, countryCode;
    LinearLayoutManager mLayoutManager;
    /**
     * profile, Address, carrier and name are written by searchContact.doInBackground on a worker
     * thread and read back in onPostExecute on the UI thread.
     */
    String profile;
    String Address, carrier;
    String name;
    SearchContactInfo searchContactInfo;
    /**
     * Results of the current lookup only; each lookup method replaces it with a new list before
     * the async handlers add to it.
     */
    ArrayList<SearchData> searchResults;
    /**
     * The whole lookup history, deserialized from preferences and written back as JSON whenever a
     * new entry is added.
     */
    ArrayList<SearchData> searchDatas = new ArrayList<>();
    /**
     * The anonymous TypeToken subclass keeps the generic List<SearchData> type, so Gson can build
     * a typed list rather than raw maps.
     */
    final Type type = new TypeToken<List<SearchData>>() {
    }.getType();
    AVLoadingIndicatorView img_save_loader;
    private Gson gson = new Gson();
    /**
     * Set to 1 by the scrape task when the page gives no usable name or the request throws;
     * onPostExecute then falls back to the API.
     */
    int count = 0;
    private InterstitialAd interstitialAds;
    /**
     * Sets up the screen, then with a one-in-two chance loads an interstitial ad.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll turns off every StrictMode thread check, so disk or network access on the main
        // thread is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.activity_search);
        init();
        Random r = new Random();
        // Generate a random number, 0 or 1.
        int i1 = r.nextInt(2);
        Log.e("newactvitiy", "newactivity" + i1);
        if (i1 == 1) {
            firsttimeloadad();
        }
    }

    /**
     * Binds the views, opens the keyboard, shows the saved history and wires the back, country,
     * search and clear actions.
     */
    public void init() {

        cd = new ConnectionDetector(getApplicationContext());
        spCountryPicker = findViewById(R.id.spCountryPicker);
        etSearchNumber = findViewById(R.id.etSearchNumber);
        ivBack = findViewById(R.id.ivBack);
        ivClose = findViewById(R.id.ivClose);
        img_save_loader = findViewById(R.id.img_save_loader);
        searchList = findViewById(R.id.searchList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        searchList.setLayoutManager(mLayoutManager);

        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as soon as the screen appears, so the user can type the
        // number straight away.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        setAdapter();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // The saved country code must parse as an integer, or parseInt throws
        // NumberFormatException and init stops here.
        spCountryPicker.setCountryForPhoneCode(Integer.parseInt(Utils.getCountryCode(getApplicationContext(), "pref_valid_cc")));
        spCountryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Saving on every change means the next opening of this screen starts on the last
                // chosen country.
                Utils.saveCountryCode(getApplicationContext(), "pref_valid_cc", spCountryPicker.getSelectedCountryCode());
            }
        });

        etSearchNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning true consumes it even when the
                // field is empty, so nothing else reacts to that key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearchNumber.getText().length() > 0) {
                        Random r = new Random();
                        // Generate a random number between 0 to 2.
                        int i1 = r.nextInt(3);
                        Log.e("newactvitiy", "newactivity" + i1);
                        // Unlike onCreate's coin flip, this draw has three outcomes, so a search
                        // triggers an ad about one time in three.
                        if (i1 == 1) {
                            firsttimeloadad();
                        }
                        View view1 = getCurrentFocus();
                        if (view1 != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }

                        searchList.setVisibility(View.VISIBLE);
                        // The keyboard search goes to the batch endpoint, not to the cache-first
                        // SearchContactData path.
                        getNumberData();
                    }
                    return true;
                }
                return false;
            }
        });

        etSearchNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Shows the clear icon as soon as any edit begins, before the text actually
                // changes.
                ivClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivClose.setVisibility(View.GONE);
                etSearchNumber.setText("");
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // After the field is cleared, the list goes back to showing the whole saved
                // history.
                setAdapter();
            }
        });
    }

    /**
     * Reads the number and country code from the screen, and stores them in fields the async
     * handlers use later. An empty preference string means no history yet. Otherwise the JSON list
     * is parsed and probed with a SearchData carrying only cc and phonenumber. For example, cc
     * "91" and number "9876543210" make a probe matched through SearchData's equals. A hit shows
     * the cached entry alone; a miss, or no history, starts the scrape if a connection is present.
     */
    public void SearchContactData() {
        ivClose.setVisibility(View.VISIBLE);
        phoneNumber = etSearchNumber.getText().toString();
        countryCode = spCountryPicker.getSelectedCountryCode();
        searchResults = new ArrayList<>();
        if (!PrefUtils.getSearchContactInfo(getApplicationContext()).equals("")) {
            searchDatas = new Gson().fromJson(PrefUtils.getSearchContactInfo(getApplicationContext()), type);
            SearchData searchData = new SearchData();
            searchData.setCc(spCountryPicker.getSelectedCountryCode());
            searchData.setPhonenumber(etSearchNumber.getText().toString());
            // contains and indexOf both compare through SearchData's equals, so which fields
            // decide a match depends on that class.
            if (searchDatas.contains(searchData)) {
                final int index = searchDatas.indexOf(searchData);
                if (index != -1) {
                    searchResults.add(searchDatas.get(index));
                    searchContactListAdapter = new SearchContactListAdapter(SearchActivity.this, searchResults);
                    searchList.setAdapter(searchContactListAdapter);
                }
            } else {
                img_save_loader.setVisibility(View.VISIBLE);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // The query is the country code followed by the number, e.g. "91" +
                    // "9876543210" gives "919876543210".
                    searchContact searchContact = new searchContact(spCountryPicker.getSelectedCountryCode() + etSearchNumber.getText().toString());
                    searchContact.execute();
                } else {
                    img_save_loader.setVisibility(View.GONE);
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            img_save_loader.setVisibility(View.VISIBLE);
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                searchContact searchContact = new searchContact(spCountryPicker.getSelectedCountryCode() + etSearchNumber.getText().toString());
                searchContact.execute();
            } else {
                img_save_loader.setVisibility(View.GONE);
                View view1 = getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Same cache-first lookup as the no-argument version, but with the number and country code
     * passed in. Unlike that version, it starts the scrape without checking connectivity first.
     */
    public void SearchContactData(String number, String cc) {
        ivClose.setVisibility(View.VISIBLE);
        phoneNumber = number;
        countryCode = cc;
        searchResults = new ArrayList<>();
        if (!PrefUtils.getSearchContactInfo(getApplicationContext()).equals("")) {
            searchDatas = new Gson().fromJson(PrefUtils.getSearchContactInfo(getApplicationContext()), type);
            SearchData searchData = new SearchData();
            searchData.setCc(cc);
            searchData.setPhonenumber(number);
            if (searchDatas.contains(searchData)) {
                final int index = searchDatas.indexOf(searchData);
                if (index != -1) {
                    searchResults.add(searchDatas.get(index));
                    searchContactListAdapter = new SearchContactListAdapter(SearchActivity.this, searchResults);
                    searchList.setAdapter(searchContactListAdapter);
                }
            } else {
                img_save_loader.setVisibility(View.VISIBLE);
                searchContact searchContact = new searchContact(cc + number);
                searchContact.execute();
            }
        } else {
            img_save_loader.setVisibility(View.VISIBLE);
            searchContact searchContact = new searchContact(cc + number);
            searchContact.execute();
        }

    }

    /**
     * Shows the saved history list, or hides the RecyclerView when there is none, so an empty list
     * never takes up screen space.
     */
    public void setAdapter() {
        if (!PrefUtils.getSearchContactInfo(getApplicationContext()).equals("")) {
            searchDatas = new Gson().fromJson(PrefUtils.getSearchContactInfo(getApplicationContext()), type);
        } else {
            searchDatas = new ArrayList<>();
        }

        if (searchDatas.size() > 0) {
            searchList.setVisibility(View.VISIBLE);
            displaySearchContactListAdapter = new DisplaySearchContactListAdapter(SearchActivity.this, searchDatas);
            searchList.setAdapter(displaySearchContactListAdapter);
        } else {
            searchList.setVisibility(View.GONE);
        }
    }

    /**
     * Posts with empty form params. The number travels in the query string, where %2B is the
     * URL-encoded '+'. For example, country code "44" and number "7700900123" give
     * "e164=%2B447700900123". The base URL is whatever PrefUtils.getServer returns for the given
     * default. Timeout is 60 * 1000 = 60000 ms.
     */
    public void getNumberData() {
        final RequestParams params = new RequestParams();
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        // Reset here because BatchSearchResponseHandler appends to this list on success.
        searchResults = new ArrayList<>();
        client.post(PrefUtils.getServer(getApplicationContext(), "http://redirector.whosthat.mobi") + "/whosthat/batchsearch?e164=%2B" + spCountryPicker.getSelectedCountryCode() + etSearchNumber.getText().toString(), params, new BatchSearchResponseHandler());
    }

    /**
     * Wipes the saved history by storing an empty string, which the other methods read as no
     * history, and hides the list.
     */
    public void setCleanAdapter() {
        if (!PrefUtils.getSearchContactInfo(getApplicationContext()).equals("")) {
            searchDatas = new Gson().fromJson(PrefUtils.getSearchContactInfo(getApplicationContext()), type);
            searchDatas = new ArrayList<>();
        } else {
            searchDatas = new ArrayList<>();
        }
        PrefUtils.setSearchContactInfo(getApplicationContext(), "");
        searchList.setVisibility(View.GONE);
    }

    // Shifts every character of the value down by one.
    public String getBearer(String value) {
        String res = "";
        for (int i = 0; i < value.length(); i++) {
            int a = value.charAt(i);
            a = a - 1;
            res += String.valueOf((char) a);
        }
        return res;
    }

    /**
     * Fallback lookup, called when the scrape gives nothing. It reads the countryCode field, so
     * one of the SearchContactData methods must have run first. The Number param gets whatever the
     * scrape task was given, which is the country code and number joined. The reply goes to
     * SearchContactResponseHandler.
     */
    public void searchContactFromApi(String contactnumber) {
        img_save_loader.show();
        final RequestParams params = new RequestParams();
        params.put("CountryCode", countryCode);
        params.put("Number", contactnumber);
        String bearer = getBearer("klsefwfmpqfst");
        params.put("Bearer", bearer);
        final AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(PrefUtils.getServer(getApplicationContext(), "http://api.example") + "/block/Api_searchnumber/searchnumber", params, new SearchContactResponseHandler());
    }

    /**
     * Builds a new interstitial on each call and shows it only from onAdLoaded. A load that
     * finishes after the user has moved on still shows then.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        interstitialAds.loadAd(adRequest);

        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {

            @Override
            public void onAdLoaded() {
                // Call the super method
                super.onAdLoaded();

                // isLoaded is checked again before show, since show on an ad that is not ready
                // does not display anything.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            // This is returned when the ad is not loaded properly
            @Override
            public void onAdFailedToLoad(int n) {
                super.onAdFailedToLoad(n);

            }
        });

    }

    // response handler class
    public class SearchContactResponseHandler extends AsyncHttpResponseHandler {

        /**
         * Handles the fallback API reply. The loader is shown on start and hidden in onFinish and
         * onFailure, so it clears on either outcome.
         */
        @Override
        public void onStart() {
            // called before request is started
            super.onStart();
            img_save_loader.show();
        }

        @Override
        public void onFinish() {
            img_save_loader.hide();
            super.onFinish();
        }

        /**
         * The body is decoded with the platform default charset. Only a reply containing "info" is
         * parsed as SearchContactInfo, and status_code 1 means a match.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("search", "" + response);
            if (response.contains("info")) {
                searchContactInfo = new Gson().fromJson(response, SearchContactInfo.class);
                if (!PrefUtils.getSearchContactInfo(getApplicationContext()).equals("")) {
                    searchDatas = new Gson().fromJson(PrefUtils.getSearchContactInfo(getApplicationContext()), type);
                } else {
                    searchDatas = new ArrayList<>();
                }
                if (searchContactInfo.status_code == 1) {
                    SearchData searchData = new SearchData();
                    searchData.setName(searchContactInfo.infoList.name);
                    searchData.setAddress(searchContactInfo.infoList.address);
                    searchData.setImage(searchContactInfo.infoList.image);
                    searchData.setCarrier(searchContactInfo.infoList.carrier);
                    searchData.setCc(countryCode);
                    searchData.setPhonenumber(phoneNumber);

                    // Entries with an empty name are shown to the user but not added to the
                    // history. The history is rewritten either way.
                    if (!searchData.name.equals("")) {
                        if (!searchDatas.contains(searchData)) {
                            searchDatas.add(searchData);
                        }
                    }
                    searchResults.add(searchData);
                    PrefUtils.setSearchContactInfo(getApplicationContext(), new Gson().toJson(searchDatas));
                    searchContactListAdapter = new SearchContactListAdapter(SearchActivity.this, searchResults);
                    searchList.setAdapter(searchContactListAdapter);
                } else {
                    // On a non-1 status the server's own msg is shown, and neither the list nor
                    // the cache changes.
                    Toast.makeText(getApplicationContext(), searchContactInfo.msg, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Please try again..", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            img_save_loader.hide();
        }
    }

    /**
     * Scrapes a public lookup page off the UI thread. Results go into the activity's shared fields
     * plus the count flag, not through AsyncTask's result value, and onPostExecute reads them back
     * on the UI thread.
     */
    class searchContact extends AsyncTask<Void, Void, Void> {
        String number;

        public searchContact(String number) {
            this.number = number;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            img_save_loader.show();
        }

        /**
         * The page is fetched with "+" before the joined number. The name is the text of the span
         * with class "yz-msg clearfix". Either known message text in that span counts as no result
         * and sets count to 1. An IOException does the same.
         */
        @Override
        protected Void doInBackground(Void... strings) {
            count = 0;
            String requestURL = PrefUtils.getServer(getApplicationContext(), "https://www.show-mobilecallerid.com") + "/search?phonenumber=+" + number;

            try {
                Document document = Jsoup.connect(requestURL).get();
                Log.e("document", "" + document);
                name = document.select("span[class=yz-msg clearfix]").text();

                Log.e("----name-----", "" + name);

                if (name.equals("Search limit exceeded!") || name.equals("No name associated with this mrsphone")) {
                    count = 1;
                } else {
                    Elements els = document.getElementsByClass("valign ph-pr-address");
                    Log.d("TAG", "--doInBackground: " + els);
                    if (els.size() > 0) {
                        // The first address-class element holds the address after its "ADDRESS"
                        // label is stripped. The third, if at least three exist, holds the carrier
                        // after "CARRIER" is stripped.
                        Address = els.get(0).text().replace("ADDRESS", "").trim();
                        carrier = els.size() > 2 ? els.get(2).text().replace("CARRIER", "").trim() : "";
                    }
                    Elements get = document.select("div.left").select("img");
                    // The "abs:src" key makes Jsoup resolve the image path against the page URL,
                    // giving an absolute link.
                    profile = get.attr("abs:src");
                }
            } catch (IOException e) {
                e.printStackTrace();
                count = 1;
            }

            return null;
        }

        /**
         * A count of 1 moves on to the API when online, or tells the user there is no connection.
         * Otherwise the scraped fields become a SearchData. It is added to the history only if it
         * is not already there, then shown as the sole result.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            img_save_loader.hide();
            if (count == 1) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    searchContactFromApi(number);
                } else {
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_connection), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!PrefUtils.getSearchContactInfo(getApplicationContext()).equals("")) {
                    searchDatas = new Gson().fromJson(PrefUtils.getSearchContactInfo(getApplicationContext()), type);
                } else {
                    searchDatas = new ArrayList<>();
                }
                SearchData searchData = new SearchData();
                searchData.setName(name);
                searchData.setAddress(Address);
                searchData.setCc(countryCode);
                searchData.setPhonenumber(phoneNumber);
                searchData.setImage(profile);
                searchData.setCarrier(carrier);

                if (!searchDatas.contains(searchData)) {
                    searchDatas.add(searchData);
                    PrefUtils.setSearchContactInfo(getApplicationContext(), new Gson().toJson(searchDatas));
                }
                searchResults.add(searchData);
                searchContactListAdapter = new SearchContactListAdapter(SearchActivity.this, searchResults);
                searchList.setAdapter(searchContactListAdapter);
            }


        }
    }

    /**
     * Handles the batch-search reply from getNumberData. Only the first item in the returned data
     * list is used.
     */
    class BatchSearchResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            img_save_loader.show();
        }

        /**
         * Any parse error, a null field or an empty data list throws and lands in the catch, which
         * hides the loader and asks the user to retry. The title fills both name and address. The
         * stored number is the e164 string from the reply, not the typed text.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("TAG", "batchsearch :" + response);
            try {
                MobileNumberSearchData searchResult = gson.fromJson(response, MobileNumberSearchData.class);
                if (!PrefUtils.getSearchContactInfo(getApplicationContext()).equals("")) {
                    searchDatas = new Gson().fromJson(PrefUtils.getSearchContactInfo(getApplicationContext()), type);
                } else {
                    searchDatas = new ArrayList<>();
                }
                SearchData searchData = new SearchData();
                searchData.setName(searchResult.getData().get(0).getTitle());
                searchData.setAddress(searchResult.getData().get(0).getTitle());
                searchData.setCc(spCountryPicker.getSelectedCountryCode());
                searchData.setPhonenumber(searchResult.getData().get(0).getE164());
                searchData.setCarrier(searchResult.getData().get(0).getCarrier());
                if (!searchDatas.contains(searchData)) {
                    searchDatas.add(searchData);
                    PrefUtils.setSearchContactInfo(getApplicationContext(), new Gson().toJson(searchDatas));
                }
                // setAdapter reloads the history and makes the list visible. The next lines then
                // replace its adapter with one that shows only this result.
                setAdapter();
                searchResults.add(searchData);
                searchContactListAdapter = new SearchContactListAdapter(SearchActivity.this, searchResults);
                searchList.setAdapter(searchContactListAdapter);
                img_save_loader.hide();

            } catch (Exception e) {
                img_save_loader.hide();
                Toast.makeText(getApplicationContext(), "Please try again..", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * A failed request only logs and hides the loader; no message reaches the user.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            Log.d("TAG", "onFailure: " + e);
            img_save_loader.hide();
        }
    }
}
