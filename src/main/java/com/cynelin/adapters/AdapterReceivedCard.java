/*
 * Shows a list of Card objects as rows of a RecyclerView, one row per card. onCreateViewHolder
 * inflates the row layout, and the ViewHolder looks up its views once, sets their fonts and
 * registers itself as their click listener. onBindViewHolder then fills a recycled holder for a
 * given position: a template picture chosen by the card's template id, social icons for each
 * non-empty profile URL, and the text fields. Clicks go to the MyClickListener set through
 * setOnItemClickListener, with the row position. deleteItem, addItem and setFilter change mItems
 * and then notify the RecyclerView so that the rows are redrawn.
 */
package com.cynelin.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelin.Models.Card;
import com.cynelin.connectrapidapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterReceivedCard extends RecyclerView.Adapter<AdapterReceivedCard.ViewHolder> {
    // Callback for clicks on a row's views
    public interface MyClickListener {
        /**
         * position is the row reported by the holder at click time. v is the clicked view (a
         * social icon, the phone number, the website or the email), so the receiver tells them
         * apart by v.
         */
        public void onItemClick(int position, View v);
    }

    private static String LOG_TAG = "AdapterReceivedCards";
    // mItems is the array of objects/rows
    private ArrayList<Card> mItems;
    /**
     * Used by every Picasso load and by ViewHolder to read font assets, so it must be set before
     * the first holder is created.
     */
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called. A click on a row before that throws
     * NullPointerException in ViewHolder.onClick.
     */
    private MyClickListener myClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterReceivedCard(Context context, ArrayList<Card> myDataset) {
        this.context = context;
        // The caller's list is kept by reference, so addItem and deleteItem change that same list
        // until setFilter replaces it.
        this.mItems = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself later.
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.received_card_row_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Ids 0 to 5 map in order to the six template drawables, and any other value falls back to
        // the logo. For example, templateId 2 loads template_three and templateId 7 loads logo.
        int templateId = mItems.get(position).getTemplateId();
        if (templateId == 0) {
            // fit() scales the drawable to the measured size of imgThumbnail, so Picasso waits
            // until the view has been laid out.
            Picasso.with(context)
                    .load(R.drawable.template_one)
                    .fit()
                    .into(holder.imgThumbnail);
        } else if (templateId == 1) {
            Picasso.with(context)
                    .load(R.drawable.template_two)
                    .fit()
                    .into(holder.imgThumbnail);
        } else if (templateId == 2) {
            Picasso.with(context)
                    .load(R.drawable.template_three)
                    .fit()
                    .into(holder.imgThumbnail);
        } else if (templateId == 3) {
            Picasso.with(context)
                    .load(R.drawable.template_four)
                    .fit()
                    .into(holder.imgThumbnail);
        } else if (templateId == 4) {
            Picasso.with(context)
                    .load(R.drawable.template_five)
                    .fit()
                    .into(holder.imgThumbnail);
        } else if (templateId == 5) {
            Picasso.with(context)
                    .load(R.drawable.template_six)
                    .fit()
                    .into(holder.imgThumbnail);
        } else {
            // Covers negative ids and ids above 5.
            Picasso.with(context)
                    .load(R.drawable.logo)
                    .fit()
                    .into(holder.imgThumbnail);
        }

        // The non-short-circuit & calls all five getters every time. Each URL getter must
        // therefore return a non-null string, or isEmpty throws. The row is hidden only when all
        // five are empty.
        if (mItems.get(position).getFacebookurl().isEmpty() & mItems.get(position).getTwitterurl().isEmpty() &
                mItems.get(position).getGoogleurl().isEmpty() & mItems.get(position).getLinkedinurl().isEmpty() &
                mItems.get(position).getVkurl().isEmpty()) {
            Log.i(LOG_TAG, "empty");
            holder.llSocial.setVisibility(View.GONE);
        } else {
            // A recycled holder may have had the social row hidden
            holder.llSocial.setVisibility(View.VISIBLE);
            // A recycled holder may still show the icons of the card it held before
            holder.imgfb.setVisibility(View.GONE);
            holder.gapTwitter.setVisibility(View.GONE);
            holder.imgtwitter.setVisibility(View.GONE);
            holder.gapgoogleplus.setVisibility(View.GONE);
            holder.imggplus.setVisibility(View.GONE);
            holder.gaplinkedin.setVisibility(View.GONE);
            holder.imglinkedin.setVisibility(View.GONE);
            holder.gapvk.setVisibility(View.GONE);
            holder.imgVk.setVisibility(View.GONE);
            // Each non-empty URL shows its icon and its gap view; the Facebook icon has no gap
            // view set with it.
            if (!mItems.get(position).getFacebookurl().isEmpty()) {
                // Facebook is the first icon in the row and has no gap view before it.
                holder.imgfb.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(R.drawable.facebook)
                        .fit()
                        .into(holder.imgfb);
            }
            if (!mItems.get(position).getTwitterurl().isEmpty()) {
                holder.gapTwitter.setVisibility(View.VISIBLE);
                holder.imgtwitter.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(R.drawable.twitter)
                        .fit()
                        .into(holder.imgtwitter);
            }
            if (!mItems.get(position).getGoogleurl().isEmpty()) {
                holder.gapgoogleplus.setVisibility(View.VISIBLE);
                holder.imggplus.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(R.drawable.gplus)
                        .fit()
                        .into(holder.imggplus);
            }
            if (!mItems.get(position).getLinkedinurl().isEmpty()) {
                holder.gaplinkedin.setVisibility(View.VISIBLE);
                holder.imglinkedin.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(R.drawable.linkedin)
                        .fit()
                        .into(holder.imglinkedin);
            }
            if (!mItems.get(position).getVkurl().isEmpty()) {
                holder.gapvk.setVisibility(View.VISIBLE);
                holder.imgVk.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(R.drawable.vk)
                        .fit()
                        .into(holder.imgVk);
            }
        }

        // Every text field is set on each bind, so a recycled holder never keeps the text of the
        // card it showed before.
        holder.tvName.setText(mItems.get(position).getName());
        holder.tvEmail.setText(mItems.get(position).getEmailOfficial());
        holder.designation.setText(mItems.get(position).getDesignation());
        holder.company.setText(mItems.get(position).getCompany());
        holder.tagline.setText(mItems.get(position).getCompanyTagLine());
        holder.address.setText(mItems.get(position).getAddress());
        holder.website.setText(mItems.get(position).getWebsite());
        holder.phoneNumber.setText(mItems.get(position).getPhoneMobile());
        holder.textViewcity.setText(mItems.get(position).getCity());

    }

    @Override
    public int getItemCount() {
        // Follows mItems, so after setFilter the count is the size of the filtered list.
        return mItems.size();
    }

    /**
     * An inner (non-static) class, so it can read the adapter's context when loading fonts and
     * myClickListener when a view is clicked.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public ImageView imgThumbnail;
        public TextView tvName;
        public TextView tvEmail;
        public TextView designation;
        public TextView company;
        public TextView tagline;
        public TextView address, textViewcity;
        public TextView website;
        public TextView phoneNumber;

        public ImageView imgfb;
        public ImageView imgtwitter;
        public ImageView imggplus;
        public ImageView imglinkedin;
        public ImageView imgVk;


        public LinearLayout llSocial;
        public View gapTwitter, gapgoogleplus, gaplinkedin, gapvk;
        public CardView cv;
        public TextView cardName;
        public TextView createdDate;
        public Button update;
        public Button delete;
        public ImageButton share;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both fonts are loaded from assets each time a holder is created. The files must
            // exist under fonts/ in assets, or createFromAsset throws and no row can be built.
            Typeface robotobold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
            Typeface robotoItalic = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf");


            // The view with id relativelayout_my_card must be an ImageView in
            // received_card_row_layout, or this cast fails.
            imgThumbnail = (ImageView) itemView.findViewById(R.id.relativelayout_my_card);
            tvName = (TextView) itemView.findViewById(R.id.name);
            tvName.setTypeface(robotobold);

            tvEmail = (TextView) itemView.findViewById(R.id.tv_email);
            tvEmail.setTypeface(robotoItalic);

            designation = (TextView) itemView.findViewById(R.id.designation);
            designation.setTypeface(robotoItalic);

            company = (TextView) itemView.findViewById(R.id.tv_company);
            company.setTypeface(robotoItalic);

            tagline = (TextView) itemView.findViewById(R.id.tv_tagline);
            tagline.setTypeface(robotoItalic);

            address = (TextView) itemView.findViewById(R.id.tv_adderess);
            address.setTypeface(robotoItalic);

            textViewcity = (TextView) itemView.findViewById(R.id.textViewcity);
            textViewcity.setTypeface(robotoItalic);

            website = (TextView) itemView.findViewById(R.id.tv_website);
            website.setTypeface(robotoItalic);

            phoneNumber = (TextView) itemView.findViewById(R.id.tv_phonenumber);
            phoneNumber.setTypeface(robotobold);

            // llSocial is the container that onBindViewHolder hides as a whole when a card has no
            // social URLs.
            llSocial = (LinearLayout) itemView.findViewById(R.id.layoutsocial);

            imgfb = (ImageView) itemView.findViewById(R.id.buttonFb);
            imgtwitter = (ImageView) itemView.findViewById(R.id.buttonTwitter);
            imggplus = (ImageView) itemView.findViewById(R.id.buttonGplus);
            imglinkedin = (ImageView) itemView.findViewById(R.id.buttonLinkedin);
            imgVk = (ImageView) itemView.findViewById(R.id.buttonVk);

            gapTwitter = itemView.findViewById(R.id.gaptwiter);
            gapgoogleplus = itemView.findViewById(R.id.gapgoogle);
            gaplinkedin = itemView.findViewById(R.id.gaplinkedin);
            gapvk = itemView.findViewById(R.id.gapvk);

            cv = (CardView) itemView.findViewById(R.id.cv);


            // These eight views share this holder as their listener. onClick passes the clicked
            // view on unchanged.
            imgfb.setOnClickListener(this);
            imgtwitter.setOnClickListener(this);
            imggplus.setOnClickListener(this);
            imglinkedin.setOnClickListener(this);
            imgVk.setOnClickListener(this);
            phoneNumber.setOnClickListener(this);
            website.setOnClickListener(this);
            tvEmail.setOnClickListener(this);
            Log.i(LOG_TAG, "Adding Listener");
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens rather than saved during binding, so it
            // follows rows added or removed since then.
            myClickListener.onItemClick(getPosition(), v);
        }
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public void deleteItem(int index) {
        // An index equal to or past the end is ignored; for example, with 3 items, deleteItem(3)
        // does nothing. A negative index is not checked, and remove then throws.
        if (index < mItems.size()) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void addItem(Card card, int index) {
        // index must lie from 0 to size. An index equal to size appends, and anything outside that
        // range makes add throw.
        mItems.add(index, card);
        notifyItemInserted(index);
    }

    public void setFilter(List<Card> cards) {
        // A fresh list, so later changes to cards do not reach the adapter and the
        // constructor's list is no longer edited.
        mItems = new ArrayList<>();
        mItems.addAll(cards);
        // Rebinds every visible row, because the whole list may differ from the one shown before.
        notifyDataSetChanged();
    }

}
