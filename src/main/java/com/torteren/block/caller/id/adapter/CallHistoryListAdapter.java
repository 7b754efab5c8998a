/*
 * Shows a list of call-history entries in a RecyclerView, one row per entry with its number, date,
 * duration and a call-type icon, and tapping a row places a call to that number. The adapter keeps
 * the caller's list by reference and reads it on every bind, so changes to that list appear only
 * after the owner notifies the adapter. Rows are inflated once in onCreateViewHolder and then
 * refilled in onBindViewHolder as the RecyclerView recycles them.
 */
package com.torteren.block.caller.id.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.objects.CallHistoryData;

import java.util.ArrayList;

public class CallHistoryListAdapter extends RecyclerView.Adapter<CallHistoryListAdapter.ViewHolder>{

    LayoutInflater inflater;
    Activity ctx;
    ArrayList<CallHistoryData> data;

    public CallHistoryListAdapter(Activity c, ArrayList<CallHistoryData> data){
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = c;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_call_history, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while filling a row is caught and printed, so a bad entry leaves that row
        // partly filled instead of stopping the whole list.
        try {

            holder.tvPhNumber.setText(data.get(position).getNumber());
            holder.textDate.setText(data.get(position).getDate());
            holder.textDuration.setText(data.get(position).getDuration());

            // The call type is matched by exact, case-sensitive string. A value other than these
            // four leaves the background unchanged, so a recycled row keeps whatever icon it
            // showed before.
            if (data.get(position).getCalltype().equals("OUTGOING")) {
                holder.ivCalltype.setBackgroundResource(R.drawable.ic_call_out);
            } else if (data.get(position).getCalltype().equals("INCOMING")) {
                holder.ivCalltype.setBackgroundResource(R.drawable.ic_call_come);
            } else if (data.get(position).getCalltype().equals("MISSED")) {
                holder.ivCalltype.setBackgroundResource(R.drawable.ic_call_missed);
            } else if (data.get(position).getCalltype().equals("Blocked")) {
                holder.ivCalltype.setBackgroundResource(R.drawable.iv_unblock);
            }

            // A new listener replaces the old one on every bind. It looks up the number for the
            // bound position only when the row is tapped.
            holder.lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.fromParts("tel", data.get(position).getNumber(), null));

                        // The call starts only if CALL_PHONE is already granted. Otherwise the tap
                        // does nothing, and no permission request is made here.
                        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            ctx.startActivity(callIntent);
                        }

                }
            });

        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
            return data.size();
    }

    /**
     * Caches the row's child views once per inflated row, so binding needs no findViewById
     * lookups.
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPhNumber, textDate, textDuration;
        ImageView ivCalltype;
        LinearLayout lout_main;

        public ViewHolder(View v) {
            super(v);

            textDuration = v.findViewById(R.id.textDuration);
            textDate = v.findViewById(R.id.textDate);
            tvPhNumber = v.findViewById(R.id.tvPhNumber);
            ivCalltype = v.findViewById(R.id.ivCalltype);
            lout_main = v.findViewById(R.id.lout_main);


        }
    }
}
