package com.torteren.block.caller.id.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.adapter.CallHistoryListAdapter;
import com.torteren.block.caller.id.adapter.EmailListAdapter;
import com.torteren.block.caller.id.objects.CallHistoryData;
import com.torteren.block.caller.id.objects.Contact;
import com.torteren.block.caller.id.objects.ContactNumberData;

import java.util.ArrayList;

public class ContactDetailActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 136;
    Contact contact;
    TextView tvName, tvCompany;
    RecyclerView emailList, callList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        contact = (Contact) getIntent().getBundleExtra("extra").getSerializable("contact");

        tvName = findViewById(R.id.tvName);
        tvCompany = findViewById(R.id.tvCompany);
        emailList = findViewById(R.id.emailList);
        callList = findViewById(R.id.callList);
        emailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        callList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        tvName.setText(contact.getName());
        tvCompany.setText(contact.getCompanyname());
        emailList.setAdapter(new EmailListAdapter(this, contact.getContactEmailDatas()));

        if (Grant_Permission()) {
            setCallHistory();
        }
    }

    public boolean Grant_Permission() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setCallHistory();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // the calls from and to the contact's numbers, newest first
    public void setCallHistory() {
        ArrayList<CallHistoryData> callHistoryDatas = new ArrayList<>();
        Cursor calls = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        while (calls.moveToNext()) {
            String number = calls.getString(calls.getColumnIndex(CallLog.Calls.NUMBER));
            for (ContactNumberData contactNumberData : contact.getContactNumberDatas()) {
                if (PhoneNumberUtils.compare(number, contactNumberData.getNumber())) {
                    CallHistoryData callHistoryData = new CallHistoryData();
                    callHistoryData.setNumber(number);
                    callHistoryData.setDate(String.valueOf(DateFormat.format("dd MMM yyyy, hh:mm a", calls.getLong(calls.getColumnIndex(CallLog.Calls.DATE)))));
                    callHistoryData.setDuration(DateUtils.formatElapsedTime(calls.getLong(calls.getColumnIndex(CallLog.Calls.DURATION))));
                    callHistoryData.setCalltype(getCallType(calls.getInt(calls.getColumnIndex(CallLog.Calls.TYPE))));
                    callHistoryDatas.add(callHistoryData);
                    break;
                }
            }
        }
        calls.close();
        callList.setAdapter(new CallHistoryListAdapter(this, callHistoryDatas));
    }

    private String getCallType(int type) {
        switch (type) {
            case CallLog.Calls.OUTGOING_TYPE:
                return "OUTGOING";
            case CallLog.Calls.INCOMING_TYPE:
                return "INCOMING";
            case CallLog.Calls.MISSED_TYPE:
                return "MISSED";
            case CallLog.Calls.BLOCKED_TYPE:
                return "Blocked";
            default:
                return "";
        }
    }
}
