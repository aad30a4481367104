/*
 * Stand-in for org.brickred.customui.CustomUI, the social sign-in screen of the SocialAuth
 * Android sample (no such library is served, and sign-in needs the providers' hosts). A stand-in:
 * a plain Activity with nothing on it; it must still be declared in the manifest.
 */
package org.brickred.customui;

import android.app.Activity;
import android.os.Bundle;

public class CustomUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
