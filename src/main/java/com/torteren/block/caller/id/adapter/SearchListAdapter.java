package com.torteren.block.caller.id.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.objects.Contact;

import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {

    LayoutInflater inflater;
    Activity ctx;
    ArrayList<Contact> data;

    public SearchListAdapter(Activity c, ArrayList<Contact> data) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = c;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_contact, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvUsername.setText(data.get(position).getName());
        if (data.get(position).getContactNumberDatas().size() > 0) {
            holder.textPhone.setText(data.get(position).getContactNumberDatas().get(0).getNumber());
        } else {
            holder.textPhone.setText("Unknown");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUsername, textPhone;

        public ViewHolder(View v) {
            super(v);
            tvUsername = v.findViewById(R.id.tvUsername);
            textPhone = v.findViewById(R.id.textPhone);
        }
    }
}
