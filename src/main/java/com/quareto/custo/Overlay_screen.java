/*
 * Shows a full-screen help overlay and, when it is dismissed, may prompt for a first-time scratch
 * card. With a "page" extra of 1 it shows the home_help image and stores "over_lay" = 1 in
 * preferences. Tapping the image clears it and closes the screen, and on page 1 asks HomeActivity
 * to show a dialog for the first scratch card saved under "firsttime_scratch_id", as long as it
 * hasn't been scratched yet and its points are not "0".
 */
package com.quareto.custo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quareto.custo.model.ScratchCard;
import com.quareto.keeper.database.KeeperDao;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Overlay_screen extends Activity {

    public KeeperDao database;
    ImageView overlayImage;


    public static int overlayFlag = 0;

    /**
     * Static and replaced on each onCreate; the click listener reads it through the class name.
     */
    public static PreferenceHelper prefs;
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_overlay_screen);
        overlayImage = (ImageView) findViewById(R.id.imageView);

        database = new KeeperDao();
        prefs = new PreferenceHelper(Overlay_screen.this);
        RelativeLayout m = (RelativeLayout) findViewById(R.id.overlay_install);
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            // getInt returns 0 when the key is missing, so no image is set and nothing is
            // recorded.
            page = bun.getInt("page");

            if (page == 1) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_help);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    overlayImage.setImageBitmap(bitmap);
                    Overlay_screen.prefs.putInt2("over_lay", 1);
                } catch (OutOfMemoryError ex) {
                    finish();
                    ex.printStackTrace();
                } catch (Exception e) {
                    finish();
                    e.printStackTrace();
                }
            }
        }
        overlayImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the image from the view before finishing, so the view no longer holds the
                // bitmap.
                overlayImage.setImageDrawable(null);
                Overlay_screen.this.finish();
                ArrayList<ScratchCard> scratchCards = database.getScratchCards(Overlay_screen.prefs.getString("firsttime_scratch_id"));
                // All four checks must pass: page 1, at least one stored card, "scratch_scratched"
                // not "1" and "scratch_point" not "0"; a card already scratched skips the dialog.
                if (page == 1 && scratchCards != null
                        && scratchCards.size() > 0
                        && !Overlay_screen.prefs.getString("scratch_scratched").equals("1")
                        && !Overlay_screen.prefs.getString("scratch_point").equals("0")) {
                    HomeActivity.showUpdateDialog(scratchCards.get(0).cardImage,
                            scratchCards.get(0).id, scratchCards.get(0).cardName);
                }
            }
        });
    }


}
