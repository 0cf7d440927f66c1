/*
 * RecyclerView adapter that renders the user's saved cards. Each row shows a background chosen by
 * templateId, social icons for the profile URLs that are set, and the card's text fields. The list
 * given to the constructor or updateList is kept by reference, so deleteItem and addItem change
 * the caller's list too, while setFilter copies into a fresh list. Every button and icon in a row
 * reports to one MyClickListener with the adapter position and the tapped view, so the listener
 * tells actions apart by the view's id.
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
import com.cynelin.utills.Common;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterMyCard extends RecyclerView.Adapter<AdapterMyCard.ViewHolder> {

    /**
     * Must be set through setOnItemClickListener before any row view is tapped, since every
     * holder's onClick calls it.
     */
    private MyClickListener myClickListener;
    private Context context;
    private static String LOG_TAG = "AdapterMyCards";
    private ArrayList<Card> mItems;



    /**
     * Keeps myDataset itself, not a copy. Later changes the caller makes to it only show after a
     * notify call.
     */
    public AdapterMyCard(Context context, ArrayList<Card> myDataset) {
        this.context = context;
        this.mItems = myDataset;
    }


    @Override
    public AdapterMyCard.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mycard_row_layout, parent, false);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d(LOG_TAG, "Element " + position + " set.");

        Card recyclerItem = mItems.get(position);

        int templateId = recyclerItem.getTemplateId();
        String vk=recyclerItem.getVkurl();
        Log.d(LOG_TAG, "Element " + position+vk);

        // Maps templateId 0 to 5 onto the six template drawables, in the order the background
        // chooser lists them. Any other value, e.g. -1 or 6, falls back to the logo. fit() sizes
        // the image to the measured ImageView.
        if (templateId == 0)
            Picasso.with(context).load(R.drawable.template_one).fit().into(holder.imgThumbnail);
        else if (templateId == 1)
            Picasso.with(context).load(R.drawable.template_two).fit().into(holder.imgThumbnail);
        else if (templateId == 2)
            Picasso.with(context).load(R.drawable.template_three).fit().into(holder.imgThumbnail);
        else if (templateId == 3)
            Picasso.with(context).load(R.drawable.template_four).fit().into(holder.imgThumbnail);
        else if (templateId == 4)
            Picasso.with(context).load(R.drawable.template_five).fit().into(holder.imgThumbnail);
        else if (templateId == 5)
            Picasso.with(context).load(R.drawable.template_six).fit().into(holder.imgThumbnail);
        else
            Picasso.with(context).load(R.drawable.logo).fit().into(holder.imgThumbnail);

        // The social row is hidden only when all five URLs are empty strings. One non-empty URL,
        // even one that yields no icon, keeps the row visible.
        if(recyclerItem.getFacebookurl().isEmpty() && recyclerItem.getTwitterurl().isEmpty()&& recyclerItem.getGoogleurl().isEmpty()&& recyclerItem.getLinkedinurl().isEmpty()&& recyclerItem.getVkurl().isEmpty()){
            Log.i(LOG_TAG, "empty");
            holder.llSocial.setVisibility(View.GONE);
        }else {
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

            // Each icon after Facebook comes with its gap view, so spacing appears only beside a
            // shown icon. Example: with only Twitter and LinkedIn set, gapTwitter, imgtwitter,
            // gaplinkedin and imglinkedin become visible. The Twitter gap still shows even though
            // no Facebook icon precedes it.
            if (!recyclerItem.getFacebookurl().isEmpty()) {
                holder.imgfb.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.facebook).fit().into(holder.imgfb);
            }
            if (!recyclerItem.getTwitterurl().isEmpty()) {
                holder.gapTwitter.setVisibility(View.VISIBLE);
                holder.imgtwitter.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.twitter).fit().into(holder.imgtwitter);
            }
            if (!recyclerItem.getGoogleurl().isEmpty()) {
                holder.gapgoogleplus.setVisibility(View.VISIBLE);
                holder.imggplus.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.gplus).fit().into(holder.imggplus);
            }
            if (!recyclerItem.getLinkedinurl().isEmpty()) {

                holder.gaplinkedin.setVisibility(View.VISIBLE);
                holder.imglinkedin.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.linkedin).fit().into(holder.imglinkedin);
            }
            // VK is the one network tested by content rather than emptiness: its icon shows only
            // when the URL contains the VK site prefix. A non-empty VK value without that prefix
            // leaves the row shown but no VK icon.
            if(vk.contains("https://vk.com/")){
                holder.gapvk.setVisibility(View.VISIBLE);
                holder.imgVk.setVisibility(View.VISIBLE);
                Picasso.with(context).load(R.drawable.vk).fit().into(holder.imgVk);
            }
        }
        // Every text view is set on each bind, so a recycled holder never keeps the previous
        // card's text.
        holder.tvName.setText(recyclerItem.getName());
        holder.tvEmail.setText(recyclerItem.getEmailOfficial());
        holder.designation.setText(recyclerItem.getDesignation());
        holder.company.setText(recyclerItem.getCompany());
        holder.tagline.setText(recyclerItem.getCompanyTagLine());
        holder.address.setText(recyclerItem.getAddress());
        holder.website.setText(recyclerItem.getWebsite());
        holder.phoneNumber.setText(recyclerItem.getPhoneMobile());
        holder.cardName.setText(recyclerItem.getCardName());
        holder.textViewcity.setText(recyclerItem.getCity());

        // The stored created date is formatted by Common and prefixed with the label.
        holder.createdDate.setText("Created at: " + Common.getFormatedDateIn_DD_MM_YYYY(recyclerItem.getCreatedDate()));

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgThumbnail;
        public TextView tvName;
        public TextView tvEmail;
        public TextView designation;
        public TextView company;
        public TextView tagline;
        public TextView address;
        public TextView textViewcity;
        public TextView website;
        public TextView phoneNumber;
        public TextView cardName;
        public TextView createdDate;
        public Button update;
        public Button delete;
        public ImageButton share;
        public Button buttonShare;
        public CardView cv;
        public LinearLayout llSocial;
        public ImageView imgfb;
        public ImageView imgtwitter;
        public ImageView imggplus;
        public ImageView imglinkedin;
        public ImageView imgVk;
        public View gapTwitter;
        public View gapgoogleplus;
        public View gaplinkedin;
        public View gapvk;
        /**
         * Runs once per created holder, not per bind. It reads three Roboto fonts from the
         * adapter's context assets, applies them to the text views and buttons, and registers this
         * holder as click listener on nine views.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            final Typeface robotobold = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Bold.ttf");
            Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.ttf");
            Typeface robotoItalic = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Italic.ttf");

            // The thumbnail is looked up under this id and cast to ImageView, so that id must name
            // an ImageView in mycard_row_layout.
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

            cardName = (TextView) itemView.findViewById(R.id.typecard);
            cardName.setTypeface(robotoRegular);

            // createdDate is the one text view left with the layout's own typeface.
            createdDate = (TextView) itemView.findViewById(R.id.tv_createddat);

            update = (Button) itemView.findViewById(R.id.buttonupdate);
            update.setTypeface(robotobold);

            delete = (Button) itemView.findViewById(R.id.buttondelete);
            delete.setTypeface(robotobold);

            share = (ImageButton) itemView.findViewById(R.id.imageButtonShareCard);

            buttonShare= (Button) itemView.findViewById(R.id.buttonshare);
            buttonShare.setTypeface(robotobold);

            cv= (CardView) itemView.findViewById(R.id.cv);

            llSocial = (LinearLayout) itemView.findViewById(R.id.layoutsocial);
            imgfb = (ImageView)  itemView.findViewById(R.id.buttonFb);

            imgtwitter = (ImageView)  itemView.findViewById(R.id.buttonTwitter);

            imggplus = (ImageView)  itemView.findViewById(R.id.buttonGplus);

            imglinkedin = (ImageView)  itemView.findViewById(R.id.buttonLinkedin);

            imgVk = (ImageView)  itemView.findViewById(R.id.buttonVk);

            gapTwitter = itemView.findViewById(R.id.gaptwiter);

            gapgoogleplus = itemView.findViewById(R.id.gapgoogle);

            gaplinkedin = itemView.findViewById(R.id.gaplinkedin);

            gapvk = itemView.findViewById(R.id.gapvk);


            update.setOnClickListener(this);
            delete.setOnClickListener(this);
            share.setOnClickListener(this);
            buttonShare.setOnClickListener(this);
            imgfb.setOnClickListener(this);
            imgtwitter.setOnClickListener(this);
            imggplus.setOnClickListener(this);
            imglinkedin.setOnClickListener(this);
            imgVk.setOnClickListener(this);


        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before an adapter change is laid out. That value reaches the listener
            // unchanged.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Indexes at or past the end are ignored without notifying, but a negative index still throws
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int index) {
        if (index < mItems.size()) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Inserts at index, shifting later cards down. Index must lie from 0 to the current size, or
     * ArrayList throws before any notification.
     */
    public void addItem(Card dataObj, int index) {
        mItems.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * Swaps in the caller's list by reference and redraws every row, with no per-item animation.
     */
    public void updateList(ArrayList<Card> data) {
        mItems = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }


    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Copies cards into a new list, so deleteItem or addItem can edit the filtered view without
     * touching the list the filter came from. After this call, changes to the list given earlier
     * are no longer seen.
     */
    public void setFilter(List<Card> cards) {
        mItems = new ArrayList<>();
        mItems.addAll(cards);
        notifyDataSetChanged();
    }
}
