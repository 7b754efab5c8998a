package com.torteren.block.caller.id.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.objects.SearchData;

import java.util.ArrayList;

public class SearchContactListAdapter extends RecyclerView.Adapter<SearchContactListAdapter.ViewHolder> {

    LayoutInflater inflater;
    Activity ctx;
    ArrayList<SearchData> data;

    public SearchContactListAdapter(Activity c, ArrayList<SearchData> data) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = c;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_result, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvUsername.setText(data.get(position).getName());
        holder.tvMobilenum.setText(data.get(position).getPhonenumber());
        holder.tvAddress.setText(data.get(position).getAddress());
        holder.tvCarrier.setText(data.get(position).getCarrier());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUsername, tvMobilenum, tvAddress, tvCarrier;

        public ViewHolder(View v) {
            super(v);
            tvUsername = v.findViewById(R.id.tvUsername);
            tvMobilenum = v.findViewById(R.id.tvMobilenum);
            tvAddress = v.findViewById(R.id.tvAddress);
            tvCarrier = v.findViewById(R.id.tvCarrier);
        }
    }
}
