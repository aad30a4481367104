/*
 * Shows the image whose URI string arrives in the "image" extra, full screen and without a title
 * bar.
 */
package com.quareto.custo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class ShowImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showimage);
		Intent i = getIntent();
		// Uri.parse throws on null, so callers must always set this extra.
		String fs = i.getStringExtra("image");
		Uri imageuri = Uri.parse(fs);
		ImageView photoview = (ImageView) findViewById(R.id.image);
		photoview.setImageURI(imageuri);

	}

}
