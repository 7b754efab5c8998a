/*
 * Shows the device's contacts in a searchable list, read either from a JSON copy stored through
 * PrefUtils or, when nothing is stored, from the contacts provider. init binds the views and picks
 * the path: a stored string is parsed with Gson and shown at once; otherwise the READ_CONTACTS
 * permission is checked and LoadContact reads each contact in the background with its numbers,
 * emails and organization, saves the list as JSON and then builds the adapter. The phones cursor
 * and listContacts are shared by init, the permission callback and the task. Typing in etSearch or
 * the menu SearchView narrows the list by name through filter; clearing the search reloads the
 * stored list and, when a network is reported, puts a placeholder entry (isContact 2) before every
 * tenth row.
 */
package com.torteren.block.caller.id.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.adapter.ContactListAdapter;
import com.torteren.block.caller.id.objects.Contact;
import com.torteren.block.caller.id.objects.ContactEmailData;
import com.torteren.block.caller.id.objects.ContactNumberData;
import com.torteren.block.caller.id.utils.PrefUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Sent with the permission request; onRequestPermissionsResult matches on it and passes any
     * other code to super.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;
    View view;
    AVLoadingIndicatorView img_save_loader;
    private EditText etSearch;
    RecyclerView contactlist;
    SearchView search;
    ArrayList<Contact> listContacts;
    ContactListAdapter contactListAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * phones is opened in init or in the permission callback, read in doInBackground and closed in
     * onPostExecute.
     */
    Cursor phones, email;
    ContentResolver resolver;
    boolean isruning = false;
    LoadContact loadContact;
    /**
     * Gson needs this token to rebuild List<Contact> because the generic type is erased at
     * runtime; every fromJson call in this class reuses it.
     */
    final Type type = new TypeToken<List<Contact>>() {
    }.getType();
    /**
     * First letters already seen during one load; doInBackground resets it so each load computes
     * its headers from scratch.
     */
    ArrayList<String> headerLetters;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contacts, container, false);
        init();
        return view;
    }

    public void init() {
        setHasOptionsMenu(true);
        etSearch = view.findViewById(R.id.etSearch);
        img_save_loader = view.findViewById(R.id.img_save_loader);
        contactlist = view.findViewById(R.id.contactlist);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contactlist.setLayoutManager(mLayoutManager);

        // In this class the stored string is written only at the end of doInBackground, so a
        // non-empty value means an earlier load finished and the provider need not be queried
        // again.
        if (!PrefUtils.getContact(getActivity()).equals("")) {

            img_save_loader.setVisibility(View.GONE);

            listContacts = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);

            setDataFromPre();
        } else {

            listContacts = new ArrayList<Contact>();

            // Runtime permissions exist from Android 6.0; on older versions READ_CONTACTS is
            // granted at install, so the query runs straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When the permission is missing, Grant_Permission starts the request and returns
                // false, and loading resumes in onRequestPermissionsResult.
                if (Grant_Permission()) {

                    // Sorting by display name means contacts arrive alphabetically, which the
                    // header-letter logic in doInBackground depends on.
                    phones = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

                    loadContact = new LoadContact();
                    loadContact.execute();
                }
            } else {
                phones = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
                loadContact = new LoadContact();
                loadContact.execute();
            }
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty query restores the full stored list instead of filtering.
                if (charSequence.toString().equals("")) {

                    if (!PrefUtils.getContact(getActivity()).equals("") ) {

                        listContacts = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);
                        ArrayList<Contact> data = new ArrayList<>();
                        // With 25 stored contacts the loop adds placeholders before indices 0, 10
                        // and 20, giving 28 rows; with no network the plain stored list is used.
                        if (isNetworkConnected(getActivity()) && listContacts.size() != 0) {

                            // every tenth row gets a placeholder entry before it
                            for (int j = 0; j < listContacts.size(); j++) {

                                if (j % 10 == 0) {
                                    Contact contact = new Contact();
                                    contact.setIsContact(2);
                                    data.add(contact);
                                    data.add(listContacts.get(j));
                                } else {
                                    data.add(listContacts.get(j));
                                }
                            }
                            listContacts = data;
                        }
                        if (listContacts.size() > 0) {
                            // The adapter is only given a list with at least one entry.
                            contactListAdapter.setFilter(listContacts);
                        }
                    }

                } else {

                    // Filters only when a stored list exists and the current list has entries; it
                    // runs over listContacts as it stands, which may already hold the placeholders
                    // added when the search was cleared.
                    if (!PrefUtils.getContact(getActivity()).equals("") && listContacts != null && !PrefUtils.getContact(getActivity()).equals("") && listContacts.size() > 0) {

                        final ArrayList<Contact> filteredModelList = filter(listContacts, charSequence.toString());

                        contactListAdapter.setFilter(filteredModelList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Background loader: onPreExecute shows the spinner, doInBackground fills listContacts from
     * the phones cursor and saves it, and onPostExecute binds the adapter and closes the cursor.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // load.
            img_save_loader.setVisibility(View.VISIBLE);
            img_save_loader.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                headerLetters = new ArrayList<>();

                if (phones != null) {
                    // The toast has to be posted to the UI thread from here; in this case
                    // listContacts stays empty and nothing is saved.
                    if (phones.getCount() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {

                        while (phones.moveToNext()) {
                            ArrayList<ContactNumberData> contactNumberDatas;
                            ArrayList<ContactEmailData> contactEmailDatas;
                            String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));


                            contactNumberDatas = new ArrayList<>();
                            contactEmailDatas = new ArrayList<>();


                            //to get number of contact
                            if (Integer.parseInt(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))) > 0) {
                                // One query per contact, and only when the contact row reports at
                                // least one phone number.
                                Cursor pCur = getActivity().getContentResolver().query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        new String[]{id}, null);

                                while (pCur.moveToNext()) {
                                    String contactNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                    int type = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                                    String customLabel = "Custom";

                                    // For a TYPE_CUSTOM entry getTypeLabel returns the label
                                    // passed in, here "Custom"; other types map to the platform's
                                    // localized names.
                                    CharSequence phoneType = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(), type, customLabel);

                                    ContactNumberData contactNumberData = new ContactNumberData();
                                    contactNumberData.setNumber(contactNumber);
                                    contactNumberData.setType(String.valueOf(phoneType));

                                    contactNumberDatas.add(contactNumberData);

                                }
                                pCur.close();
                            }

                            //to get email id from contacts
                            Cursor emailCur = getActivity().getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            // Unlike the number query, the email query runs for every contact
                            // whether or not it has email rows.
                            while (emailCur.moveToNext()) {
                                String email = emailCur.getString(
                                        emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                int type = emailCur.getInt(
                                        emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

                                String customLabel = "Custom";
                                CharSequence emailType = ContactsContract.CommonDataKinds.Email.getTypeLabel(getResources(), type, customLabel);

                                ContactEmailData contactEmailData = new ContactEmailData();
                                contactEmailData.setEmail(email);
                                contactEmailData.setType(String.valueOf(emailType));
                                contactEmailDatas.add(contactEmailData);
                            }
                            emailCur.close();

                            String orgName = "";
                            // Company names live in generic Data rows tagged with the Organization
                            // MIME type; only the first matching row is used, and orgName stays
                            // empty when there is none.
                            String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                            String[] orgWhereParams = new String[]{id,
                                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};

                            Cursor orgCur = getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                    null, orgWhere, orgWhereParams, null);
                            if (orgCur.moveToFirst()) {
                                orgName = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
                            }
                            orgCur.close();
                            Contact selectUser = new Contact();

                            // A missing or empty name becomes "#", so the substring below always
                            // has a first character.
                            if (name == null || name.equals("")) {
                                name = "#";
                            }

                            String firstLetter = name.substring(0, 1).toUpperCase();

                            // Because rows come sorted by name, only the first contact for each
                            // letter carries it: "Alice", "Amy", "Bob" get "A", "" and "B".
                            if (!headerLetters.contains(firstLetter)) {
                                headerLetters.add(firstLetter);

                                selectUser.setAlphabet(firstLetter);

                            } else {
                                selectUser.setAlphabet("");
                            }

                            selectUser.setName(name);
                            selectUser.setId(id);
                            selectUser.setCompanyname(orgName);
                            selectUser.setContactNumberDatas(contactNumberDatas);
                            selectUser.setContactEmailDatas(contactEmailDatas);

                            // A contact that Contact.equals reports as already present is skipped.
                            if (!listContacts.contains(selectUser))
                                listContacts.add(selectUser);

                        }

                        // The whole list is serialized once, after the loop; this string is what
                        // init, the search handlers and refreshData read back.
                        PrefUtils.setContact(getActivity(), new Gson().toJson(listContacts));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            img_save_loader.hide();

            if (phones != null) {

                // The adapter is set only when the list holds at least as many entries as the
                // cursor has rows; with 50 rows and 50 added it is shown, but a shorter list
                // (skipped duplicates or a loop cut short) leaves no adapter.
                if (listContacts.size() >= phones.getCount()) {

                    contactListAdapter = new ContactListAdapter(getActivity(), listContacts);
                    contactlist.setAdapter(contactListAdapter);

                }
            }

            // Closed only after getCount above, since doInBackground and the size check both read
            // this cursor.
            if (phones != null)
                phones.close();

        }
    }

    /**
     * Returns true when READ_CONTACTS is held; otherwise it starts the request and returns false,
     * and the answer arrives in onRequestPermissionsResult.
     */
    public boolean Grant_Permission() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Loads only when exactly one result came back and it is a grant; a denial leaves
                // the list empty.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    phones = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

                    loadContact = new LoadContact();
                    loadContact.execute();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds a new adapter over the current listContacts.
     */
    public void setDataFromPre() {
        contactListAdapter = new ContactListAdapter(getActivity(), listContacts);
        contactlist.setAdapter(contactListAdapter);
    }

    /**
     * Re-reads the stored JSON and rebinds the list; does nothing when no list has been saved.
     */
    public void refreshData() {

        if (!PrefUtils.getContact(getActivity()).equals("")) {

            listContacts = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);
            contactListAdapter = new ContactListAdapter(getActivity(), listContacts);
            contactlist.setAdapter(contactListAdapter);
        }
    }

    public void cancelTask() {
        if (loadContact != null) {
            // cancel(true) also interrupts the worker thread, and AsyncTask then calls onCancelled
            // instead of onPostExecute.
            if (loadContact.getStatus() == AsyncTask.Status.RUNNING) {
                loadContact.cancel(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The search item belongs to the host's menu and is not inflated here; this makes it
        // visible and sends its text changes to onQueryTextChange.
        final MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(item,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Collapsing restores the stored list with the same placeholder rule as
                        // clearing etSearch; returning false when nothing was restored keeps the
                        // search view from collapsing.
                        if (listContacts != null && !PrefUtils.getContact(getActivity()).equals("")) {
                            listContacts = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);
                            ArrayList<Contact> data = new ArrayList<>();
                            if (isNetworkConnected(getActivity()) && listContacts.size() != 0) {

                                for (int j = 0; j < listContacts.size(); j++) {

                                    if (j % 10 == 0) {
                                        Contact contact = new Contact();
                                        contact.setIsContact(2);
                                        data.add(contact);
                                        data.add(listContacts.get(j));
                                    } else {
                                        data.add(listContacts.get(j));
                                    }
                                }
                                listContacts = data;
                            }
                            if (listContacts.size() > 0) {
                                contactListAdapter.setFilter(listContacts);
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                });
    }

    /**
     * True whenever any active network is reported, without checking whether it is actually
     * connected.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        return netInfo != null;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submission to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Same guard as the etSearch handler; returning true marks the change as handled either
        // way.
        if (!PrefUtils.getContact(getActivity()).equals("") && listContacts != null && !PrefUtils.getContact(getActivity()).equals("") && listContacts.size() > 0) {

            final ArrayList<Contact> filteredModelList = filter(listContacts, query);

            contactListAdapter.setFilter(filteredModelList);
        }
        return true;
    }

    /**
     * Case-insensitive substring match on the name, so "an" matches "Dan" and "ANNA"; any
     * exception ends the loop and returns the matches collected up to that point.
     */
    private ArrayList<Contact> filter(ArrayList<Contact> models, String query) {
        query = query.toLowerCase();
        ArrayList<Contact> filteredModelList = new ArrayList<>();
        try {
            for (Contact model : models) {
                final String text = model.getName().toLowerCase();
                if (text.contains(query)) {
                    filteredModelList.add(model);
                }
            }
        } catch (Exception e) {
        }
        return filteredModelList;
    }

}
