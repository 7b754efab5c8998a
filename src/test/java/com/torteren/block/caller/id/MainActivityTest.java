package com.torteren.block.caller.id;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torteren.block.caller.id.activity.MainActivity;
import com.torteren.block.caller.id.activity.SearchActivity;
import com.torteren.block.caller.id.adapter.ContactListAdapter;
import com.torteren.block.caller.id.objects.Contact;
import com.torteren.block.caller.id.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    RecyclerView contactlist;

    private void open(String... permissions) throws Exception {
        Host.device(permissions);
        activity = Robolectric.setupActivity(MainActivity.class);
        contactlist = activity.findViewById(R.id.contactlist);
        Host.waitFor(() -> contactlist.getChildCount() > 0);
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
    }

    private View row(int position) {
        shadowOf(getMainLooper()).idle();
        return contactlist.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> names() {
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < contactlist.getChildCount(); i++) {
            TextView tvUsername = contactlist.getChildAt(i).findViewById(R.id.tvUsername);
            if (tvUsername != null) {
                names.add(tvUsername.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void startShowsContactsDialerAndMenu() throws Exception {
        open(Manifest.permission.READ_CONTACTS);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.num_1) != null);
        assertTrue(menu().findItem(R.id.action_search).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_caller_id);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertFalse(menu().findItem(R.id.action_search).isVisible());
    }

    @Test
    public void firstOpenLoadsAndCachesDeviceContactsLaterOpensListTheCache() throws Exception {
        open(Manifest.permission.READ_CONTACTS);
        assertEquals(Arrays.asList("Alice Brown", "Anna Davis", "Bob Carter", "Carol Evans"), names());
        assertEquals("A", ((TextView) row(1).findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(View.GONE, row(2).findViewById(R.id.tvHeader).getVisibility());
        assertEquals("B", ((TextView) row(3).findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Mobile : +1 202 555 0101", ((TextView) row(1).findViewById(R.id.textPhone)).getText().toString());
        String cache = PrefUtils.getContact(activity);
        assertTrue(cache.contains("\"Home\"") && cache.contains("alice@example.com") && cache.contains("Acme Ltd"));

        PrefUtils.setContact(activity, cache.substring(0, cache.indexOf(",{\"id\":\"2\"")) + "]");
        assertEquals(Arrays.asList("Alice Brown", "Anna Davis", "Bob Carter", "Carol Evans"), names());
        row(1).findViewById(R.id.lout_main).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(Arrays.asList("Alice Brown"), names());

        activity = Robolectric.setupActivity(MainActivity.class);
        contactlist = activity.findViewById(R.id.contactlist);
        assertEquals(Arrays.asList("Alice Brown"), names());
    }

    @Test
    public void typingNarrowsByNameAndClearingBringsAllBack() throws Exception {
        open(Manifest.permission.READ_CONTACTS);
        EditText etSearch = activity.findViewById(R.id.etSearch);
        List<String> all = names();
        for (String query : new String[]{"bo", "AL"}) {
            etSearch.setText(query);
            assertEquals(1, names().size());
            assertTrue(names().get(0).toLowerCase().contains(query.toLowerCase()));
            etSearch.setText("");
            assertEquals(all, names());
            assertEquals(all.size() + 1, contactlist.getAdapter().getItemCount());
        }

        MenuItem item = menu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("carol", false);
        assertEquals(Arrays.asList("Carol Evans"), names());
        item.collapseActionView();
        assertEquals(all, names());
        assertEquals(all.size() + 1, contactlist.getAdapter().getItemCount());
    }

    @Test
    public void onlineAnAdRowPrecedesEveryTenthContactAndShowsNoAd() throws Exception {
        open(Manifest.permission.READ_CONTACTS);
        assertEquals(2, contactlist.getAdapter().getItemViewType(0));
        FrameLayout nativeframe = row(0).findViewById(R.id.nativeframe);
        assertEquals(View.GONE, nativeframe.getVisibility());
        assertEquals(1, nativeframe.getChildCount());

        ArrayList<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            contacts.add(new Contact());
        }
        ContactListAdapter adapter = new ContactListAdapter(activity, contacts);
        assertEquals(13, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(11));
        assertEquals(1, adapter.getItemViewType(12));

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertEquals(11, new ContactListAdapter(activity, contacts).getItemCount());
    }

    @Test
    public void withoutContactsPermissionItIsAskedForThenTheListLoads() throws Exception {
        Host.device();
        activity = Robolectric.setupActivity(MainActivity.class);
        contactlist = activity.findViewById(R.id.contactlist);
        assertNull(contactlist.getAdapter());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        Host.waitFor(() -> contactlist.getChildCount() > 0);
        assertEquals(4, names().size());
    }

    @Test
    public void callIconCallsTheFirstNumberOnlyWithCallPermission() throws Exception {
        open(Manifest.permission.READ_CONTACTS);
        row(1).findViewById(R.id.ivCall).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(1).findViewById(R.id.ivCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("+1 202 555 0101", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void dialerKeysBuildTheNumberListMatchingContactsAndCall() throws Exception {
        open(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        EditText etNumber = activity.findViewById(R.id.etNumber);
        RecyclerView listContact = activity.findViewById(R.id.listContact);
        for (int key : new int[]{R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6,
                R.id.num_7, R.id.num_8, R.id.num_9, R.id.num_0, R.id.num_star, R.id.num_hash}) {
            activity.findViewById(key).performClick();
        }
        assertEquals("1234567890*#", etNumber.getText().toString());
        assertEquals(0, listContact.getAdapter().getItemCount());
        activity.findViewById(R.id.call).performClick();
        assertEquals("1234567890*#", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
        while (etNumber.length() > 0) {
            activity.findViewById(R.id.ivCancel).performClick();
        }
        assertEquals(3, listContact.getAdapter().getItemCount());

        for (int key : new int[]{R.id.num_2, R.id.num_0, R.id.num_2, R.id.num_5, R.id.num_5, R.id.num_5, R.id.num_0, R.id.num_1, R.id.num_0}) {
            activity.findViewById(key).performClick();
        }
        assertEquals(3, listContact.getAdapter().getItemCount());
        activity.findViewById(R.id.num_2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, listContact.getAdapter().getItemCount());
        assertEquals("Alice Brown", ((TextView) listContact.getChildAt(0).findViewById(R.id.tvUsername)).getText().toString());
        assertEquals("+1 202 555 0101", ((TextView) listContact.getChildAt(0).findViewById(R.id.textPhone)).getText().toString());

        activity.findViewById(R.id.call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:2025550102", call.getDataString());
    }
}
