/*
 * Lists CompanyItem rows that each show a remote image and a quantity text. getView reuses rows
 * through an ImageRowHolder kept in the view tag. Image loading goes to the Universal Image Loader
 * singleton with memory and disk caching. Rows without a usable URL cancel any pending load for
 * their recycled ImageView and clear it, so the previous item's picture cannot stay or arrive
 * late.
 */
package com.quareto.custo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quareto.custo.R;
import com.quareto.custo.model.CompanyItem;

import java.util.ArrayList;

public class ImageRowAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CompanyItem> items;

    Context context;

    /**
     * The list is held, not copied, so changes to it show up after the adapter is notified.
     */
    public ImageRowAdapter(Context context, ArrayList<CompanyItem> imgAndText) {
        this.items = imgAndText;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageRowHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_row_dialog,
                    null);
            holder = new ImageRowHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.quantityText = (TextView) convertView.findViewById(R.id.quantity);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ImageRowHolder) convertView.getTag();
        }

        String imgUrl = items.get(position).imageUrl;
        // This value is unused here; the quantity text is read again below.
        final String did = items.get(position).quantity;

        // A URL is skipped when it is null, empty or the literal text "null".
        if (imgUrl != null && !imgUrl.equals("null") && !imgUrl.equals("")) {
            if (!imgUrl.contains("http"))
                imgUrl = "http://" + imgUrl;

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();

            ImageLoader imageLoader = ImageLoader.getInstance();
            // The loader is set up on each bind with the default configuration; the singleton
            // keeps its first configuration.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            imageLoader.displayImage(imgUrl, holder.imageView, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {


                }

                @Override
                public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                }
            });
        } else {
            // Cancelling is only tried once the loader exists, since no display task can be
            // pending before then.
            if (ImageLoader.getInstance().isInited())
                ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        holder.quantityText.setText(items.get(position).quantity);

        return convertView;
    }

    static class ImageRowHolder {
        ImageView imageView;
        TextView quantityText;

    }

}
