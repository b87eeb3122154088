/*
 * Feeds an endless image banner in which each list position maps onto the URL array by position
 * modulo its length, so scrolling never reaches an end. Each row view is inflated once and cached
 * with its holder in the view tag. The holder then refreshes the row: it loads the picture and
 * makes a tap open a photo browser at the same picture.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarafen.hp.R;
import com.callano.gaoyipinapp.ui.oto.PhotosBrowseActivity;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.weidget.WebImageView;

public class DistributorsADBannerAdapter extends BaseAdapter {
    private Context context;
    private String[] giarr;

    public DistributorsADBannerAdapter(String[] arr, Context context) {
        this.context = context;
        giarr = arr;
    }

    // Endless banner: positions wrap around the image array.
    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the gallery scroll as if it had no end. Every lookup reduces the
        // position with % giarr.length, so giarr must hold at least one entry or the modulo
        // divides by zero.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return giarr[position % giarr.length];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.distributor_ad_gallery_item, null);
            holder.hot_gellery_item_img = (WebImageView) convertView.findViewById(R.id.home_gallery_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.upView(position);
        return convertView;
    }

    public class ViewHolder {
        private WebImageView hot_gellery_item_img;

        public void upView(final int position) {
            if (!NormalUtil.isEmpty(giarr[position % giarr.length])) {
                // Replaces "thumb" with "middle" in the URL, so .../thumb/a.jpg becomes
                // .../middle/a.jpg. An empty entry skips this and gets only the default_480
                // placeholder.
                String imgUrl = giarr[position % giarr.length].replace("thumb", "middle");
                hot_gellery_item_img.setImageWithURL(context,imgUrl, R.drawable.default_480);
            } else {
                hot_gellery_item_img.setImageWithURL(context, null, R.drawable.default_480);
            }
            hot_gellery_item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, PhotosBrowseActivity.class);
                    intent.putExtra("picList", giarr);

                    // The browser receives the whole array plus the wrapped index, so position 7
                    // over 3 images opens at picture 1.
                    intent.putExtra("position", position % giarr.length);
                    intent.putExtra("title", "图片浏览");
                    context.startActivity(intent);
                }
            });

        }
    }
}
