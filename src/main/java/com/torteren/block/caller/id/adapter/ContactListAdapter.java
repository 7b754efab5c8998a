/*
 * Shows the contact list in a RecyclerView with two row kinds, contact rows (type 1) and native ad
 * rows (type 2), picked per item from its isContact value through getItemViewType. The constructor
 * builds the display list from the given contacts and, when a network is reported and the list is
 * not empty, inserts an ad placeholder before every tenth contact. Binding fills contact rows with
 * a section letter, the name, the first number and the photo from the contacts provider, and wires
 * taps either to open the detail screen or to dial. setFilter later swaps the display list for a
 * plain copy of the list it is given.
 */
package com.torteren.block.caller.id.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.activity.ContactDetailActivity;
import com.torteren.block.caller.id.objects.Contact;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display list indexed by adapter position. It may hold ad placeholders, so its positions do
     * not line up with those in contacts.
     */
    ArrayList<Contact> data = new ArrayList<>();
    /**
     * The list exactly as passed to the constructor, without placeholders.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    LayoutInflater inflater;
    Activity ctx;

    public ContactListAdapter(Activity c, ArrayList<Contact> data) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = c;
        this.contacts = data;

        // When offline or empty, the display list is the caller's own list object rather than a
        // copy, so no ads are shown.
        if (!isNetworkConnected(c) || contacts.size() == 0) {
            this.data = data;
        } else {
            // insert an ad placeholder (type 2) before every tenth contact
            for (int i = 0; i < contacts.size(); i++) {
                // Example with 25 contacts: placeholders go before indexes 0, 10 and 20, giving 28
                // items (ad, c0–c9, ad, c10–c19, ad, c20–c24).
                if (i % 10 == 0) {
                    // The placeholder is a blank Contact whose only set field is isContact = 2. It
                    // is only ever bound as an ad row, so its other fields are never read.
                    Contact addObject = new Contact();
                    addObject.setIsContact(2);
                    this.data.add(addObject);
                    this.data.add(contacts.get(i));
                } else {
                    this.data.add(contacts.get(i));
                }
            }
        }
        Log.d("TAG", "ContactListAdapter: " + this.data.size() + "     " + this.contacts.size());
    }

    /**
     * Returns true whenever an active network is reported. It does not check that network's
     * connected state.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        if (netInfo == null)
            return false;
        else
            return true;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader, tvUsername, textPhone;
        ImageView ivProfile, ivCall;
        LinearLayout lout_main;

        public ViewHolder(View v) {
            super(v);
            tvHeader = v.findViewById(R.id.tvHeader);
            tvUsername = v.findViewById(R.id.tvUsername);
            textPhone = v.findViewById(R.id.textPhone);
            ivCall = v.findViewById(R.id.ivCall);
            ivProfile = v.findViewById(R.id.ivProfile);
            lout_main = v.findViewById(R.id.lout_main);
        }
    }

    /**
     * Each ad holder creates its own native ad view and starts loading it in the constructor, so a
     * request is made once per created holder, not once per bind.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {

        public AdView mAdView;
        Random random = new Random();
        public FrameLayout frameLayout;
        NativeExpressAdView nativeExpressAdView;

        public ViewHolderAdMob(View view, final Context context) {
            super(view);
            frameLayout = view.findViewById(R.id.nativeframe);

            // Any exception during ad setup is swallowed, which leaves the ad frame hidden.
            try {

                nativeExpressAdView = new NativeExpressAdView(context);
                nativeExpressAdView.setAdUnitId(context.getString(R.string.native_small));
                nativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
                frameLayout.addView(nativeExpressAdView);
                // The frame stays GONE until onAdLoaded makes it visible, so a failed load shows
                // no ad content.
                frameLayout.setVisibility(View.GONE);
                nativeExpressAdView.loadAd(new AdRequest.Builder().build());

                nativeExpressAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                });



            }
            catch (Exception e)
            {

            }

        }
    }

    /**
     * viewType 1 inflates a contact row and viewType 2 an ad row. Any other value returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        switch (viewType) {

            case 1:
                v = inflater.inflate(R.layout.list_item_contact, parent, false);
                viewHolder = new ViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.adslayout, parent, false);
                // The ad holder is built with the activity rather than the parent's context, and
                // the ad view is created from it.
                viewHolder = new ViewHolderAdMob(v,ctx);
                break;

            default:
                break;

        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's isContact value is returned as the view type, so every item in data must
        // carry 1 or 2.
        return data.get(position).getIsContact();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only contact rows are bound. Ad rows need no per-position data, because their ad was
        // requested when the holder was created.
        switch (holder.getItemViewType()) {

            case 1:

                final ViewHolder holder1 = (ViewHolder) holder;
                try {
                    // An empty alphabet string hides the section header. A non-empty one shows it
                    // as the letter that starts a group.
                    if (data.get(position).getAlphabet().equals("")) {
                        holder1.tvHeader.setVisibility(View.GONE);
                    } else {
                        holder1.tvHeader.setVisibility(View.VISIBLE);
                        holder1.tvHeader.setText(data.get(position).getAlphabet());
                    }

                    holder1.tvUsername.setText(data.get(position).getName());
                    // Only the first number is shown, as "type : number". Contacts with no numbers
                    // show "Unknown".
                    if (data.get(position).getContactNumberDatas().size() > 0) {
                        Log.d("TAG", "onBindViewHolder: " + data.get(position).getContactNumberDatas().get(0).getType() + " : " + data.get(position).getContactNumberDatas().get(0).getNumber());
                        holder1.textPhone.setText(data.get(position).getContactNumberDatas().get(0).getType() + " : " + data.get(position).getContactNumberDatas().get(0).getNumber());
                    } else
                        holder1.textPhone.setText("Unknown");

                    // Clears the image first, so a recycled row does not keep the previous
                    // contact's photo.
                    holder1.ivProfile.setImageDrawable(null);
                    InputStream inputStream = null;
                    try {
                        // The photo stream is opened synchronously on the UI thread, using the
                        // contact's id appended to the contacts URI. A null stream means the
                        // contact has no photo, and the default picture is set as the background
                        // instead.
                        inputStream = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(),
                                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(data.get(position).getId())));
                        if (inputStream != null) {
                            Bitmap photo = BitmapFactory.decodeStream(inputStream);
                            holder1.ivProfile.setImageBitmap(photo);
                        } else {
                            holder1.ivProfile.setBackgroundResource(R.drawable.contact_user_profile);
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A tap opens the detail screen with the whole Contact serialized under
                    // "contact" inside a bundle stored as "extra". Request code 22 lets the
                    // activity recognize the result when it returns.
                    holder1.lout_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (data.get(position).getContactNumberDatas().size() > 0) {

                                Intent intent = new Intent(ctx, ContactDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("contact", data.get(position));
                                intent.putExtra("extra", bundle);
                                ctx.startActivityForResult(intent, 22);
                            } else {
                                Toast.makeText(ctx, "Phone mrsphone do not exist!..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Dials the first number only if it is non-null and non-empty and CALL_PHONE
                    // is already granted. An empty number does nothing, and a contact with no
                    // numbers shows a toast.
                    holder1.ivCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (data.get(position).getContactNumberDatas().size() > 0) {
                                if (data.get(position).getContactNumberDatas().get(0).getNumber() != null && !data.get(position).getContactNumberDatas().get(0).getNumber().equals("")) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.fromParts("tel", data.get(position).getContactNumberDatas().get(0).getNumber(), null));

                                    if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        ctx.startActivity(callIntent);
                                    }
                                }
                            } else {
                                Toast.makeText(ctx, "Phone mrsphone do not exist!..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:


                break;


        }
    }

    @Override
    public int getItemCount() {
            // A null display list counts as zero rows.
            return data == null ? 0 : data.size();

    }

    /**
     * Replaces the display list with a copy of the given list and redraws every row. The copy gets
     * no ad placeholders, contacts is left unchanged, and a null argument is ignored.
     */
    public void setFilter(ArrayList<Contact> contactList) {
        if (contactList != null) {
            data = new ArrayList<>();
            data.addAll(contactList);
            notifyDataSetChanged();
        }
    }

}
