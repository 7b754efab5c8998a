package com.torteren.block.caller.id;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torteren.block.caller.id.activity.ContactDetailActivity;
import com.torteren.block.caller.id.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {

    MainActivity activity;

    // taps the contact at that place of the list, as the user does
    private ShadowActivity.IntentForResult tap(int position) throws Exception {
        final RecyclerView contactlist = activity.findViewById(R.id.contactlist);
        Host.waitFor(() -> contactlist.getChildCount() > 0);
        contactlist.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lout_main).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAContactShowsItsEmailsAndOnlyItsCallsNewestFirst() throws Exception {
        Host.device(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
        activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult opened = tap(1);
        assertEquals(22, opened.requestCode);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, opened.intent).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals("Alice Brown", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Acme Ltd", ((TextView) detail.findViewById(R.id.tvCompany)).getText().toString());
        RecyclerView emailList = detail.findViewById(R.id.emailList);
        assertEquals(1, emailList.getAdapter().getItemCount());
        assertEquals("alice@example.com", text(emailList, 0, R.id.tvnumber));
        assertEquals("Work", text(emailList, 0, R.id.texttype));

        RecyclerView callList = detail.findViewById(R.id.callList);
        assertEquals(3, callList.getAdapter().getItemCount());
        int[] icons = {R.drawable.iv_unblock, R.drawable.ic_call_missed, R.drawable.ic_call_out};
        String[] numbers = {"+12025550101", "2025550102", "+12025550101"};
        for (int i = 0; i < 3; i++) {
            assertEquals(numbers[i], text(callList, i, R.id.tvPhNumber));
            View ivCalltype = callList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivCalltype);
            assertEquals(icons[i], shadowOf(ivCalltype.getBackground()).getCreatedFromResId());
        }
        assertEquals("01:05", text(callList, 2, R.id.textDuration));

        callList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:2025550102", call.getDataString());

        emailList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto:alice%40example.com", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void callsWaitForTheCallLogPermission() throws Exception {
        Host.device(Manifest.permission.READ_CONTACTS);
        activity = Robolectric.setupActivity(MainActivity.class);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, tap(3).intent).setup().get();
        RecyclerView callList = detail.findViewById(R.id.callList);
        assertNull(callList.getAdapter());
        assertEquals(Manifest.permission.READ_CALL_LOG, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CALL_LOG}, new int[]{0});
        assertEquals(1, callList.getAdapter().getItemCount());
    }

    @Test
    public void aContactWithoutANumberGetsTheToast() throws Exception {
        Host.device(Manifest.permission.READ_CONTACTS);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(tap(4));
        assertEquals("Phone mrsphone do not exist!..", ShadowToast.getTextOfLatestToast());
    }
}
