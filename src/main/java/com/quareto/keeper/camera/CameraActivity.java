/*
 * Runs a full-screen landscape camera preview on a SurfaceView and saves one photo as a scaled PNG
 * to the File passed in the "picture" extra. The SurfaceHolder callbacks drive the camera:
 * surfaceCreated opens one, surfaceChanged (re)starts the preview, and surfaceDestroyed stops and
 * releases it. The capture button calls takePicture once per shot, and pictureCallback writes the
 * file, sets RESULT_OK and finishes. The static appContext points at the live instance between
 * onCreate and onDestroy.
 */
package com.quareto.keeper.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.quareto.custo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class CameraActivity  extends Activity implements SurfaceHolder.Callback  {

	SurfaceView previewView;
	SurfaceHolder previewHolder;
	Button captureButton;
	Button closeButton;
	final private String logTag = "CameraPic";
	
	Camera camera =null;
	/**
	 * True only after startPreview succeeded, so surfaceChanged stops the old preview before
	 * restarting.
	 */
	boolean previewing = false;
	LayoutInflater inflater=null;
	File pictureFile;
	/**
	 * Decides which facing surfaceCreated looks for first and which size pictureCallback scales
	 * to.
	 */
	boolean useFrontCamera =false;
	/**
	 * Guards against a second tap calling takePicture before onPictureTaken has run.
	 */
	boolean capturing = false;
	
	/**
	 * Any message finishes the activity, whatever its what value.
	 */
	public Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg){
	Log.i(logTag,"handleMessage : message received = "+msg.what);
	CameraActivity.this.finish();
	}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.camera);
		getWindow().setFormat(PixelFormat.UNKNOWN);
		
		previewView = (SurfaceView) findViewById(R.id.camerapreview);
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(this);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		captureButton = (Button) findViewById(R.id.Button01);
		captureButton.setOnClickListener(clickListener) ;

		closeButton = (Button) findViewById(R.id.Button02);
		closeButton.setOnClickListener(clickListener) ;
		
		// The caller must supply a File under "picture"; without it the extra is null and getName
		// throws, so onCreate fails.
		pictureFile = (File) this.getIntent().getSerializableExtra("picture");
		String fileName = pictureFile.getName();
		
		// onDestroy clears this only while it still points at this instance, so a newer instance's
		// reference survives an older one's destruction.
		appContext = this;
	}

	@Override
	protected void onDestroy() {
		if (appContext == this) {
			appContext = null;
		}
		super.onDestroy();
	}
	  
	
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		// The running preview is stopped before the display is set again for the changed surface.
		if(previewing){
			camera.stopPreview();
			previewing = false;
		}
		
		// Preview starts only once surfaceCreated has opened a camera; an IOException leaves
		// previewing false.
		if (camera != null){
			try {
				camera.setPreviewDisplay(previewHolder);
				camera.startPreview();
				previewing = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}





	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("myjs","surfaceCreated");
		int cameraId = 0;
		boolean front = false;
		CameraInfo cameraInfo = new  CameraInfo();
		// Find the total number of cameras available
        int numberOfCameras = Camera.getNumberOfCameras();	
        // Opens the first camera id whose facing matches the wanted side and stops scanning there.
        for (int index = 0; index < numberOfCameras; index++){
            CameraInfo info = new CameraInfo();
            Camera.getCameraInfo(index, info);
            if (useFrontCamera){
	            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	                front = true;
	            }
            }else{
            	if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
	                front = true;
	            }
            }
            if (front == true){
                cameraId = index;
                Log.i("myjs","camera found "+cameraId);
                camera = Camera.open(cameraId);
                Camera.Parameters parameters = camera.getParameters();
                 Camera.Size sizes = parameters.getSupportedPictureSizes().get(0);
                 int width = 240;
                 int height = 320;
                 parameters.setPictureSize(width,height);
                break;
            }
           
        }  
        // A front camera was wanted but none matched, so this scan falls back to the first
        // back-facing camera.
        if (useFrontCamera && front ==false){	        
	        for (int index = 0; index < numberOfCameras; index++){
	            CameraInfo info = new CameraInfo();
	            Camera.getCameraInfo(index, info);         
	        	if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
	                front = true;
	            }
	            if (front == true){
	                cameraId = index;
	                Log.i("myjs","front camera required but bot available- back camera found "+cameraId);
	                camera = Camera.open(cameraId);	              
	                Camera.Parameters parameters = camera.getParameters();
	            	Camera.Size sizes = parameters.getSupportedPictureSizes().get(0);
	            	
	            	int width = 240;
	            	int height = 320;
	            	parameters.setPictureSize(width,height);
	                break;
	            }
	           
	        }
        }
        // If neither scan opened a camera, the no-argument open is tried as a last resort.
        if (camera==null){
        	Log.i("myjs","front camera not found");
	       camera = Camera.open(); 
        }
		Log.i("ab","surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here frees the camera for other apps; nulling it keeps surfaceChanged from
		// using the released object.
		camera.stopPreview();
		camera.release();
		camera=null;
		previewing = false;
	}
	/** This call back will be called for taken picture*/
	private Camera.PictureCallback pictureCallback=new Camera.PictureCallback()
	{
		public void onPictureTaken(byte[] data,Camera camera)
		{
			Log.i("CustomPic","onPictureTaken");
			// Cleared first so the user can tap capture again if saving fails below.
			capturing = false;
			Bitmap bmp=BitmapFactory.decodeByteArray(data, 0, data.length);
			int width;
			int height;
			// Back camera gives 640x480, front 320x240; createScaledBitmap stretches to this size
			// whatever the source aspect ratio.
			if (!useFrontCamera){
				width = 640;height = 480;
			}else{
				width = 320;height = 240;
			}
			FileOutputStream out = null;
			try {
			    out = new FileOutputStream(pictureFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try{
				bmp=Bitmap.createScaledBitmap(bmp, width, height, true);
				// PNG is lossless, so the quality value 80 has no effect on the output.
				bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
				out.flush();
				out.close();
				
				bmp.recycle();
				
				// The caller gets RESULT_OK with no data and reads the photo from the File it
				// supplied; on failure the activity stays open.
				CameraActivity.this.setResult(Activity.RESULT_OK, null);
				finish();
			}catch(Exception e){
				e.printStackTrace();
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
      	public void onClick(View v) {
      		int clickID = v.getId();
      		if (clickID == R.id.Button01){
      			if (!capturing) {
      				capturing = true;
      				// The third argument receives the JPEG-encoded bytes that onPictureTaken
      				// decodes.
      				camera.takePicture(null, null, pictureCallback);
      			}
      		} else if (clickID == R.id.Button02){
      			// Finishing without setResult returns RESULT_CANCELED to the caller.
      			finish();
      		}
      	}
  	};
  	
  	
  	public static Context appContext=null;
}
