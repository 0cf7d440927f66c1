/*
 * RecyclerView adapter that offers six fixed card background templates, built in the constructor.
 * Each row shows a name and a thumbnail loaded by Picasso. Row taps go from ViewHolder.onClick to
 * a listener held in a static field. Whichever listener was set last, through any instance,
 * therefore receives the clicks of every instance, and it must be set before a row is tapped.
 */
package com.cynelin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynelin.Models.Template;
import com.cynelin.connectrapidapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterBackGroundChooserCard extends RecyclerView.Adapter<AdapterBackGroundChooserCard.ViewHolder> {

    private static MyClickListener myClickListener;
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    List<Template> mItems;

    private Context context;

    public AdapterBackGroundChooserCard(Context context) {

        this.context = context;
        // List order fixes positions: position 0 is Template #1 with template_one, up to position
        // 5 with template_six. This is the same 0 to 5 order AdapterMyCard uses to map a card's
        // templateId to its background.
        mItems = new ArrayList<Template>();
        Template templateOne = new Template();
        templateOne.setmName("Template #1");
        templateOne.setmThumbnail(R.drawable.template_one);
        mItems.add(templateOne);
        Template templateTwo = new Template();
        templateTwo.setmName("Template #2");
        templateTwo.setmThumbnail(R.drawable.template_two);
        mItems.add(templateTwo);
        Template templateThree = new Template();
        templateThree.setmName("Template #3");
        templateThree.setmThumbnail(R.drawable.template_three);
        mItems.add(templateThree);
        Template templateFour = new Template();
        templateFour.setmName("Template #4");
        templateFour.setmThumbnail(R.drawable.template_four);
        mItems.add(templateFour);
        Template templateFive = new Template();
        templateFive.setmName("Template #5");
        templateFive.setmThumbnail(R.drawable.template_five);
        mItems.add(templateFive);
        Template templateSix = new Template();
        templateSix.setmName("Template #6");
        templateSix.setmThumbnail(R.drawable.template_six);
        mItems.add(templateSix);


    }


    @Override
    public AdapterBackGroundChooserCard.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_backgroundchooser, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Template template = mItems.get(position);
        holder.tvName.setText(template.getmName());
        // The thumbnail int is a drawable resource id. It is decoded to a fixed 400 by 250 pixels
        // whatever the size of the ImageView.
        Picasso.with(context).load(template.getmThumbnail()).resize(400, 250).into(holder.imgThumbnail);


    }

    /**
     * The item is always appended at the end, and index only drives the insert notification. That
     * notification agrees with the list only when index equals the size before the add, e.g. 6 for
     * the initial list.
     */
    public void addItem(Template dataObj, int index) {

        mItems.add(dataObj);
        notifyItemInserted(index);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1, before any
     * notification is sent.
     */
    public void deleteItem(int index) {

        mItems.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {

        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView tvName;
        public TextView tvDescription;
        public ImageView imgThumbnail;
        public Template template;

        public ViewHolder(View itemView) {
            super(itemView);

            imgThumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            tvName = (TextView) itemView.findViewById(R.id.tv_template_id);

            Log.i(LOG_TAG, "Adding Listener");
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Passes the holder's position rather than the Template, so the listener must look up
            // the item by index.
            myClickListener.onItemClick(getPosition(), v);

        }

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        AdapterBackGroundChooserCard.myClickListener = myClickListener;

    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

}
