package com.quareto.custo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.d.a.b.f.c;

public class SetWarrantyPhoto extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature must run before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_warranty_photo);

		String url = getIntent().getStringExtra("url");
		ImageView iv = (ImageView) findViewById(R.id.imageView1);

		// Null, empty or the literal "null" leaves the image view empty.
		if (url != null && !url.equals("null") && !url.equals("")) {
			// A url containing "http" is loaded remotely. Anything else is parsed as a local uri,
			// and a parse or load failure is only logged.
			if (url.contains("http")) {
				com.d.a.b.c_2 options = new com.d.a.b.c_2.a_2().a(true).b(true).a(com.d.a.b.a.d.EXACTLY).a();
				d_2 imageLoader = d_2.a();
				imageLoader.a(e_2.a(SetWarrantyPhoto.this));
				imageLoader.a(url, iv, options, new c() {

					@Override
					public void a(String imageUri, View view) {

					}

					@Override
					public void a(String imageUri, View view, com.d.a.b.a.b_2 reason) {

					}

					@Override
					public void a(String imageUri, View view, Bitmap loadedImage) {

					}
				});

			} else {
				try {
					iv.setImageURI(Uri.parse(url));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

}
