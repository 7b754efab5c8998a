/*
 * Drives SearchActivity under Robolectric against a LookupServer made by Host before each test and
 * stopped after it, and checks three outcomes of a lookup: the row on the result list, the text
 * PrefUtils stores and the toast. open() builds a new activity and finds its list again, search()
 * types a number and fires the keyboard's search action, and shown() waits for the first result
 * row and joins its texts, so open() must come before the other two. Within one test, stored
 * searches and the picked country code outlive a re-created activity, and the history and
 * country-code tests depend on this.
 */
package com.torteren.block.caller.id;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.block.caller.id.activity.SearchActivity;
import com.torteren.block.caller.id.adapter.DisplaySearchContactListAdapter;
import com.torteren.block.caller.id.adapter.SearchContactListAdapter;
import com.torteren.block.caller.id.hbb20.CountryCodePicker;
import com.torteren.block.caller.id.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.LookupServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    LookupServer server;
    SearchActivity activity;
    /**
     * Found again by each open(), since every new activity has its own list.
     */
    RecyclerView searchList;

    @Before
    public void startServer() throws Exception {
        server = Host.lookupServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void open() {
        activity = Robolectric.setupActivity(SearchActivity.class);
        searchList = activity.findViewById(R.id.searchList);
    }

    private void search(String number) {
        EditText etSearchNumber = activity.findViewById(R.id.etSearchNumber);
        etSearchNumber.setText(number);
        etSearchNumber.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // the result on the list, once it shows: name, number, address and carrier
    private String shown() throws Exception {
        // Both checks are needed: open() may show the history adapter instead of the result
        // adapter, and getChildAt(0) is null until a row has been laid out.
        Host.waitFor(() -> searchList.getAdapter() instanceof SearchContactListAdapter && searchList.getChildCount() > 0);
        View row = searchList.getChildAt(0);
        String shown = "";
        // The ids are read in a fixed order, each followed by "|", so an empty field still leaves
        // its bar, e.g. "|2025550199|Springfield|T-Mobile|" for a result with no name.
        for (int id : new int[]{R.id.tvUsername, R.id.tvMobilenum, R.id.tvAddress, R.id.tvCarrier}) {
            shown += ((TextView) row.findViewById(id)).getText() + "|";
        }
        return shown;
    }

    @Test
    public void aKeyboardSearchShowsTheResultAndStoresIt() throws Exception {
        open();
        activity.firsttimeloadad();
        search("2025550188");
        // On the keyboard path the expected row has the name in the address field and the number
        // in +1 form, unlike the SearchContactData rows below, which show the typed digits and a
        // street address.
        assertEquals("John Smith|+12025550188|John Smith|Verizon|", shown());
        assertTrue(PrefUtils.getSearchContactInfo(activity).contains("John Smith"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void anUnknownNumberAddsNothing() throws Exception {
        open();
        search("2025550100");
        // No row ever appears for an unknown number, so no condition can be awaited; instead 40
        // sleeps of 50 ms give the lookup about 2 s, and the main looper is drained after each
        // one.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("", PrefUtils.getSearchContactInfo(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.img_save_loader).getVisibility());
    }

    @Test
    public void reopeningListsTheHistoryATapShowsTheStoredResultTheFooterClearsIt() throws Exception {
        open();
        search("2025550188");
        shown();
        // With the server down, the result shown after the tap below can only come from the stored
        // search.
        server.stop();

        open();
        assertTrue(searchList.getAdapter() instanceof DisplaySearchContactListAdapter);
        // One stored search gives two items, the search and the footer row that is tapped below to
        // clear the history.
        assertEquals(2, searchList.getAdapter().getItemCount());
        // Idling lets the list lay out its children before getChildAt is called.
        shadowOf(getMainLooper()).idle();
        searchList.getChildAt(0).performClick();
        assertEquals("John Smith|+12025550188|John Smith|Verizon|", shown());

        // Closing the shown result brings the history back, and its second child is the footer.
        activity.findViewById(R.id.ivClose).performClick();
        shadowOf(getMainLooper()).idle();
        searchList.getChildAt(1).performClick();
        assertEquals("", PrefUtils.getSearchContactInfo(activity));
        assertEquals(View.GONE, searchList.getVisibility());
    }

    @Test
    public void aNumberNotStoredIsReadFromTheCallerIdPageThenFromTheSearchApi() throws Exception {
        open();
        searchList.setVisibility(View.VISIBLE);  // as when the history is shown
        // The page for this number has a name, so its address and carrier fill the row and the
        // typed digits are shown unchanged.
        activity.SearchContactData("2025550188", "1");
        assertEquals("John Smith|2025550188|12 High Street Springfield|Verizon|", shown());
        assertTrue(PrefUtils.getSearchContactInfo(activity).contains("John Smith"));

        // Clearing the adapter makes the next shown() wait for a new result instead of returning
        // the previous row at once.
        searchList.setAdapter(null);
        // This entry has no name, so the page answers with its no-name message, and the row comes
        // from the search API, whose name field is empty.
        activity.SearchContactData("2025550199", "1");
        assertEquals("|2025550199|Springfield|T-Mobile|", shown());

        searchList.setAdapter(null);
        activity.SearchContactData("2025550177", "1");  // a page with no carrier
        assertEquals("Mary Jones|2025550177|5 Elm Road Shelbyville||", shown());

        // This number is missing from the directory, so the search API answers status_code 0, and
        // the awaited toast is its msg.
        activity.SearchContactData("2025550100", "1");
        Host.waitFor(() -> "No details found for this number".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedPageOrOneWithoutANameAndNoNetworkGivesTheDataConnectionToast() throws Exception {
        open();
        // With no active network and the server stopped, the page request fails.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        server.stop();
        activity.SearchContactData("2025550188", "1");
        Host.waitFor(() -> activity.getString(R.string.data_connection).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PrefUtils.getSearchContactInfo(activity));

        // Without the reset, the toast from the first case would satisfy the wait at once.
        ShadowToast.reset();
        // A new server is needed because a stopped HttpServer cannot be started again; the network
        // is still null, so the nameless page for 2025550199 must also end in the data-connection
        // toast.
        server = Host.lookupServer();
        activity.SearchContactData("2025550199", "1");
        Host.waitFor(() -> activity.getString(R.string.data_connection).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePickedCountryCodeComesBackOnTheNextOpen() {
        open();
        CountryCodePicker spCountryPicker = activity.findViewById(R.id.spCountryPicker);
        assertEquals("1", spCountryPicker.getSelectedCountryCode());
        spCountryPicker.setCountryForPhoneCode(44);
        // Runs any work the pick posted before the activity is re-created.
        shadowOf(getMainLooper()).idle();

        open();
        assertEquals("44", ((CountryCodePicker) activity.findViewById(R.id.spCountryPicker)).getSelectedCountryCode());
    }
}
