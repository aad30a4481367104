package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.quareto.keeper.camera.CameraActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Pictures, files and voice notes of a purchase, through the bridge the main screen registers as "Android". */
@RunWith(RobolectricTestRunner.class)
public class AttachmentBridgeTest extends PortalTest {

    private HomeActivity home;
    private JsBridge bridge;

    @Before
    public void openHome() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").putInt("over_lay", 1).commit();
        home = AppHost.open(HomeActivity.class, new Intent(Intent.ACTION_MAIN));
        bridge = HomeActivity.javascriptBridge;
    }

    @Test
    public void cameraPictureIsHandedToThePage() throws Exception {
        bridge.startCamera(1);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(779, started.requestCode);
        File picture = (File) started.intent.getSerializableExtra("picture");
        assertTrue(picture.getName().endsWith("_1.png"));

        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:window.setWartyPicture('" + picture.getAbsolutePath() + "')",
                shadowOf(HomeActivity.webView).getLastLoadedUrl());
        assertEquals(picture.getAbsolutePath(), bridge.getLastCameraFile(0));

        bridge.DeleteLastClickedPhoto();
        assertEquals("", bridge.getLastCameraFile(0));
    }

    @Test
    public void attachedFileIsHandedToThePageAndOpened() throws Exception {
        bridge.attachFile(1);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(780, started.requestCode);

        File bill = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bill.pdf");
        bill.createNewFile();
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:window.setWartyAttachment('" + bill.getAbsolutePath() + "')",
                shadowOf(HomeActivity.webView).getLastLoadedUrl());

        bridge.Openfile(1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(bill.getCanonicalPath(), view.getData().getPath());
    }

    @Test
    public void voiceNoteIsRecordedToTheNamedFileAndPlayed() throws Exception {
        java.lang.reflect.Field recorderField = CommonFunctions.class.getDeclaredField("recorder");
        recorderField.setAccessible(true);
        bridge.recordVoiceNote(1);
        android.media.MediaRecorder recorder = (android.media.MediaRecorder) recorderField.get(null);
        org.robolectric.shadows.ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        String name = bridge.recordVoiceNote(0);
        String path = new File(CommonFunctions.wartyDir + "/voice", name).getAbsolutePath();
        assertEquals(path, shadow.getOutputPath());
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertEquals(name, bridge.getLastVoiceFile());

        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(path),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        assertEquals(1, bridge.playLastRecordedVoiceNote(1));
        assertEquals(0, bridge.isAudioPlayCompleted());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(1, bridge.isAudioPlayCompleted());
    }

    @Test
    public void storedPhotoOpensInSetWarrantyPhoto() {
        bridge.warrantyPhoto("http://img.example/warranty.png");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetWarrantyPhoto.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://img.example/warranty.png", intent.getStringExtra("url"));
    }
}
