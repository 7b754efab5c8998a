/*
 * Lists a contact's email addresses in a RecyclerView, reusing the phone-number row layout with
 * its call icon hidden, and each row shows the address and its type. Tapping a row opens a chooser
 * of apps to compose a mail to that address, with the app's name as the subject.
 */
package com.torteren.block.caller.id.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.objects.ContactEmailData;

import java.util.ArrayList;

public class EmailListAdapter extends  RecyclerView.Adapter<EmailListAdapter.ViewHolder>{
    LayoutInflater inflater;
    Activity ctx;
    ArrayList<ContactEmailData> data;

    public EmailListAdapter(Activity c, ArrayList<ContactEmailData> data){
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = c;
        this.data = data;
    }

    @Override
    public EmailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout used for phone numbers. The email goes in the number field
        // and its label in the type field.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_number_list, parent, false);
        EmailListAdapter.ViewHolder vh = new EmailListAdapter.ViewHolder(v);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvnumber,texttype;
        ImageView ivCall;
        LinearLayout lout_main;
        public ViewHolder(View v) {
            super(v);
            tvnumber = v.findViewById(R.id.tvnumber);
            texttype = v.findViewById(R.id.texttype);
            ivCall = v.findViewById(R.id.ivCall);
            lout_main = v.findViewById(R.id.lout_main);


        }
    }


    @Override
    public void onBindViewHolder(EmailListAdapter.ViewHolder holder, final int position) {

        // Any exception while filling a row is printed, and the row is left as far as it got.
        try {

            // Hides the call icon, which belongs to the shared phone-number layout.
            holder.ivCall.setVisibility(View.GONE);
            holder.tvnumber.setText(data.get(position).getEmail());
            holder.texttype.setText(data.get(position).getType());

            // The listener reads the address for the bound position only when the row is tapped.
            holder.lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    sendEmail(data.get(position).getEmail());

                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Builds a mailto URI with the address passed through Uri.encode, so characters such as spaces
     * or '+' cannot break the URI. ACTION_SENDTO with mailto limits the chooser to apps that
     * handle that scheme. The subject is the app name and the body is empty. If no activity can
     * take the intent, a toast is shown instead of letting the exception escape.
     */
    public void sendEmail(String email) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:"+ Uri.encode(email) ));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            ctx.startActivity(Intent.createChooser(emailIntent, "Send email via..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(ctx,
                    "There are no email clients installed.",Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so it must not be null.
        return data.size();
    }
}
