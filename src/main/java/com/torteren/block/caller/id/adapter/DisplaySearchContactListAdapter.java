/*
 * Lists search results followed by one extra footer row in a RecyclerView. The item count is the
 * result count plus one, and the last position is always the footer. Result rows show the number,
 * the name, and either a round badge with the name's first letter or a default picture when the
 * name is empty. Taps call back into the hosting SearchActivity: a result row searches its number
 * with its country code, and the footer clears the results. The Activity passed in must therefore
 * be a SearchActivity, because the cast happens at tap time.
 */
package com.torteren.block.caller.id.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.ColorGenerator;
import com.amulyakhare.textdrawable.TextDrawable;
import com.torteren.block.caller.id.R;
import com.torteren.block.caller.id.activity.SearchActivity;
import com.torteren.block.caller.id.objects.SearchData;

import java.util.ArrayList;

public class DisplaySearchContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    LayoutInflater inflater;
    Activity ctx;

    ArrayList<SearchData> data;
    /**
     * View types: 0 for result rows, 1 for the single trailing footer.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Badges request their color with the fixed key 0, so every badge gets the same color from
     * this generator.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder;

    public DisplaySearchContactListAdapter(Activity c, ArrayList<SearchData> data) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = c;
        this.data = data;
        // One round-badge builder, reused for every row's letter drawable.
        mDrawableBuilder = TextDrawable.builder().round();
    }

    @Override
    public int getItemViewType(int position) {

        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // The footer sits one past the last result. With 3 results, positions 0–2 are items and 3
        // is the footer; an empty list shows only the footer.
        return position == data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_search_display, viewGroup, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lout_search_footer, viewGroup, false);
            holder = new FooterViewHolder(view);
        } else {
            // Any view type other than the two constants fails fast with an exception.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatches on the holder's class, which onCreateViewHolder picks from the view type.
        if (holder instanceof ItemViewHolder) {

            ((ItemViewHolder) holder).tvMobilenum.setText(data.get(position).getPhonenumber());
            ((ItemViewHolder) holder).tvUsername.setText(data.get(position).getName());
            ((ItemViewHolder) holder).ivProfile.setImageDrawable(null);
            ((ItemViewHolder) holder).ivTextDrawable.setImageDrawable(null);
            ((ItemViewHolder) holder).ivProfile.setVisibility(View.GONE);
            ((ItemViewHolder) holder).ivTextDrawable.setVisibility(View.VISIBLE);

            // A non-empty name gets a letter badge; for example, "alice" becomes "A". An empty
            // name hides the badge and shows the default profile picture instead.
            if(!data.get(position).getName().equals("")) {
                TextDrawable textDrawable = mDrawableBuilder.build(String.valueOf(data.get(position).getName().toUpperCase().charAt(0)), mColorGenerator.getColor(0));
                ((ItemViewHolder) holder).ivTextDrawable.setImageDrawable(textDrawable);
            }
            else
            {
                ((ItemViewHolder) holder).ivProfile.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).ivTextDrawable.setVisibility(View.GONE);
                ((ItemViewHolder) holder).ivProfile.setBackgroundResource(R.drawable.contact_user_profile);
            }

            ((ItemViewHolder) holder).lout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Casting here throws ClassCastException at tap time if the adapter was
                    // created with any other kind of Activity.
                    SearchActivity searchActivity = (SearchActivity) ctx;

                        searchActivity.SearchContactData(data.get(position).getPhonenumber(), data.get(position).getCc());

                }
            });

        }
        else if (holder instanceof FooterViewHolder) {

            ((FooterViewHolder) holder).lout_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SearchActivity searchActivity = (SearchActivity) ctx;

                    searchActivity.setCleanAdapter();
                }
            });


        }


    }

    @Override
    public int getItemCount() {
        // Adds one for the footer row, so the count is never zero.
        return data.size()+1;
    }

    /**
     * Footer row holding the clear-results button.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View View;
        public RelativeLayout lout_delete;

        public FooterViewHolder(View v) {
            super(v);
            View = v;
            lout_delete = View.findViewById(R.id.lout_delete);
        }
    }

    /**
     * Result row. Both the picture and the badge views are kept because binding switches which one
     * is visible.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View View;
        ImageView ivRefresh, ivProfile, ivTextDrawable;
        TextView tvMobilenum, tvUsername;
        LinearLayout lout_main;

        public ItemViewHolder(View v) {
            super(v);
            View = v;
            tvMobilenum = View.findViewById(R.id.tvMobilenum);
            tvUsername = View.findViewById(R.id.tvUsername);
            ivRefresh = View.findViewById(R.id.ivRefresh);
            ivProfile = View.findViewById(R.id.ivProfile);
            lout_main = View.findViewById(R.id.lout_main);
            ivTextDrawable = View.findViewById(R.id.ivTextDrawable);
        }
    }

}
