/*
 * Full-screen viewer for one image whose location comes in the "url" intent extra. Text containing
 * "http" is loaded through Universal Image Loader with memory and disk caching, and any other
 * non-empty text is parsed as a uri and set directly on the ImageView. A missing or empty extra,
 * or the text "null", leaves the view as laid out.
 */
package com.quareto.custo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SetWarrantyPhoto extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature must come before setContentView, which is why it runs first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_warranty_photo);

		String url = getIntent().getStringExtra("url");
		ImageView iv = (ImageView) findViewById(R.id.imageView1);

		if (url != null && !url.equals("null") && !url.equals("")) {
			// The check is a substring match, so https addresses also take this path.
			if (url.contains("http")) {
				com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(SetWarrantyPhoto.this));
				// The listener callbacks are empty, so nothing is shown while loading or when
				// loading fails.
				imageLoader.displayImage(url, iv, options, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					}
				});

			} else {
				try {
					// Errors from setting the uri are caught and only printed.
					iv.setImageURI(Uri.parse(url));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
