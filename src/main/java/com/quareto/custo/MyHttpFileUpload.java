/*
 * Uploads an image file as a Base64 form field. uploadImage decodes filePath into a Bitmap,
 * re-encodes it as PNG, Base64-encodes the bytes and posts them with fileName as "save_path" to
 * imgSave.php under AppConfig's URL; on a 2xx reply the local file is deleted. run() calls it so
 * the upload can run on another thread. filePath and fileName must be set beforehand, and the
 * reply stream is left in the static responseStream.
 */
package com.quareto.custo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyHttpFileUpload extends Activity implements Runnable {

    public static boolean uploadFinished;
    public static InputStream responseStream;
    String filePath;
    String fileName;

    public String uploadImage() {
        // filePath must name a decodable image; otherwise bm is null and the compress call throws.
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 90 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 90, bao);
        String ba1 = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        Log.i("hhd","filename = "+fileName);

        nameValuePairs.add(new BasicNameValuePair("encodedfile",ba1));
        nameValuePairs.add(new BasicNameValuePair("save_path",fileName));

        boolean uploaded = false;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "imgSave.php");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            responseStream = is;
            // Integer division by 100 keeps only the status class: 201 / 100 = 2 counts as
            // uploaded, 404 / 100 = 4 does not.
            uploaded = response.getStatusLine().getStatusCode() / 100 == 2;
        } catch (Exception e) {
            Log.e("log_tag", "Error in http connection " + e.toString());
        }
        bm.recycle();

        File fl = new File(filePath);
        if (uploaded && fl.exists()) {
            // The local file is removed only after a 2xx reply, so a failed upload keeps it on
            // disk.
            fl.delete();
        }
        // Always returns an empty string; the server reply is available only through
        // responseStream.
        return "";
    }

    @Override
    public void run() {
        Log.i("MyHttpFileUpload","run called");
        uploadImage();
    }
}
