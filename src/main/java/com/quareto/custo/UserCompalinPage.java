/*
 * Runs a screen where a user files a service complaint and sends it to a server. onCreate picks
 * its data source from the "page" extra: either a warranty item in HomeActivity.warrantyStore or
 * company details in intent extras. It then reads the company's location flag to decide whether
 * the address row and CustoFieldService are used. An optional photo goes from camera to crop to
 * saveImage, which leaves a scaled PNG as base64 in base64Image for the upload. The submit handler
 * checks the captcha and required fields, then SubmitComplaintTask posts the form, stores the
 * complaint through KeeperDao, posts a notification and closes the screen.
 */
package com.quareto.custo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quareto.custo.internal.CustoFieldService;
import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.ComplaintItem;
import com.quareto.keeper.database.KeeperDao;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCompalinPage extends AppCompatActivity
{
    private Spinner companyTypeSpinner;
    private Spinner jobTypeSpinner;
    /**
     * First part of the company's "location_flag" value. "1" keeps the address row and starts
     * CustoFieldService; any other value hides the address row. It stays "0" until onCreate reads
     * the flag.
     */
    private String locationCode = "0";
    /**
     * Second part of "location_flag". On the warranty-item page (101), the values "4" and "2" hide
     * the address row.
     */
    private String locationSubCode = "";
    private ImageView refreshCaptchaIcon;
    private EditText captchaInput;
    private TextView captchaText;
    private EditText mobileInput;
    private EditText emailInput;
    /**
     * Set in every onCreate branch: page 0 uses a fixed id, and the other pages read it from
     * extras or from the warranty item. It is sent as company_id and used to look up location_flag
     * and company_type.
     */
    private String companyId;
    String companyType = "";
    private TextView submitButton;
    private TextView myComplaintsButton;
    private EditText complaintInput;
    private EditText addressInput;
    ImageView takePhotoButton;
    ImageView mapImage;
    ImageView logoImage;
    private TextView productNameView;
    private TextView dopView;
    private TextView prodView;
    private TextView dopNameView;
    private TextView modalIdView;
    ImageView photoView;
    protected String complaintText;
    protected String addressText;
    String productName;
    String productDetail;
    String latitude;
    String longitude;
    private RelativeLayout addressLayout;
    private RelativeLayout compDetailLayout;
    private RelativeLayout userTypeLayout;
    SharedPreferences preferences;
    protected SharedPreferences.Editor preferencesEditor;
    public String fetchedAddress = "";
    ConnectionChecker connectionChecker;
    RelativeLayout proLayout;
    RelativeLayout modalLayout;
    PreferenceHelper sessionManager;
    /**
     * Value of the "page" extra, 0 when the extra is absent. It selects both the setup branch in
     * onCreate and the validation path in the submit handler.
     */
    int pageType;
    String userId = "";
    private Intent launchIntent;
    Activity activity;
    /**
     * Position of the chosen item in HomeActivity.warrantyStore.items. It is parsed from the
     * "index" extra on pages 0 and 101 only.
     */
    private int itemIndex;
    private String mobileValue = "";
    /**
     * Base64 text of the last saved photo's PNG bytes, filled by saveImage. It stays empty when no
     * photo was taken, and is then posted as an empty image field.
     */
    String base64Image = "";
    /**
     * Captcha values. randomInt(0, 9) picks the one shown in captchaText, and the submit handler
     * compares the typed text with whatever captchaText currently shows.
     */
    String[] captchaOptions = new String[]{
            "35SA89", "UF346", "EF276", "KL74R", "IK7H9", "LH32VB", "VB5GF6", "DV78YH", "FBVG89", "HBFG56"
    };

    /**
     * CRM company id of the row picked in companyTypeSpinner. It is null until UserRolesTask has
     * filled the spinner and a row is selected, and is sent as crm_companyid on pages other than
     * 0.
     */
    String companyTypeValue;
    /**
     * Role text picked in jobTypeSpinner, null until a role is selected; sent as crm_userrole.
     */
    String jobTypeValue;
    /**
     * CRM company name of the picked row. It is stored in the local record only for service-based
     * complaints.
     */
    String companyValue;
    private KeeperDao database;
    /**
     * One dialog shared by UserRolesTask and SubmitComplaintTask. Each task replaces it in
     * onPreExecute and dismisses it when its result arrives.
     */
    public ProgressDialog progressDialog;
    public DefaultHttpClient httpClient;
    public HttpPost httpPost;
    public ArrayList<NameValuePair> nameValuePairs;
    public HttpResponse httpResponse;
    public InputStream responseStream;
    public BufferedReader responseReader;
    public StringBuilder responseBuilder;
    public String responseLine;
    /**
     * Server reply body written by submitComplaint. It keeps its previous value (null at first) if
     * the request throws, and onComplaintSubmitted parses it as an integer.
     */
    public String queryId;
    /**
     * Rows parsed from UserRolesTask's reply. The list is appended to and not cleared here;
     * CompanyAdapter and the company spinner listener both read it directly.
     */
    ArrayList<ComplaintItem> companies = new ArrayList<>();
    /**
     * Static, so the camera file location is still known when onActivityResult runs.
     * createPhotoUri sets both fields, and request 2 falls back to photoUri when the camera
     * returns no uri.
     */
    public static Uri photoUri;
    public static String photoPath;
    /**
     * Screen density from CommonFunctions. The logo code compares it exactly against 1.5, 2 and 3
     * to choose a resize target.
     */
    float density = 0.f;
    /**
     * A second KeeperDao, used for the location_flag and logo lookups; the database field serves
     * the other queries.
     */
    KeeperDao locationStore = new KeeperDao();
    public ProgressBar progressBar;
    /**
     * Purchase date from the warranty item, reformatted for display in onCreate and sent as the
     * service date. It stays empty on the extras-driven page.
     */
    private String dateText = "";
    /**
     * The item's productId string, sent as product_id. warrantyId holds the same value as an int,
     * or 0 when the text is not numeric.
     */
    private String warrantyIdText = "";
    private int warrantyId;
    private int productId;
    private String companyName;
    /**
     * Name of the PNG that saveImage last wrote in the Custo folder. The next save deletes that
     * file before writing a new one.
     */
    String imageFileName = "";
    /**
     * 1 while a FetchAddressTask runs, 0 otherwise. The map icon starts a new fetch only at 0.
     */
    public int fetchingAddress = 0;
    /**
     * Full-size cropped image. saveToGallery inserts it into the gallery after a successful
     * submit.
     */
    private Bitmap selectedBitmap;
    private String emailValue = "";
    private String companyLogo;
    /**
     * Static and set once in onCreate. The submit handler checks connectivity again instead of
     * reading this field.
     */
    public static boolean hasInternet;
    /**
     * Set from company_type on the extras page ("2", "4" or "5"). "service_based" makes the local
     * record "Open" with CRM fields; any other value makes it "UnResolved".
     */
    String serviceTypeValue = "";
    /**
     * Taken from the "sub_id" extra on the extras page and sent as amcid. It stays empty on pages
     * 0 and 101.
     */
    public String subId = "";
    /**
     * Returns nextInt(max) + min, so values run from min to min + max - 1. With (0, 9) the range
     * is 0 to 8, an index into captchaOptions. max must be positive, or nextInt throws.
     */
    public static int randomInt(int min, int max)
    {
        Random random = new Random();

        return random.nextInt(max) + min;
    }

    // Scales the bitmap to fit inside the wanted size, keeping its aspect ratio
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) wantedWidth / width;
        float scaleHeight = (float) wantedHeight / height;
        // Takes the smaller factor so that both sides fit. A 400x300 bitmap fitted into 200x200
        // gives factors 0.5 and about 0.667; 0.5 wins, so the result is 200x150. Factors above 1
        // enlarge a small bitmap.
        float scale = scaleWidth <= scaleHeight ? scaleWidth : scaleHeight;
        Matrix m = new Matrix();
        m.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }

    /**
     * Acts only on an OK crop. Crop.getOutput gives the cropped file's uri, the full bitmap is
     * kept for the gallery, and saveImage makes the upload copy. A read failure is printed and
     * leaves the photo fields as they were, with the preview already cleared by onActivityResult.
     */
    private void handleCropResult(int resultCode,Intent result){
        if(resultCode == Activity.RESULT_OK) {
            try {
                Uri resultUri =  com.soundcloud.android.crop.Crop.getOutput(result);
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                saveImage(resultUri);
                photoView.setImageURI(resultUri);
                saveImage(resultUri);
                photoView.setImageURI(resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the layout's views and wires the camera and captcha-refresh clicks. It must run after
     * setContentView and after mobileValue and emailValue are loaded, because it copies both into
     * the inputs.
     */
    public void initViews()
    {
        photoView = findViewById(R.id.photo);
        takePhotoButton = findViewById(R.id.takePhoto1);
        logoImage=findViewById(R.id.lo);
        productNameView=findViewById(R.id.prodName);
        dopView=findViewById(R.id.dop);
        complaintInput = findViewById(R.id.complaint);
        addressInput = findViewById(R.id.address);
        addressLayout = findViewById(R.id.addressRl);
        submitButton = findViewById(R.id.submit);
        myComplaintsButton = findViewById(R.id.myComp);
        prodView=findViewById(R.id.prod);
        dopNameView=findViewById(R.id.dopName);
        modalIdView=findViewById(R.id.modalId);
        refreshCaptchaIcon = findViewById(R.id.refreshCaptch);
        captchaText = findViewById(R.id.captchaTv);
        captchaInput = findViewById(R.id.capthaEditText);
        mobileInput =  findViewById(R.id.mobileVlaue);
        emailInput = findViewById(R.id.emailVlaue);
        proLayout=findViewById(R.id.proRl);
        modalLayout=findViewById(R.id.modalRl);
        // The model row starts hidden. The only other change to it here, for company type "2",
        // also hides it.
        modalLayout.setVisibility(View.GONE);
        mobileInput.setText(mobileValue);
        emailInput.setText(emailValue);
        compDetailLayout=findViewById(R.id.compDetail);
        userTypeLayout=findViewById(R.id.userType);
        companyTypeSpinner=findViewById(R.id.spinnerComapnyType);
        jobTypeSpinner=findViewById(R.id.spinnerJobType);
        progressBar = (ProgressBar) findViewById(R.id.pbCustomDialog);
        mapImage=findViewById(R.id.mapImage);

        takePhotoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Asks the camera app to write the photo to a new file from createPhotoUri. The
                // result comes back with request code 2.
                android.content.Intent i = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, createPhotoUri());

                startActivityForResult(i, 2);
            }
        });

        refreshCaptchaIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // randomInt(0, 9) yields an index from 0 to 8.
                int randomIndex = randomInt(0, 9);

                captchaText.setText(captchaOptions[randomIndex]);
            }
        });
    }

    /**
     * Loads the image at resultUri, scales it to fit 200x200, and writes the PNG bytes both to a
     * new file in the Custo folder on external storage and to base64Image. Any failure is printed.
     * A failure before encoding keeps the previous base64Image, even though the previous file may
     * already be deleted.
     */
    public void saveImage(Uri resultUri)
    {
        try
        {
            File pictureFile = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "Custo");

            if(!pictureFile.exists())
            {
                pictureFile.mkdir();
            }

            // Removes the file from the previous save, so only the latest photo stays in the
            // folder.
            if(!imageFileName.equals(null) && !imageFileName.equals(""))
            {
                File oldOne = new File(pictureFile, imageFileName);

                if(oldOne.exists())
                {
                    oldOne.delete();
                }
            }

            // A timestamped name, so each save makes a new file. The name is kept so the next call
            // can delete it.
            imageFileName = "pd_" + String.valueOf(System.currentTimeMillis()) + ".png";

            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap imgbp = scaleBitmap(bitmap, 200, 200);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            imgbp.compress(Bitmap.CompressFormat.PNG, 90, baos);
            byte[] byteArrayImage = baos.toByteArray();
            // Base64.DEFAULT breaks the text into lines. This string is posted as the image field.
            base64Image = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
            FileOutputStream fos = new FileOutputStream(pictureFile.toString()+ "/" + imageFileName);
            fos.write(byteArrayImage);
            fos.flush();
            fos.close();
            // Both bitmaps decoded here are recycled. selectedBitmap comes from a separate decode
            // in handleCropResult and stays usable for saveToGallery.
            imgbp.recycle();
            bitmap.recycle();
        }

        catch (IOException e)
        {
            e.printStackTrace();
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Inserts selectedBitmap into the media store with a fixed title. It returns the new item's
     * uri as a string, or null if the insert fails, and the local complaint record keeps that
     * value.
     */
    public String saveToGallery()
    {
        return MediaStore.Images.Media.insertImage(getContentResolver(), selectedBitmap, "Title", null);
    }

    /**
     * Posts a notification that opens HomeActivity when tapped. BigTextStyle lets the full message
     * show when the notification is expanded.
     */
    public static void showNotification(Context con, String title, String message) {
        NotificationManager mNotificationManager = (NotificationManager) con.getSystemService(
                Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(con, HomeActivity.class);

        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and closes the screens above
        // it, instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent, which
        // is updated in place; each notification still opens the same screen.
        PendingIntent pi = PendingIntent.getActivity(con, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(con.getResources(),
                R.drawable.small_big_icon);
        // setWhen is called twice on this builder. The later call, with the current time, is the
        // value that stays.
        android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(
                con).setContentIntent(pi)
                .setSmallIcon(R.drawable.small_big_icon).setTicker(title)
                .setWhen(0L)
                .setAutoCancel(true)
                .setContentTitle((CharSequence) title).setLargeIcon(bitmap)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setWhen(Calendar.getInstance().getTimeInMillis());
        Notification n = mBuilder.build();
        // Adds the default sound and vibration on top of what the builder set.
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        // The id is the current time cut down to an int, so separate calls post separate
        // notifications instead of replacing one.
        mNotificationManager.notify((int) System.currentTimeMillis(), n);
    }

    /**
     * Makes a file uri in the external storage root, named as the millisecond time followed by
     * image.png. It records the uri in photoUri and the path in photoPath before returning, so
     * onActivityResult can find the photo when the camera returns no uri.
     */
    public static Uri createPhotoUri()
    {
        File file = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + "image.png");

        Uri uri = Uri.fromFile(file);

        photoUri = uri;
        photoPath = file.getAbsolutePath();

        return uri;
    }
    /**
     * Starts a square crop of source into a fixed cache file named "cropped", which is overwritten
     * each time. The result arrives in onActivityResult with Crop.REQUEST_CROP.
     */
    private void startCrop(Uri source){
        Uri destination =Uri.fromFile(new File(getCacheDir(),
                "cropped"));
        com.soundcloud.android.crop.Crop.of(source, destination).asSquare().start(this);
    }
    /**
     * Returns the uri from the last createPhotoUri call in this process, or null if there was
     * none.
     */
    public static Uri getPhotoUri()
    {
        return photoUri;
    }

    /**
     * Routes activity results. A picked image (request 1) and a camera photo (request 2) both go
     * to cropping, and the crop result goes to handleCropResult. A canceled result is ignored for
     * every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.e("Northwind Labs", "onActivityResult " + resultCode + " " + requestCode);

        if(resultCode != Activity.RESULT_CANCELED)
        {
            if(requestCode == 1 && resultCode == Activity.RESULT_OK && intent != null)
            {

                Uri imageUri = intent.getData();
                startCrop(imageUri);
            }

            else if (requestCode == 2 && resultCode == Activity.RESULT_OK)
            {
                // If the returned intent carries no uri, the file that createPhotoUri set as
                // EXTRA_OUTPUT is used instead.
                Uri destinationUri = null;

                if(intent != null)
                {
                    destinationUri = intent.getData();
                }

                if (destinationUri == null)
                {
                    destinationUri = UserCompalinPage.getPhotoUri();
                }

                startCrop(destinationUri);
            }
            else if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP) {
                // The preview is cleared before the result is handled, so a crop that is neither
                // OK nor canceled leaves the preview empty.
                photoView.setImageDrawable(null);
                handleCropResult(resultCode, intent);
            }  else if (requestCode == 11) {
                Bundle extras = intent.getExtras();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // The toolbar's Up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sets up the screen in a fixed order: session and database reads, toolbar, connectivity,
     * views, captcha, the page-specific branch, and then the listeners. The listeners read fields
     * that this method fills first, such as companyId, pageType and productId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_complaint);

        sessionManager=new PreferenceHelper(UserCompalinPage.this);
        activity=this;


        database = new KeeperDao();
        userId = sessionManager.getString("user_id");
        emailValue = database.getUserDetails("3");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("New Complaint");

        density = CommonFunctions.getScreenDensity(UserCompalinPage.this);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if(connectionChecker==null)
            connectionChecker=new ConnectionChecker(UserCompalinPage.this);
        hasInternet=connectionChecker.isConnected(UserCompalinPage.this);

        launchIntent = this.getIntent();

        // Defaults to 0, the product page, when the extra is missing.
        pageType = launchIntent.getIntExtra("page", 0);

        mobileValue = sessionManager.getString("mobile_no");

        initViews();

        Typeface t = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");

       captchaText.setTypeface(t);

        // Shows a first captcha from index 0 to 8; the refresh icon picks another.
        int randomIndex = randomInt(0, 9);

        captchaText.setText(captchaOptions[randomIndex]);




        // pageType picks the data source. Page 0 and page 101 read the product at "index" in
        // HomeActivity.warrantyStore.items. Any other value reads the company from intent extras.
        if(pageType == 0)
        {
            prodView.setVisibility(View.VISIBLE);
            productNameView.setVisibility(View.VISIBLE);
            dopView.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.VISIBLE);
            dopNameView.setVisibility(View.VISIBLE);
            modalIdView.setVisibility(View.GONE);
            // "index" must be a numeric string within HomeActivity.warrantyStore.items. A missing or
            // non-numeric extra throws here.
            itemIndex=Integer.parseInt(launchIntent.getStringExtra("index"));
            productId = HomeActivity.warrantyStore.items.get(itemIndex).warrantyId;

            dateText = HomeActivity.warrantyStore.items.get(itemIndex).purchaseDate;

            // Purchase dates are expected as yyyy-MM-dd. If parsing fails, dateText keeps the raw
            // value.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

            try {

                Date dt=sdf.parse(dateText);

                String [] monthName={"Jan", "Feb",
                        "Mar", "Apr", "May", "Jun", "Jul",
                        "Aug", "Sep", "Oct", "Nov", "Dec"};

                // Builds day-Mon-year with no leading zero on the day: month 07 and day 05 become
                // "5-Jul-" followed by the year. getMonth counts from 0, and getYear counts from
                // 1900.
                dateText=dt.getDate()+"-"+monthName[dt.getMonth()]+"-"+(dt.getYear()+1900);

                Log.e("",dateText);


            } catch (Exception e) {
                e.printStackTrace();
            }

            String a=HomeActivity.warrantyStore.items.get(itemIndex).userProductName.trim();
            // The user's own product name is shown unless it is empty or the literal text "null";
            // in those cases productName is shown.
            if(a==null||a.equals("null")||a.equals("")){
                a=HomeActivity.warrantyStore.items.get(itemIndex).productName;
            }

            warrantyIdText = HomeActivity.warrantyStore.items.get(itemIndex).productId;

            try {
                // A non-numeric productId leaves warrantyId at 0, but the string form is still
                // sent.
                warrantyId = Integer.parseInt(warrantyIdText);
            } catch (Exception e) {
                warrantyId = 0;

                e.printStackTrace();
            }

            productNameView.setText(a);
            dopView.setText(dateText);
            // Page 0 uses a fixed company id, a fixed name and a bundled logo instead of looking
            // them up.
            companyId="10";
            // "location_flag" holds two values separated by "@@"
            String res=locationStore.getCompanyField3(companyId,"location_flag");
            // With no "@@" in the flag, splits has one element and reading splits[1] throws. For
            // "1@@4", locationCode becomes "1" and locationSubCode "4".
            String[] splits=res.split("@@");

            locationCode=splits[0];
            locationSubCode=splits[1];
            companyName="Fabrikam";
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.ushalogo));
            // productDetail is still null on this page, so it takes userProductName, then
            // productName if that is empty. It names the product in the success notification.
            if(productDetail==null||productDetail.equals("")){
                productDetail=HomeActivity.warrantyStore.items.get(itemIndex).userProductName;
            }
            if(productDetail.equals("")){
                productDetail= HomeActivity.warrantyStore.items.get(itemIndex).productName;
            }

        }
        else if(pageType!=101){
            proLayout.setVisibility(View.GONE);
            prodView.setVisibility(View.GONE);
            productNameView.setVisibility(View.VISIBLE);
            dopNameView.setVisibility(View.GONE);
            dopView.setVisibility(View.GONE);
            modalIdView.setVisibility(View.VISIBLE);



            // Company details come from the extras. companyName is compared further down, so
            // company_name must be present.
            companyId= launchIntent.getStringExtra("company_id");
            companyLogo= launchIntent.getStringExtra("company_logo");
            companyName=launchIntent.getStringExtra("company_name");

            String res=locationStore.getCompanyField3(companyId,"location_flag");

            String[] splits=res.split("@@");

            locationCode=splits[0];
            locationSubCode=splits[1];
            subId=launchIntent.getStringExtra("sub_id");
            // company_type comes from the local database and must be non-null for the comparisons
            // below.
            companyType=database.getCompanyField3(companyId, "company_type");
            try{
                // getStringExtra returns null when the extra is absent, so productDetail can be
                // null here; the checks below allow for that.
                productDetail=launchIntent.getStringExtra("amc_product");
            }catch (Exception e){
                productDetail="";

                e.printStackTrace();
            }

         // A passed product name fills the name field and disables editing. Its text is later sent
         // as model_code.
         if(productDetail!=null&&!productDetail.equals("null")&&!productDetail.equals("")) {
                productNameView.setText(productDetail);
                productNameView.setEnabled(false);
            }
            // Company type "2" hides both the model and address rows; "4" and "5" hide only the
            // address row. Each sets the serviceTypeValue that decides how the complaint is stored
            // locally.
            if(companyType.equals("2")){
                modalLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                serviceTypeValue="service_based";
            }
            if(companyType.equals("4")){
                addressLayout.setVisibility(View.GONE);
                serviceTypeValue="club_based";
            }
            if(companyType.equals("5")){
                addressLayout.setVisibility(View.GONE);
                serviceTypeValue="car_based";
            }

            if(companyLogo!=null&&!companyLogo.equals("null")&&!companyLogo.equals("")&&!companyLogo.isEmpty()) {
                if (companyLogo != null&&!companyLogo.equals("null")&&!companyLogo.equals("")) {


                    // Densities 2, 3 and 1.5 have their own target sizes; any other takes the last branch.
                    if(density==2) {
                        // NetworkPolicy.OFFLINE makes Picasso read only from its cache, so a logo
                        // that was never fetched before is not shown.
                        com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(activity).load(companyLogo).resize(200, 80).centerCrop().networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE);
                        logoRequest.into(logoImage);
                    }
                    else if(density==3){
                        com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(activity).load(companyLogo).resize(500, 250).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE).centerCrop();
                        logoRequest.into(logoImage);
                    }
                    else if(density==1.5){
                        com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(activity).load(companyLogo).resize(220, 130).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE).centerCrop();
                        logoRequest.into(logoImage);
                    }
                    else{
                        com.squareup.picasso.RequestCreator logoRequest =  com.squareup.picasso.Picasso.with(activity).load(companyLogo).resize(200, 80).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE).centerCrop();
                        logoRequest.into(logoImage);
                    }
                }
            }
           // For one named company, this shows the CRM company and role rows and loads them with
           // UserRolesTask. Both spinners stay empty until that task finishes.
           if(companyName.equals("Lexcomply")){
              compDetailLayout.setVisibility(View.VISIBLE);
              userTypeLayout.setVisibility(View.VISIBLE);
              String baseUrl=AppConfig.apiUrl;
               new UserRolesTask(baseUrl, companyId, userId).execute(new String[0]);
            }

        }
        else
        {
            prodView.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.VISIBLE);
            productNameView.setVisibility(View.VISIBLE);
            dopNameView.setVisibility(View.VISIBLE);
            dopView.setVisibility(View.VISIBLE);
            modalIdView.setVisibility(View.VISIBLE);
            // Same rule as page 0: "index" must be a numeric string within
            // HomeActivity.warrantyStore.items.
            itemIndex=Integer.parseInt(launchIntent.getStringExtra("index"));
            companyName = HomeActivity.warrantyStore.items.get(itemIndex).companyName;
            companyId=HomeActivity.warrantyStore.items.get(itemIndex).companyId;

            String res=locationStore.getCompanyField3(companyId,"location_flag");

            String[] splits=res.split("@@");

            locationCode=splits[0];
            locationSubCode=splits[1];
            // Sub-codes "4" and "2" hide the address row even before the locationCode check below.
            if(locationSubCode.equals("4")||locationSubCode.equals("2")){
                addressLayout.setVisibility(View.GONE);
            }

            productId = HomeActivity.warrantyStore.items.get(itemIndex).warrantyId;

            dateText = HomeActivity.warrantyStore.items.get(itemIndex).purchaseDate;

            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

            try {

                Date dt=sdf.parse(dateText);

                String [] monthName={"Jan", "Feb",
                        "Mar", "Apr", "May", "Jun", "Jul",
                        "Aug", "Sep", "Oct", "Nov", "Dec"};

                dateText=dt.getDate()+"-"+monthName[dt.getMonth()]+"-"+(dt.getYear()+1900);

                Log.e("",dateText);


            } catch (Exception e) {
                e.printStackTrace();
            }

            String a=HomeActivity.warrantyStore.items.get(itemIndex).userProductName;

            if(a==null||a.equals("")){
                a=HomeActivity.warrantyStore.items.get(itemIndex).productName;
            }
            // Names are tried in order: userProductName, productName, subCategoryName. Each is used only
            // when the earlier ones are null or empty.
            if(a==null||a.equals("")) {
                a = HomeActivity.warrantyStore.items.get(itemIndex).subCategoryName;
            }

            warrantyIdText = HomeActivity.warrantyStore.items.get(itemIndex).productId;


            try {
                warrantyId = Integer.parseInt(warrantyIdText);
            } catch (Exception e) {
                warrantyId = 0;

                e.printStackTrace();
            }

            productNameView.setText(a);
            dopView.setText(dateText);


            String company_name=HomeActivity.warrantyStore.items.get(itemIndex).companyName;
            // On this page the logo is looked up in the local database by company name, not passed
            // in.
            String logo=locationStore.getCompanyLogo(company_name,"1");
            if(logo!=null&&!logo.equals("null")&&!logo.equals("")) {
                if (density == 2) {
                    com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(activity).load(logo).resize(200, 80).centerCrop().networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE);
                    logoRequest.into(logoImage);
                } else if (density == 3) {
                    com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(activity).load(logo).resize(500, 250).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE).centerCrop();
                    logoRequest.into(logoImage);
                } else if (density == 1.5) {
                    com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(activity).load(logo).resize(220, 130).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE).centerCrop();
                    logoRequest.into(logoImage);
                } else {
                    com.squareup.picasso.RequestCreator logoRequest = com.squareup.picasso.Picasso.with(activity).load(logo).resize(200, 80).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE).centerCrop();
                    logoRequest.into(logoImage);
                }
            }
            // userProductName must not be null here. The empty checks below fall back to the label,
            // then the name.
            productDetail=HomeActivity.warrantyStore.items.get(itemIndex).userProductName;
            if(productDetail.equals("")){
                productDetail=HomeActivity.warrantyStore.items.get(itemIndex).userProductName;
            }
            if(productDetail.equals("")){
                productDetail= HomeActivity.warrantyStore.items.get(itemIndex).productName;
            }

        }
        // Runs for every page. Only location code "1" keeps the address row and starts
        // CustoFieldService, whose lastLocation FetchAddressTask reads. Any other code hides the
        // address row even if a branch left it visible.
        if(!locationCode.equals("1")){
            addressLayout.setVisibility(View.GONE);
        }
        else{
            Intent intent=new Intent(this,CustoFieldService.class);
            startService(intent);
        }

        mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, only a dialog asking for a typed address is shown.
                if(!connectionChecker.isConnected(UserCompalinPage.this)){
                    android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(UserCompalinPage.this);
                    alertDialogBuilder.setTitle("Address");
                    alertDialogBuilder
                            .setMessage("No Internet. Please write address as it cant be fetched automatically!!")
                            .setCancelable(true)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    alertDialogBuilder.show();
                }
                else {
                    // Prevents a second fetch. execute runs onPreExecute at once, which sets
                    // fetchingAddress to 1 until the result arrives, so further taps do nothing in
                    // the meantime.
                    if (fetchingAddress == 0) {
                        new FetchAddressTask().execute(new Void[0]);
                        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(UserCompalinPage.this);
                        alertDialogBuilder.setTitle("Address");
                        alertDialogBuilder
                                .setMessage("Fetching address of this place in the background!! You can continue to fill other information")
                                .setCancelable(true)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        alertDialogBuilder.show();
                    }
                }
            }
        });


        preferences = PreferenceManager.getDefaultSharedPreferences(UserCompalinPage.this);

        preferencesEditor = preferences.edit();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The captcha check ignores case, so "ab12" matches "AB12". A mismatch stops the
                // submit and shows an error on the field.
                String captchaValue = captchaInput.getText().toString();
                String captchaValue1 = captchaText.getText().toString();

                if(!captchaValue.equalsIgnoreCase(captchaValue1)) {
                    captchaInput.setError("Enter Captcha");
                    return;
                }

                complaintText = complaintInput.getText().toString();
                addressText = addressInput.getText().toString();
                productName = productNameView.getText().toString();
                // The typed mobile number and email go to the server, while the local record later
                // uses mobileValue from the session.
                String mobileValue12 = mobileInput.getText().toString();
                String emailValue1 = emailInput.getText().toString();
                // Validation depends on pageType. Page 0 needs the complaint and the address. Page
                // 101 needs the model, unless companyType is "2", "3" or "4", and then the
                // complaint. Pages 1 and 2 need only the complaint.
                if(pageType==0){
                    if(complaintText.matches(""))
                    {
                        complaintInput.setError("Enter Service Request");
                        Toast.makeText(UserCompalinPage.this,"Enter Service Request",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(addressText.matches("")) {
                        addressInput.setError("Enter Address");
                        return;
                    }

                    // Connectivity is checked again at submit time instead of reading hasInternet.
                    if (connectionChecker.isConnected(UserCompalinPage.this)) {


                        // Page 0 sends an empty CRM company and role. latitude and longitude are
                        // null unless a FetchAddressTask has set them.
                        SubmitComplaintTask submitComplaintTask = new SubmitComplaintTask(mobileValue12, addressText, warrantyIdText, base64Image, complaintText, productId, "", dateText, "", productName, companyId, emailValue1, "", "", latitude, longitude);

                        submitComplaintTask.execute(new String[0]);

                    } else {
                        // No Internet Connection
                        DialogHelper2 dialogHelper = new DialogHelper2(UserCompalinPage.this);

                        dialogHelper.showMessageDialog(getResources().getString(R.string.internet_message));


                    }
                }

                else if(pageType == 101)
                {
                    if(!(companyType.equals("2")||companyType.equals("3")||companyType.equals("4"))) {
                        if (productName.matches("")) {
                            productNameView.setError("Enter Modal");
                            Toast.makeText(UserCompalinPage.this,"Enter Modal",Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if(complaintText.matches("")) {
                        complaintInput.setError("Enter Service Request");
                        Toast.makeText(UserCompalinPage.this,"Enter Service Request",Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (connectionChecker.isConnected(UserCompalinPage.this))
                    {

                        // Same arguments as pages 1 and 2, including the spinner choices, which
                        // are null if UserRolesTask never filled the spinners.
                        SubmitComplaintTask submitComplaintTask = new SubmitComplaintTask(mobileValue12, addressText, warrantyIdText, base64Image, complaintText, productId, "", dateText, "", productName, companyId, emailValue1,companyTypeValue,jobTypeValue, latitude, longitude);

                        submitComplaintTask.execute(new String[0]);

                    }

                    else
                    {
                        // No Internet Connection
                        DialogHelper2 dialogHelper = new DialogHelper2(UserCompalinPage.this);

                        dialogHelper.showMessageDialog(getResources().getString(R.string.internet_message));
                    }
                }
                else if(pageType==1||pageType==2){
                    if (complaintText.matches(""))
                    {
                        complaintInput.setError("Enter Service Request");
                        Toast.makeText(UserCompalinPage.this, "Please write your complaint", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (connectionChecker.isConnected(UserCompalinPage.this)) {

                        SubmitComplaintTask submitComplaintTask = new SubmitComplaintTask(mobileValue12, addressText,  warrantyIdText, base64Image, complaintText, productId, "",dateText, "",productName, companyId, emailValue1,companyTypeValue,jobTypeValue, latitude, longitude);

                        submitComplaintTask.execute(new String[0]);
                    }
                    else {
                        DialogHelper2 dialogHelper = new DialogHelper2(UserCompalinPage.this);

                        dialogHelper.showMessageDialog(getResources().getString(R.string.internet_message));
                    }
                }

            }
        });

        myComplaintsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the list of complaints without closing this screen.
                Intent intent = new Intent(UserCompalinPage.this, ShowAllComplaint.class);

                startActivity(intent);
            }
        });

        companyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a company rebuilds the role spinner from every row with the same CRM
                // company name, repeats included. Rows (A, admin), (A, agent) and (B, admin) give
                // [admin, agent] when either A row is picked.
                companyValue = companies.get(position).crmCompanyName;
                companyTypeValue = companies.get(position).crmCompanyId;

                ArrayList<String> companyNames = new ArrayList<String>();
                for(int i=0; i<companies.size(); i++){
                    if(companies.get(i).crmCompanyName.equals(companyValue)){
                        companyNames.add(companies.get(i).userRole);
                    }
                }

                CompanyNameAdapter companyAdapter = new CompanyNameAdapter(UserCompalinPage.this, companyNames);
                // jobTypeValue keeps the previous role until the role spinner reports a new
                // selection.
                jobTypeSpinner.setAdapter(companyAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        jobTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The role adapter's items are plain strings, so toString returns the role text.
                jobTypeValue = jobTypeSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Fetches the user's CRM company and role rows with a GET request and fills the company
     * spinner. It uses a raw AsyncTask, so the result arrives as an Object and is cast back to
     * String.
     */
    class UserRolesTask extends AsyncTask{
        private String baseUrl;
        private String companyId;
        private String userId;

        public UserRolesTask(String baseUrl, String companyId, String userId){
            this.baseUrl = baseUrl;
            this.companyId = companyId;
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Object[] params) {
            String requestUrl = "";
            String legacyUserIdString = String.valueOf(UserSession.userId);

            // The query has the form companyid=<id>&userid=<id>, appended after the API name. The
            // user id comes from UserSession.userId.
            String queryString = "companyid=" + companyId + "&userid=" + legacyUserIdString;
            String apiName = "lexgetuserroles.php";

            requestUrl = AppConfig.httpPrefix + AppConfig.apiUrl + apiName + "?" + queryString;

            System.out.println("url for device id  " + requestUrl );

            new DefaultHttpClient();

            String line = "";

            String result = "";

            try {
                URL url = new URL(requestUrl);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                // readTimeoutSeconds sets both the connect timeout and the read timeout, converted
                // to milliseconds: 30 gives 30000.
                connection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
                connection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                // getResponseCode sends the request. Any status other than 200 leaves result
                // empty, which onPostExecute treats as having no CRM data.
                int responseCode = connection.getResponseCode();

                if(responseCode == 200)
                {
                    String responseMessage = connection.getResponseMessage();
                    result = "";
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    while ((line = bufferedReader.readLine()) != null) {
                        // Lines are joined without separators, which JSON parsing does not need.
                        result = result + line;
                    }

                    bufferedReader.close();
                }
            }

            catch (Exception exception)
            {
                // On a failure the message is logged, and whatever was read so far is returned.
                Log.d("InputStream", exception.getMessage());
            }

            System.out.println("gmid responceee " + result);
            return result;
        }

        @Override
        protected void onPreExecute() {
                super.onPreExecute();
                // Non-cancelable, so the user waits until onPostExecute dismisses it. It is stored
                // in the shared progressDialog field.
                progressDialog = new ProgressDialog(UserCompalinPage.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = (String)o;
            if(progressDialog!= null){
                    // An empty reply hides the CRM rows, so the submit then sends a null company
                    // and role.
                    if(result == ""){
                        compDetailLayout.setVisibility(View.GONE);
                        userTypeLayout.setVisibility(View.GONE);
                    }
                    else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray companyArray = null;
                            String tableName = "companynadminrole";
                            String id = "";
                            String companyid = "";
                            String userid = "";
                            String crm_userid = "";
                            String crmCompanyId = "";
                            String crm_companyname = "";
                            String userRole = "";
                            String startDate = "";
                            String endDate = "";
                            String status = "";

                            // Expects an object with a "companynadminrole" array whose entries
                            // each carry ten string fields. A missing key throws JSONException,
                            // which is printed, and the company spinner gets no new data.
                            companyArray = jsonObject.getJSONArray(tableName);
                            if(!companyArray.equals("")){
                                for (int i = 0; i < companyArray.length(); i++) {
                                    JSONObject companyObj = companyArray.getJSONObject(i);
                                    id = companyObj.getString("id");
                                    companyid = companyObj.getString("companyid");
                                    userid = companyObj.getString("userid");
                                    crm_userid = companyObj.getString("crm_userid");
                                    crmCompanyId = companyObj.getString("crm_companyid");
                                    crm_companyname = companyObj.getString("crm_companyname");
                                    userRole = companyObj.getString("user_role");
                                    startDate = companyObj.getString("startdate");
                                    endDate = companyObj.getString("enddate");
                                    status = companyObj.getString("status");

                                    ComplaintItem complaintItem = new ComplaintItem(id, companyid, userid, crm_userid, crmCompanyId, crm_companyname, userRole, startDate, endDate, status);
                                    // Rows are appended to the activity's companies list, which
                                    // the adapter below shows directly.
                                    companies.add(complaintItem);
                                }
                            }

                            CompanyAdapter companyAdapter = new CompanyAdapter(UserCompalinPage.this, companies);

                            companyTypeSpinner.setAdapter(companyAdapter);

                        }
                        catch(JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Dismissed whether or not parsing succeeded.
                    progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows one row per ComplaintItem with its CRM company name, so a company with several roles
     * appears once per role. A new row view is inflated on every call, and getItemId always
     * returns 0.
     */
    class CompanyAdapter extends BaseAdapter{
        private UserCompalinPage activity;
        private ArrayList<ComplaintItem> companies;

        public CompanyAdapter(UserCompalinPage activity, ArrayList<ComplaintItem> data) {
            this.activity = activity;
            companies = data;
        }

        @Override
        public int getCount() {
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.company_item, null);

            TextView companyItem = (TextView) view.findViewById(R.id.textCompany);
            companyItem.setText(companies.get(position).crmCompanyName);

            return view;
        }
    }

    /**
     * Uses the same row layout as CompanyAdapter, but for the plain role strings built by the
     * company spinner listener.
     */
    class CompanyNameAdapter extends BaseAdapter{
        private UserCompalinPage activity;
        private ArrayList<String> companyNames;

        public CompanyNameAdapter(UserCompalinPage activity, ArrayList<String> companyNameItems) {
            this.activity = activity;
            this.companyNames = companyNameItems;
        }

        @Override
        public int getCount() {
            return companyNames.size();
        }

        @Override
        public Object getItem(int position) {
            return companyNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.company_item, null);

            TextView companyItem = (TextView) view.findViewById(R.id.textCompany);
            companyItem.setText(companyNames.get(position));

            return view;
        }
    }

    /**
     * Turns CustoFieldService's last known location into a text address off the main thread, then
     * puts it in the address field. doInBackground and onPostExecute only forward to the two
     * helper methods, with casts.
     */
    class FetchAddressTask extends AsyncTask
    {
        protected Void fetchAddressInBackground(Void... voids) {
            try {

                Geocoder geo = new Geocoder(UserCompalinPage.this, Locale.getDefault());
                // If no location is known yet, the exception is printed, and latitude, longitude
                // and the fetched address keep their values. An empty geocoder result also throws,
                // but only after the coordinates are set.
                double lat = CustoFieldService.lastLocation.getLatitude();
                double lon = CustoFieldService.lastLocation.getLongitude();
                // The coordinates are stored as text in the activity fields that the submit sends
                // as lat and lon. They are written here, on the background thread.
                latitude = ""+lat;
                longitude = ""+lon;
                // Asks for at most one match; that match's address lines become fetchedAddress.
                List<Address> addresses = geo.getFromLocation(lat, lon, 1);

                int maxIndex = addresses.get(0).getMaxAddressLineIndex();

                fetchedAddress = "";

                for(int i=0;i<=maxIndex;i++){
                    if(fetchedAddress.equals("")){
                        fetchedAddress = addresses.get(0).getAddressLine(i);
                    }
                    else{
                        fetchedAddress = fetchedAddress + ", " + addresses.get(0).getAddressLine(i);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void updateAddressField(Void result) {
            try {
                System.out.println("Result-->"+result);
                super.onPostExecute(result);
                // Reset here so that the map icon can start another fetch.
                fetchingAddress = 0;
                // Overwrites whatever the user has typed in the address field, unless no address was fetched.
                if(!fetchedAddress.equals("")) {
                    addressInput.setText(fetchedAddress);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Object doInBackground(Object[] params){
            return fetchAddressInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result){
            updateAddressField((Void)result);
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            fetchingAddress = 1;
        }
    }

    /**
     * Posts the complaint as a URL-encoded form. Back on the main thread, it stores the complaint
     * locally, posts a notification and closes the screen. Constructor values are copied into
     * fields because doInBackground receives an empty params array.
     */
    class SubmitComplaintTask extends AsyncTask
    {
        String mobile;
        String address;
        String query;
        String remark;
        String warrantyNo;
        String productId;
        String category;
        String serviceDate;
        String modelCode;
        String companyId;
        String image;
        String userId;
        String crmCompanyId;
        String crmUserRole;
        String emailId;
        String latitude;
        String longitude;

        /**
         * Where each argument goes: warranty is sent as product_id, productId as warranty_id,
         * model as model_code, companyType as crm_companyid and jobType as crm_userrole. All three
         * callers pass "" for remark and subcat.
         */
        public SubmitComplaintTask(String mobileNo,String address,String warranty, String image,String query, int productId, String remark, String date,
                                   String subcat,String model,String companyId,String emailId,String companyType,String jobType, String latitude, String longitude){
            this.mobile=mobileNo;
            this.address=address;
            this.warrantyNo=warranty;
            this.image=image;
            this.query=query;
            // The int id is kept as text for the form.
            this.productId = productId +"";
            this.remark=remark;
            this.serviceDate=date;
            this.category=subcat;
            this.modelCode=model;
            this.companyId=companyId;
            this.emailId = emailId;
            // user_id comes from the session value read in onCreate, not from an argument.
            this.userId = UserCompalinPage.this.userId;
            this.crmCompanyId = companyType;
            this.crmUserRole = jobType;
            this.latitude = latitude;
            this.longitude = longitude;
        }


        protected String submitComplaint(String... arg0)
        {
            try
            {
                httpClient = new DefaultHttpClient();

                // The endpoint is AppConfig.httpPrefix plus AppConfig.baseHost plus a fixed insert
                // path.
                httpPost = new HttpPost(AppConfig.httpPrefix+AppConfig.baseHost
                        + "servicecenter/api/insert_complainapi.php");

                nameValuePairs = new ArrayList<>();

                nameValuePairs.add(new BasicNameValuePair("mobile", mobile));

                nameValuePairs.add(new BasicNameValuePair("email_id", emailId));

                nameValuePairs.add(new BasicNameValuePair("address", address));

                nameValuePairs.add(new BasicNameValuePair("product_id", warrantyNo));
                nameValuePairs.add(new BasicNameValuePair("image", image));
                nameValuePairs.add(new BasicNameValuePair("query", query));
                nameValuePairs.add(new BasicNameValuePair("warranty_id", productId));
                nameValuePairs.add(new BasicNameValuePair("model_code", modelCode));
                nameValuePairs.add(new BasicNameValuePair("company_id", companyId));
                nameValuePairs.add(new BasicNameValuePair("user_id", userId));
                nameValuePairs.add(new BasicNameValuePair("crm_companyid", crmCompanyId));
                nameValuePairs.add(new BasicNameValuePair("crm_userrole", crmUserRole));
                // amcid comes from the outer subId, which is empty on pages 0 and 101.
                nameValuePairs.add(new BasicNameValuePair("amcid", subId));
                nameValuePairs.add(new BasicNameValuePair("lat", latitude));
                nameValuePairs.add(new BasicNameValuePair("lon", longitude));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                httpResponse = httpClient.execute(httpPost);

                responseStream = httpResponse.getEntity().getContent();

                responseReader = new BufferedReader(new InputStreamReader(responseStream));

                responseBuilder = new StringBuilder();

                // The reply lines are joined without separators. The whole body is expected to be
                // the new complaint id as a number.
                while ((responseLine = responseReader.readLine()) != null)
                {
                    responseBuilder.append(responseLine);
                }

                queryId = responseBuilder.toString();

                Log.d("Queryid",queryId);

                Log.d("baseImage",image);

            }

            catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            catch(ClientProtocolException e)
            {
                e.printStackTrace();
            }

            catch(IOException e)
            {
                e.printStackTrace();
            }

            // After any of the caught failures, queryId keeps its last value. A null value then
            // makes onComplaintSubmitted show the server error.
            return queryId;
        }

        /**
         * Runs on the main thread after the upload.
         */
        protected void onComplaintSubmitted(String result)
        {
            super.onPostExecute(result);

            // If the dialog is no longer showing, this returns without saving, notifying or
            // closing.
            if(progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            else
            {
                return;
            }

            try
            {
                // The photo goes to the gallery before the id is parsed, and its uri is stored
                // with the local record.
                String savedImageUri = saveToGallery();

                // A null or non-numeric reply throws here and lands in the catch below, which
                // shows the server error; nothing is stored locally in that case.
                int realQueryId = Integer.parseInt(queryId);

                final Date birthdate = new Date();


                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

                // Today's date in yyyy-MM-dd is stored as the complaint's creation date, while
                // serviceDate carries the purchase date.
                String dateInProperFormat = formatter.format(birthdate).toString();
                // Service-based companies are stored with status "Open" plus the CRM ids and
                // company name; all others get "UnResolved" and empty CRM fields. The record uses
                // mobileValue from the session and warrantyId, the parsed form of warrantyNo.
                if(serviceTypeValue.equals("service_based")) {
                    database.insertComplaint(mobileValue, address, warrantyId, savedImageUri, query, queryId, "Open", dateInProperFormat, remark, serviceDate, category, modelCode,
                            companyId, serviceTypeValue, crmCompanyId, companyValue,crmUserRole, "1");
                }
                else{
                    database.insertComplaint(mobileValue, address, warrantyId, savedImageUri, query, queryId, "UnResolved", dateInProperFormat, remark, serviceDate, category, modelCode,
                            companyId, serviceTypeValue, "", "", "", "1");
                }


                if(queryId != null)
                {
                    Toast.makeText(UserCompalinPage.this,"Your Complaint Submitted Successfully",Toast.LENGTH_LONG).show();
                    String message="";
                    // Pages 0, 1, 2 and 101 post the same notification, naming productDetail when
                    // it has a value. Any other page gets no notification but still closes.
                    if(pageType==1||pageType==2){
                        if(productDetail==null||productDetail.equals("")||productDetail.equals("null")){
                            message="You have raised a support ticket.Have a good day.";
                        }
                        else {
                            message = "You have raised a support ticket for " + productDetail +".Have a good day.";
                        }
                        showNotification(UserCompalinPage.this,companyName+" - Support Ticket",message);

                    }
                    if(pageType==0){
                        if(productDetail==null||productDetail.equals("")||productDetail.equals("null")){
                            message="You have raised a support ticket.Have a good day.";
                        }
                        else {
                            message = "You have raised a support ticket for " + productDetail +".Have a good day.";
                        }
                        showNotification(UserCompalinPage.this,companyName+" - Support Ticket",message);
                    }
                    if(pageType==101){
                        if(productDetail==null||productDetail.equals("")||productDetail.equals("null")){
                            message="You have raised a support ticket.Have a good day.";
                        }
                        else {
                            message = "You have raised a support ticket for " + productDetail +".Have a good day.";
                        }
                        showNotification(UserCompalinPage.this,companyName+" - Support Ticket",message);
                    }
                    // Closes the screen after a successful submit.
                    finish();
                }

                else
                {
                    DialogHelper2 dialogHelper = new DialogHelper2(UserCompalinPage.this);

                    dialogHelper.showMessageDialog(getResources().getString(R.string.server_error));

                }

            }

            catch (Exception e1)
            {
                // Any failure between the gallery save and the notification shows the generic
                // server error and keeps the screen open.
                DialogHelper2 dialogHelper = new DialogHelper2(UserCompalinPage.this);

                dialogHelper.showMessageDialog(getResources().getString(R.string.server_error));
            }
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return submitComplaint((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            onComplaintSubmitted((String) result);
        }
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Non-cancelable, and stored in the shared field that onComplaintSubmitted checks
            // before doing anything.
            progressDialog = new ProgressDialog(UserCompalinPage.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Kindly Wait...");
            progressDialog.setProgress(R.color.backgroungd);
            progressDialog.show();
        }
    }
}
