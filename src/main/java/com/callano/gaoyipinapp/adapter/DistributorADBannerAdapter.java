/*
 * An image banner that appears endless. getCount reports Integer.MAX_VALUE, and each position maps
 * into giarr by modulo. The constructor initialises the shared BFImageCache and then builds a
 * Volley ImageLoader on the request queue from SingleRequestQueue. Each row's NetworkImageView
 * loads its URL through that loader, and a tap opens PhotosBrowseActivity with the whole array and
 * the wrapped index.
 */
package com.callano.gaoyipinapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drarafen.hp.R;
import com.callano.gaoyipinapp.ui.oto.PhotosBrowseActivity;
import com.callano.gaoyipinapp.util.BFImageCache;
import com.callano.gaoyipinapp.util.NormalUtil;
import com.callano.gaoyipinapp.util.SingleRequestQueue;

public class DistributorADBannerAdapter extends BaseAdapter {
    private ImageLoader imageLoader = null;
    private Context context;

    private String[] giarr;

    public DistributorADBannerAdapter(String[] giarr, Context context) {
        this.context = context;
        this.giarr = giarr;
        // The cache is initialised with the context before the ImageLoader is built on it.
        BFImageCache.getInstance().initilize(context);
        imageLoader = new ImageLoader(SingleRequestQueue.getRequestQueue(context), BFImageCache.getInstance());
    }

    @Override
    public int getCount() {
        // Endless banner: positions wrap around the image array
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // The position wraps into the array, so giarr must hold at least one entry.
        return giarr[position % giarr.length];
    }

    @Override
    public long getItemId(int position) {
        // The raw position is returned, so ids keep growing past giarr.length even though images
        // repeat.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_gallery_item, null);

            viewHolder.hot_gellery_item_img = (NetworkImageView) convertView
                    .findViewById(R.id.home_gallery_image);
            // Uses default_480 as both the loading image and the error image.
            viewHolder.listener = ImageLoader.getImageListener(
                    viewHolder.hot_gellery_item_img,
                    R.drawable.default_480,
                    R.drawable.default_480);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.upView(position);
        return convertView;
    }

    public class ViewHolder {

        private NetworkImageView hot_gellery_item_img;

        ImageLoader.ImageListener listener;

        public void upView(final int position) {
            // With 3 URLs, position 7 shows giarr[1]. An empty giarr makes the modulo throw
            // ArithmeticException. An empty entry loads nothing and clears any earlier picture.
            if (!NormalUtil.isEmpty(giarr[position
                    % giarr.length])) {
                // String.replace swaps every "thumb" in the URL for "middle", e.g.
                // ".../thumb/a.jpg" becomes ".../middle/a.jpg". A URL without "thumb" is used
                // unchanged.
                String img_url = giarr[position
                        % giarr.length].replace("thumb", "middle");
                // The placeholder and the error image are set again on each bind before the load
                // starts.
                hot_gellery_item_img.setDefaultImageResId(R.drawable.default_480);
                hot_gellery_item_img.setErrorImageResId(R.drawable.default_480);
                hot_gellery_item_img.setImageUrl(img_url, imageLoader);
            } else {
                hot_gellery_item_img.setImageUrl(null, imageLoader);
            }
            // A new click listener is attached on each bind and holds this bind's position,
            // replacing the recycled row's old one.
            hot_gellery_item_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            PhotosBrowseActivity.class);
                    // The browser gets the full URL array, not just the tapped image, together
                    // with the index already wrapped into range, so it can page through every
                    // picture.
                    intent.putExtra("picList", giarr);
                    intent.putExtra("position", position
                            % giarr.length);
                    intent.putExtra("title", "图片浏览");
                    // Starts the activity from the adapter's context, which is the Context passed
                    // to the constructor.
                    context.startActivity(intent);
                }
            });
        }

    }
}
