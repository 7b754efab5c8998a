/*
 * On-screen keypad that builds a number, shows it in a field the user cannot type into, and
 * narrows the stored contact list to contacts with a number containing the digits typed. init
 * binds the keys, loads the JSON list from PrefUtils (or an empty one) into a SearchListAdapter
 * and then calls buttonClick to wire the keys. Each key appends to the Number field and calls
 * setEditText, which re-parses the stored list, filters it and replaces the adapter; ivCancel
 * removes the last character the same way. The call key starts ACTION_CALL with the shown number
 * only when CALL_PHONE is already granted.
 */
package com.torteren.block.caller.id.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.adapter.SearchListAdapter;
import com.torteren.block.caller.id.objects.Contact;
import com.torteren.block.caller.id.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DialerFragment extends Fragment {

    View view;
    LinearLayout num_1, num_2, num_3, num_4, num_5, num_6, num_7, num_8, num_9, num_0, num_star, num_hash, call;
    ImageView ivCancel;
    RecyclerView contactlist;
    LinearLayoutManager mLayoutManager;
    SearchListAdapter searchListAdapter;
    /**
     * The typed number lives here; etNumber only mirrors it after each key press.
     */
    String Number = "";
    /**
     * Full list parsed from storage on each key press; searchContactDatas holds the current
     * matches.
     */
    ArrayList<Contact> contactDatas;
    ArrayList<Contact> searchContactDatas;
    EditText etNumber;
    final Type type = new TypeToken<List<Contact>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialor_fragment, container, false);
        init();
        return view;
    }

    public void init() {
        setHasOptionsMenu(true);

        num_1 = view.findViewById(R.id.num_1);
        num_2 = view.findViewById(R.id.num_2);
        num_3 = view.findViewById(R.id.num_3);
        num_4 = view.findViewById(R.id.num_4);
        num_5 = view.findViewById(R.id.num_5);
        num_6 = view.findViewById(R.id.num_6);
        num_7 = view.findViewById(R.id.num_7);
        num_8 = view.findViewById(R.id.num_8);
        num_9 = view.findViewById(R.id.num_9);
        num_0 = view.findViewById(R.id.num_0);
        num_star = view.findViewById(R.id.num_star);
        num_hash = view.findViewById(R.id.num_hash);
        call = view.findViewById(R.id.call);
        etNumber = view.findViewById(R.id.etNumber);
        // TYPE_NULL keeps the soft keyboard from opening, so input comes only from the keypad
        // buttons.
        etNumber.setInputType(InputType.TYPE_NULL);
        ivCancel = view.findViewById(R.id.ivCancel);

        // Before any key is pressed every stored contact is listed.
        if (!PrefUtils.getContact(getActivity()).equals("")) {

            searchContactDatas = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);
        } else {
            searchContactDatas = new ArrayList<>();
        }

        contactlist = view.findViewById(R.id.listContact);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        contactlist.setLayoutManager(mLayoutManager);
        searchListAdapter = new SearchListAdapter(getActivity(), searchContactDatas);
        contactlist.setAdapter(searchListAdapter);

        buttonClick();
    }

    public void buttonClick() {

        // Each key listener follows the same pattern: append one character to Number, then refresh
        // the field and the matches through setEditText.
        num_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Number += "0";

                setEditText();
            }
        });

        num_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "1";

                setEditText();
            }
        });

        num_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "2";

                setEditText();
            }
        });

        num_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "3";

                setEditText();
            }
        });

        num_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "4";

                setEditText();
            }
        });

        num_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "5";

                setEditText();
            }
        });

        num_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "6";

                setEditText();
            }
        });

        num_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "7";

                setEditText();

            }
        });

        num_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "8";

                setEditText();
            }
        });

        num_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "9";

                setEditText();
            }
        });

        num_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "*";

                setEditText();
            }
        });

        num_hash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Number += "#";

                setEditText();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                removeEdittext();

            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read from the field, which always mirrors Number after setEditText.
                String num = etNumber.getText().toString();

                if (num != null && !num.equals("")) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.fromParts("tel", num, null));

                    // Without CALL_PHONE the click does nothing; no permission request is made
                    // here.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                        startActivity(callIntent);
                    }

                }

            }
        });

    }

    public void setEditText() {

        etNumber.setText(Number);
        // A fresh list on every key press, so matches from the previous number never carry over.
        searchContactDatas = new ArrayList<>();

        if (!PrefUtils.getContact(getActivity()).equals("")) {

            // When no list is stored, contactDatas keeps its earlier value, which is null until a
            // list has been parsed.
            contactDatas = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);

        }

        // With no contacts the adapter is not replaced, so the list from init stays on screen.
        if (contactDatas != null && contactDatas.size() > 0) {

            for (int i = 0; i < contactDatas.size(); i++) {

                if (contactDatas.get(i).getContactNumberDatas().size() > 0) {
                    for (int j = 0; j < contactDatas.get(i).getContactNumberDatas().size(); j++) {
                        // Spaces are removed before the substring test, so a stored "98 765 43210"
                        // becomes "9876543210" and matches typed "7654"; break adds each contact
                        // at most once, and an empty Number matches every contact that has at
                        // least one number.
                        if (contactDatas.get(i).getContactNumberDatas().get(j).getNumber().replace(" ", "").contains(Number)) {
                            searchContactDatas.add(contactDatas.get(i));
                            break;
                        }
                    }
                }
            }
            searchListAdapter = new SearchListAdapter(getActivity(), searchContactDatas);
            contactlist.setAdapter(searchListAdapter);
        }
    }


    /**
     * Drops the last typed character and refreshes; on an empty number it does nothing.
     */
    public void removeEdittext() {

        if (Number.length() != 0) {
            Number = Number.substring(0, Number.length() - 1);

            setEditText();
        }

    }
    /**
     * The search item from the host's menu is hidden on this screen, which has no search handler.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);

    }
}
