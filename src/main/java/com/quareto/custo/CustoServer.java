/*
 * Static helpers that talk to the app's backend over HTTP and hand each response body back to the
 * caller as a string. Endpoints are built from AppConfig values, and requests go out as
 * form-encoded POSTs through Apache HttpClient, as query-string GETs through HttpURLConnection, as
 * maps passed to JsonRequest, or as XML posted to the SCL endpoint. Most helpers catch their own
 * exceptions and return an empty string or null, and several also record the outcome in the shared
 * static flags requestOk, registerOk and configOk, which callers read after the call returns.
 * loadConfig goes through saveConfigFile and fetchConfig to download the configuration text and
 * write it to a local file, then parses its key=value entries into AppConfig fields and
 * SharedPreferences. The instance side sets up the shared client that sendXmlRequest reuses, and
 * starts AsyncTasks for status updates, session start-up and voice file downloads.
 */
package com.quareto.custo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.valratix.model.GroupItem;
import com.valratix.model.Record;
import com.quareto.custo.EarnModule.Reedem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every member is static, so a new instance matters only for the constructor's reset of the
 * shared XML client and for the three AsyncTask launchers, which need the instance fields.
 */
public class CustoServer {
	
	/**
	 * One shared success flag, not one per request: each method that uses it sets it true before
	 * the request and false on failure, so it reflects whichever of those calls set it last.
	 */
	public static boolean requestOk = true;
	public static String cashonUrl = "http://" + AppConfig.host("cashback.example") + "/";

	/**
	 * Used as seconds and multiplied by 1000 where it is applied, so the default 40 becomes 40000
	 * milliseconds.
	 */
	public static int timeoutSeconds = 40;
	/**
	 * Target of the reusable xmlPost; the constructor and the lazy set-up in sendXmlRequest both
	 * point the POST here.
	 */
	public static String sclUrl = "http://" + AppConfig.host("cm.carrier.example") + "/ACM_APP/SclClient";
	public static String deleteProfileUrl = "http://" + AppConfig.host("cm.carrier.example") + "/ACM_APP/DeleteProfile?Msg=DELETE_PROFILE_REQ";
	/**
	 * Ends with a question mark, so a caller appends its query parameters straight after it.
	 */
	public static String depositFeedbackUrl = "http://" + AppConfig.host("cm.carrier.example") + "/ACM_APP/DepositeFeedback?";
	/**
	 * fetchMsisdn sends its GET here and reads the msisdn value from the body or the response
	 * headers.
	 */
	public static String testHeadUrl = "http://" + AppConfig.host("cm.carrier.example") + "/scl/TestHead";
	/**
	 * Wall-clock milliseconds from System.currentTimeMillis(), written at the start of several
	 * POST helpers before any network work begins.
	 */
	public static long lastRequestTime;

	/**
	 * Reassigned from the passed Context on every loadConfig call; the editor commits after each
	 * key it writes, so settings already applied stay saved even if parsing stops part way
	 * through.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	/**
	 * Shared parameter object; the constructor, fetchMsisdn and sendXmlRequest's first-use branch
	 * replace it, and sendXmlRequest writes its timeouts into whichever object is current before
	 * attaching it to xmlPost.
	 */
	private static HttpParams httpParams ;
	/**
	 * One POST object reused for every XML request; sendXmlRequest swaps its entity and parameters
	 * on each call, so XML requests must not overlap.
	 */
	private static HttpPost xmlPost;
	/**
	 * Copied from AppConfig.readTimeoutSeconds once, when the class initialises; a later change to
	 * AppConfig does not reach this field unless it is assigned again.
	 */
	public static int xmlTimeoutSeconds = AppConfig.readTimeoutSeconds;
	
	/**
	 * Stays null until the constructor runs or sendXmlRequest creates it on first use.
	 */
	public static HttpClient httpClient = null;
    /**
     * The empty string means no number is known yet; once fetchMsisdn stores a non-empty value,
     * later calls return it without going to the network.
     */
    public static  String cachedMsisdn = "" ;
    /**
     * Set true by loadConfig only when it re-fetches the timestamp file; this class never sets it
     * back to false.
     */
    public static boolean xmlUpdated = false;
    /**
     * Set true by loadConfig and fetchConfig before they start, and false when they fail.
     */
    public static boolean configOk = true;
	/**
	 * A boxed Boolean, set false by callCapi and callRegisterUrl when their request throws;
	 * nothing in this class sets it true again.
	 */
	public static Boolean registerOk = true;

	/**
	 * Stored by init so InitTask can read it on its worker thread.
	 */
	Context context;
	PreferenceHelper listener;

	/**
	 * Replaces the three static XML-client fields, so creating any instance resets the client and
	 * the POST that sendXmlRequest uses.
	 */
	public CustoServer() {
		httpParams = new BasicHttpParams();
		httpClient = createHttpClient();
		xmlPost = new HttpPost(sclUrl);
	}

    /**
     * Copies a fixed video file from the server into CommonFunctions.mediaDir. Returns 1 when the
     * whole body has been written and 0 when any exception was caught.
     */
    public static int downloadVideo()
	{
		int downloadOk = 0;
		URL url;
		HttpURLConnection conn;
		InputStream is = null;
		File file;
		FileOutputStream fos = null;

		try {
			url = new URL("http://" + AppConfig.host("cm.carrier.example") + "/ACM_APP/video/ACM_MOB.mp4");
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.connect();
			
			// FileOutputStream truncates an existing file of the same name, so each call starts a
			// fresh copy.
			file = new File(CommonFunctions.mediaDir,  "ACM_MOB.mp4");
			fos = new FileOutputStream(file);
			is = conn.getInputStream();
			
			conn.getContentLength();
			byte[] buffer = new byte[1024];
	        int bufferLength = 0; //used to store a temporary size of the buffer

	        // InputStream.read returns -1 at the end of the stream, which ends the copy; the
	        // buffer is 1024 bytes long, so read cannot return 0 here.
	        while ( (bufferLength = is.read(buffer)) > 0 ) 
	        {
	        	fos.write(buffer, 0, bufferLength);
	        }
	        // The stream is closed here for the success path and again in finally; a second close
	        // on a FileOutputStream does nothing.
	        fos.close();
			// Set only after the loop and the close both complete, so any exception leaves the
			// result at 0.
			downloadOk = 1;
		} catch(MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
	    	e.printStackTrace();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
	    	try {
	    		if (fos != null) fos.close();
	    		if (is != null) is.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
		
		return downloadOk;

	}
	
	/**
	 * Does no network work; it hands the four values to CommonFunctions.saveBackup and returns 1
	 * whatever happens there.
	 */
	public static int scheduleNotification(int receiver_mobile, int amount,
            int status, String comment) {
        CommonFunctions.saveBackup(receiver_mobile, amount, status, comment);
        return 1;
    }
	
	/**
	 * Posts a redeem request built from the static Reedem.rechargeRequest and Reedem.rechargeType,
	 * which must be filled in before the call. Returns the trimmed body, or an empty string with
	 * requestOk false on failure.
	 */
	public static  String submitRedeem(Context con, int quantity, String userId){	
		requestOk = true;
		String ret = "";

		BasicHttpParams httpParams2 = new BasicHttpParams();
		HttpClient httpClient  = CustoServer.createHttpClient();		
		HttpConnectionParams.setConnectionTimeout(httpParams2, CustoServer.timeoutSeconds * 1000);
		HttpConnectionParams.setSoTimeout(httpParams2, CustoServer.timeoutSeconds * 1000);
		
		HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl +"redeem.php");
		
		try{
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);
			
			String imeiId = CommonFunctions.getDeviceId2(con);
			// The amount is quantity times the integer in rechargeRequest.message, for example 3 ×
			// "50" gives "150"; a non-numeric message throws NumberFormatException, which the
			// generic catch turns into an empty result with requestOk false.
			String amount = String.valueOf(quantity * Integer.parseInt(Reedem.rechargeRequest.message));
			
			// The request's title, id and date fields go out as rechargeMobileNo, optid and
			// requestid, in that mapping.
			httpBodyEntity.add(new BasicNameValuePair("userid", userId));
			httpBodyEntity.add(new BasicNameValuePair("rechargeMobileNo", Reedem.rechargeRequest.title));
			httpBodyEntity.add(new BasicNameValuePair("amount", amount));
			httpBodyEntity.add(new BasicNameValuePair("optid", Reedem.rechargeRequest.id));
			httpBodyEntity.add(new BasicNameValuePair("requestid", Reedem.rechargeRequest.date));
			httpBodyEntity.add(new BasicNameValuePair("type", Reedem.rechargeType));
			httpBodyEntity.add(new BasicNameValuePair("iemi", CommonFunctions.getDeviceId2(con)));

			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();

			// A response with no entity leaves ret as the empty string, and requestOk stays true.
			if (httpEntity != null) {
				InputStream is = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is));
				StringBuilder sb = new StringBuilder();

				String line = null;
				// readLine drops the line breaks, so a multi-line body comes back joined into one
				// line.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				String jsonStr = sb.toString().trim();

				ret = jsonStr;
				Log.i("Read from server", ret);
			}
			
		} catch(IOException e){
			// An IOException, which includes an encoding failure while the form is built, yields
			// an empty result with no stack trace.
			ret ="";
			requestOk = false;
		} catch(Exception e) {
			e.printStackTrace();
			requestOk = false;
		} 

		return ret.trim();
	}
	
	
	/**
	 * Joins every line of the stream with no separators. If an IOException occurs part way, the
	 * text read so far is returned; closing the reader in finally also closes the stream passed
	 * in.
	 */
	private static String readStream(InputStream is) {
		 StringBuffer sb = new StringBuffer();
		 BufferedReader reader = null;
		 try {
			 reader = new BufferedReader(new InputStreamReader(is));
			 String line = null;
			 while ((line = reader.readLine()) != null) {
				 sb.append(line);
			 }
		 } catch (IOException e) {
			 e.printStackTrace();
		 } finally {
			 if (reader != null) {
				 try {
					 reader.close();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }
		 }
		 return sb.toString();
	 }
	
	/**
	 * Posts FILE=configFile to the getFile endpoint, returns the body decoded as a string, and
	 * also writes the raw bytes to Warty/Config under CommonFunctions.wartyDir. str is set before
	 * the file is written, so a failure while writing still returns the downloaded text; a failure
	 * before that returns an empty string.
	 */
	public static String downloadConfigFile(String configFile) {
		String str = "";
		
		try {
			// Create a new HttpClient and Post Header
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost("http://" + AppConfig.host("cm.carrier.example") + "/ACM_APP/getFile");

		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		    nameValuePairs.add(new BasicNameValuePair("FILE", configFile));
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		    
		    HttpResponse response = httpclient.execute(httppost);
		    
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // writeTo holds the whole entity in memory, so a large file takes a matching amount of
            // heap.
            response.getEntity().writeTo(baos);
            baos.close();
            // Two forms are kept: the bytes for the file copy and a string, decoded with the
            // platform's default charset, for the return value.
            byte[] pdf = baos.toByteArray();
            str = baos.toString();
            		    
		    // mkdirs also creates any missing parent directories.
		    File dir = new File(CommonFunctions.wartyDir, "Warty/Config");
		      if (!dir.exists()) {
		    	  dir.mkdirs();
		      }
            String imagePath = dir.getAbsolutePath() + "/" + configFile;
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imagePath));
             bos.write(pdf);
             bos.flush();
             bos.close();
		} catch (Exception e) {
		    Log.e("log_tag", "Error in http connection "+e.toString());
		}
		
		return str;
	}
	
	/**
	 * Sends a GET to capi.php with the caller's query appended. On HTTP 200 it returns the body
	 * with its lines joined; any other status gives an empty string, and an exception also sets
	 * registerOk false.
	 */
	public static String callCapi(String query, Context con) {
		String result = "";
		
	    try{
	    	String url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "capi.php?" + query;    	
    		System.out.println("call register url "+url);
    		// Only spaces are escaped, so the caller must encode other reserved characters; for
    		// example "name=a b" becomes "name=a%20b".
    		url = url.replace(" ","%20");
    		
    		   URL url1 = new URL(url);
    	        HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
    	        urlConnection.setRequestMethod("GET");
    	        urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
    			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);

    			urlConnection.setDoInput(true);
    			urlConnection.setDoOutput(true);
    			urlConnection.setUseCaches(false);
    			
    			// getResponseCode is what actually sends the request and waits for the status
    			// line.
    			int HttpResult = urlConnection.getResponseCode();
    			if (HttpResult == HttpURLConnection.HTTP_OK) {
    				urlConnection.getResponseMessage();
    				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
    				String line;
    				result="";
    				while ((line = in.readLine()) != null) {
    					// Each line is appended without its line break; += builds a new string on
    					// every pass.
    					result+=line;
    				}
    				in.close();
    			}
    			
	    }catch(Exception e){
	        Log.d( "InputStream" , e.getMessage());
	        registerOk = false;
	    }
	    
	    
	    System.out.println("fifth print server output "+result);
		return result;
	}
	
	
/**
 * Sends the login as a GET to usr4.php and returns the body joined into one line on HTTP 200, or
 * an empty string otherwise. Exceptions are logged and change no shared flag.
 */
public static  String loginUser(String mobile, String password){	
		
		String result = "";
		// Uri.encode escapes reserved characters in both values, for example "+1 2" becomes
		// "%2B1%202"; the query already starts with "?", so the page name takes it directly.
		String query = "?msisdn="+Uri.encode(mobile)+"&password="+Uri.encode(password);
		
	    try{
	    	
	    	String url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "usr4.php" + query;
    		
    		HttpClient httpclient = new DefaultHttpClient();
            URL url1 = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
            urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			
			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result="";
				while ((line = in.readLine()) != null) {
					result+=line;
				}
				in.close();
			}                
	    }catch(Exception e){
	        Log.d( "InputStream" , e.getMessage() );
	    }
	    
	    return result;
	}
	
	
	/**
	 * Chooses the review endpoint by type: "company" and "model" both use review6 with a company
	 * id, "product" uses review7 with model as the product id, and "keyword" uses review9. type
	 * must not be null, because equals is called on it before the try. Any other value leaves url
	 * empty, so new URL throws and the method returns an empty string.
	 */
	public static String fetchReviews (String type, String model, int company_id, String keyword) {
		String result = "";
		String query = "";
		String url = "";
		
		
		if(type.equals("company")) {
			query = "?company_id="+company_id;
			url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "review6.php" + query;
		} else if (type.equals("product")) {
			query = "?product_id="+model;
			url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "review7.php" + query;
		} else if (type.equals("model")) {
			// The company id passed in is replaced with 1 for the "model" case.
			company_id = 1;
			query = "?company_id="+company_id;
			url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "review6.php" + query;
		} else if (type.equals("keyword")) {
			// The keyword is appended exactly as given, so the caller must encode it.
			query = "?keyword="+keyword;
			url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "review9.php" + query;			
		}
			
	    try{
    		
    		HttpClient httpclient = new DefaultHttpClient();
            URL url1 = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
            urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			
			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result="";
				while ((line = in.readLine()) != null) {
					result+=line;
				}
				in.close();
			}                
	    }catch(Exception e){
	        Log.d( "InputStream" , e.getMessage() );
	    }
	    
	    return result;
	}

	/**
	 * Sends a review as a GET to review1.php and returns the joined body on HTTP 200. Only
	 * description goes through Uri.encode; the other values go in as given, apart from the space
	 * replacement that follows.
	 */
	public static String postReview (String mobile, String description, int rating, String cat_id, String product_id, String company_id) {
		String result = "";
		String query = "?" + "user_mobile="+mobile+"&description="+Uri.encode(description)+"&rating="+ rating +
					   "&category_id="+cat_id+"&product_id="+product_id+"&company_id="+company_id;
		String url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "review1.php" + query;
	
        // Uri.encode has already escaped every space in description, so this replacement changes
        // only the other values, for example a cat_id of "a b" becomes "a%20b".
        url = url.replace(" ","%20");

		try{
    		HttpClient httpclient = new DefaultHttpClient();
            URL url1 = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
            // This helper uses fixed 60-second timeouts (60 × 1000 ms) rather than
            // AppConfig.readTimeoutSeconds.
            urlConnection.setConnectTimeout(60 * 1000);
			urlConnection.setReadTimeout(60 * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			
			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result="";
				while ((line = in.readLine()) != null) {
					result+=line;
				}
				in.close();
			}                
	    }catch(Exception e){
	        Log.d( "InputStream" , e.getMessage() );
	    }
	    
	    return result;
	}
	
	
	/**
	 * Posts through JsonRequest to joinGroupUrl and returns its raw response, or null if an
	 * exception is caught. The comments argument is sent under the key groupid.
	 */
	public static String postGroupIssue(String comments, String mobile_no, Context context, String issue){
		String result = null;
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("userid", mobile_no);
		postData.put("groupid", comments);
		postData.put("issue", issue);
		try {
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.joinGroupUrl, postData);
			result = JsonRequest.getResponse();
			System.out.println(result);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the reset runs after both success and failure before the method
		// returns.
		JsonRequest.reset();
		return result;
	}

	/**
	 * Posts the task data, the mobile number and mode (sent as UpdateOrDelete) to the
	 * delegate-task update page and returns the body joined into one line. Only IOException is
	 * caught; any other exception reaches the caller.
	 */
	public static String updateDelegatedTask(String taskData, String userMobileNo, String mode){
		
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
	    
		HttpPost httppost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "gcm/UpdateDeletedelegateTask.php");
		
	    try {
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("DelegatedTaskSata", taskData));
	        nameValuePairs.add(new BasicNameValuePair("userMobileNo", userMobileNo));
	        nameValuePairs.add(new BasicNameValuePair("UpdateOrDelete", mode));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity httpEntity = response.getEntity();
	        
			if (httpEntity != null) {
				InputStream is = httpEntity.getContent();
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
	
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				String cmdQueue = sb.toString();
	
				result = cmdQueue;
				Log.i("Read from server", result);
			}
			
	    } catch (IOException e) {
	    	// the empty result is returned
	    }
	 
	    return result;
	}
	
	/**
	 * Posts the search through JsonRequest and, when api_status is "1", rebuilds
	 * HomeActivity.groupList from the result array. Returns the api_status string, or null when
	 * the request or the parsing fails.
	 */
	public static String searchGroups(String keyword, String categoryId, String userId, Context con){
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("keyword",keyword);
		postData.put("catid", categoryId);
		postData.put("userid",userId);
		String result = null;
		try {
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.searchGroupUrl, postData);
			String response = JsonRequest.getResponse();
			System.out.println(response);
			// A response that is not a JSON object throws JSONException here, which the outer
			// generic catch turns into a null result.
			JSONObject jso = new JSONObject(response);
			String status = jso.getString("api_status");
			if (status.equals("1")) {
				try {
					JSONArray checkArray = jso.getJSONArray("result");
					if (checkArray.length() != 0) {
						// The list is cleared only when results exist, so an empty result array
						// leaves the previous groups in place.
						HomeActivity.groupList.clear();
					}
					for (int j = 0; j < checkArray.length(); j++) {
						JSONObject room_data = checkArray.getJSONObject(j);
						String title = room_data.getString("title");
						String groupId = room_data.getString("group_id");
						String description = room_data.getString("description");
						String category = room_data.getString("category");
						String groupOwnerId = room_data.getString("group_owner_id");
						String create_date = room_data.getString("create_date");
						String group_owner_name = room_data.getString("name");
						String group_owner_mobile = room_data.getString("mobile");
						String group_owner_email = room_data.getString("email");
						String group_participants = room_data.getString("members");
						// group_id, category and group_owner_id must be integer strings; a value
						// such as "x" throws NumberFormatException, the outer catch leaves result
						// null, and the items added before it stay in the list.
						GroupItem item = new GroupItem(title,Integer.parseInt(groupId),description,Integer.parseInt(category), Integer.parseInt(groupOwnerId),create_date,group_owner_name,group_owner_mobile,group_owner_email,group_participants);
						HomeActivity.groupList.add(item);
					}
					// Set only after the loop finishes, so a JSONException inside the loop returns
					// null.
					result = status;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				result = status;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonRequest.reset();
		return result;
	}
	
	/**
	 * Sends the points as a GET to dailypoints.php with all four values appended unencoded, and
	 * returns the joined body on HTTP 200 or an empty string otherwise.
	 */
	public static String sendDailyPoints(String userid, String amt, String points, String amtfield) {
		String result = "";
		String query = "userid="+userid+"&amount="+amt+"&bonuspoints="+points+"&type="+amtfield;
		
		String url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "dailypoints.php?" + query;
    	Log.e("server url", url);
    	System.out.println("url for device id  "+url);
	    try{ 
    		HttpClient httpclient = new DefaultHttpClient();
            URL url2 = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
            urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			
			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result="";
				while ((line = in.readLine()) != null) {
					result+=line;
				}
				in.close();
			}                
	    }catch(Exception e){
	        Log.d( "InputStream" , e.getMessage() );
	    }
	    
	    System.out.println("gmid responceee "+result);
	    
		return result;
	}
	
	/**
	 * Posts the rating map through JsonRequest and returns its raw response, or null on failure;
	 * the reset after the try runs on both paths.
	 */
	public static String postRating(String amc_id, String rate, String comments, String user_id, String company_id){
		String result = null;
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("amcid", amc_id);
		postData.put("rating", rate);
		postData.put("message", comments);
		postData.put("userid", user_id);
		postData.put("companyid", company_id);
		try {
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.companyRatingUrl, postData);
			result = JsonRequest.getResponse();
			System.out.println(result);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonRequest.reset();
		return result;
	}
	
	
	/**
	 * Posts profile fields through JsonRequest, with the user id taken from UserSession and the
	 * address argument sent under the key companyid. Returns the raw response, or null on failure.
	 */
	public static String updateProfile(String mobile, String email, String dob, String profession_id, String intrests_id, String description, String address){
		String result = null;
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("userid", String.valueOf(UserSession.userId));
		postData.put("mobile", mobile);
		postData.put("email", email);
		postData.put("dob", dob);
		postData.put("profession", profession_id);
		postData.put("interest", intrests_id);
		postData.put("description", description);
		postData.put("companyid", address);
		try {
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.clubUserProfileUrl, postData);
			result = JsonRequest.getResponse();
			System.out.println(result);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonRequest.reset();
		return result;
	}
	
	/**
	 * Posts a car insurance query and returns the body joined into one line. mobile_no is sent as
	 * email and description as carmodel, and carbrand always goes out empty.
	 */
	public static String submitCarQuery(String companyId, String carId, String carYear, String vendor_id1, String expire_date, String message, String mobile_no, String description) {
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();
		
		HttpClient httpClient  = CustoServer.createHttpClient();
		
		try{
			
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.insuranceUrl);
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);

			
			httpBodyEntity.add(new BasicNameValuePair("userid", String.valueOf(UserSession.userId)));
			httpBodyEntity.add(new BasicNameValuePair("companyid", companyId));
			httpBodyEntity.add(new BasicNameValuePair("carid", carId));
			httpBodyEntity.add(new BasicNameValuePair("carbrand", ""));
			httpBodyEntity.add(new BasicNameValuePair("carmodel", description));
			httpBodyEntity.add(new BasicNameValuePair("makeyear", carYear));
			httpBodyEntity.add(new BasicNameValuePair("insurancecom", vendor_id1));
			httpBodyEntity.add(new BasicNameValuePair("i_expire_date", expire_date));
			httpBodyEntity.add(new BasicNameValuePair("email", mobile_no));
			httpBodyEntity.add(new BasicNameValuePair("query", message));
			
			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);

			try {
				// Reset just before execute; if building the form fails first, the outer catch
				// sets it false without this line having run.
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
			
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					String jsonStr = sb.toString();
			
					ret = jsonStr;
				}
			}  catch(Exception e) {
				e.printStackTrace();
				requestOk = false;
			}
			
		} catch(Exception e){
			e.printStackTrace();
			requestOk = false;
		}
		return ret;
		
	}
	
	
	/**
	 * Posts profile completion data and returns the trimmed, line-joined body. tmp is sent as dob,
	 * region as stateid, purpose as professionid and photo as imageurl.
	 */
	public static String completeProfile(String name, String mobile, String email, String region, String photo,
			String gender, String education, String purpose, String tmp) {
		
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();
		HttpClient httpClient  = CustoServer.createHttpClient();

		try{
			String userId = String.valueOf(UserSession.userId);
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.apiUrl + "completeprofile.php");
			
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);
			
			httpBodyEntity.add(new BasicNameValuePair("userid", userId));
			httpBodyEntity.add(new BasicNameValuePair("username", name));
			httpBodyEntity.add(new BasicNameValuePair("mobile", mobile));
			httpBodyEntity.add(new BasicNameValuePair("email", email));
			httpBodyEntity.add(new BasicNameValuePair("stateid", region));
			httpBodyEntity.add(new BasicNameValuePair("dob", tmp));
			httpBodyEntity.add(new BasicNameValuePair("genderid", gender));
			httpBodyEntity.add(new BasicNameValuePair("qualificationid", education));
			httpBodyEntity.add(new BasicNameValuePair("professionid", purpose));
			httpBodyEntity.add(new BasicNameValuePair("imageurl", photo));
			
			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);

			// The inner catch handles only protocol and I/O errors; any other runtime exception
			// from execute reaches the outer catch, which also sets requestOk false.
			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
			
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					String jsonStr = sb.toString();
			
					ret = jsonStr;
					Log.i("Read from server", ret);
				}
			}catch(ClientProtocolException cpe){
				requestOk = false;
			}catch(IOException ioe){
				requestOk = false;
			}
		}catch(Exception e){
			requestOk = false;
		}
		
		// ret is already a String; toString returns it unchanged before the trim.
		return ret.toString().trim();
	}
	
	/**
	 * Posts a service booking and returns the joined body, or an empty string with requestOk false
	 * on failure. serviceId is sent under the key serverid.
	 */
	public static String bookService(String serviceId, String companyId, String serviceDate, String serviceTime, String regNo, String serviceCenterId, String lsdByUs, String servicePickup, String pickupAddress, String remarks) {
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();
		
		HttpClient httpClient  = CustoServer.createHttpClient();
		
		try{
			
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.bookServiceUrl);
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);

			
			httpBodyEntity.add(new BasicNameValuePair("userid", String.valueOf(UserSession.userId)));
			httpBodyEntity.add(new BasicNameValuePair("companyid", companyId));
			httpBodyEntity.add(new BasicNameValuePair("serverid", serviceId));
			httpBodyEntity.add(new BasicNameValuePair("Regno", regNo));
			httpBodyEntity.add(new BasicNameValuePair("servicedate", serviceDate));
			httpBodyEntity.add(new BasicNameValuePair("servicetime", serviceTime));
			httpBodyEntity.add(new BasicNameValuePair("servicecenter_id", serviceCenterId));
			httpBodyEntity.add(new BasicNameValuePair("lsd_by_us", lsdByUs));
			httpBodyEntity.add(new BasicNameValuePair("pickupfrom_house", servicePickup));
			httpBodyEntity.add(new BasicNameValuePair("pickup_address", pickupAddress));
			httpBodyEntity.add(new BasicNameValuePair("remarks", remarks));
			
			
			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);
			
			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
			
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					String jsonStr = sb.toString();
			
					ret = jsonStr;
				}
			}  catch(Exception e) {
				e.printStackTrace();
				requestOk = false;
			}
			
		} catch(Exception e){
			e.printStackTrace();
			requestOk = false;
		}
		return ret;
	}
	
	/**
	 * Posts warranty data to SendWarranty.php and returns the joined body, or an empty string for
	 * any exception. Each value goes to the server field at its position in the list, not to the
	 * field its parameter name suggests, for example bill_no is sent as modal and dateOfPurchase
	 * as serialNumber, so callers must pass values in the server's field order.
	 */
	public static String sendWarranty(String c_product_name, String c_company_name, String bill_no, String dateOfPurchase,
									String purchasePrice, String photo1, String photo2, String sellerName, String sellerPoc, String sellerPocPhone,
									String sellerAddress, String mail_id, String  msisdn, String comment, String state,
									String catImage, String compImage, String appImage) {
		String result = "";
		String url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "SendWarranty.php";		

		try {
    		
    		HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("UserFilledProductName", c_product_name));
            nameValuePairs.add(new BasicNameValuePair("UserFilledCompanyName", c_company_name));
            nameValuePairs.add(new BasicNameValuePair("modal", bill_no));
            nameValuePairs.add(new BasicNameValuePair("serialNumber", dateOfPurchase));
            nameValuePairs.add(new BasicNameValuePair("barcodevalue", purchasePrice));
            nameValuePairs.add(new BasicNameValuePair("billNumber", photo1));
            nameValuePairs.add(new BasicNameValuePair("BoughtFrom", photo2));
            nameValuePairs.add(new BasicNameValuePair("dop1", sellerName));
            nameValuePairs.add(new BasicNameValuePair("Warranty_Months1", sellerPoc));
            nameValuePairs.add(new BasicNameValuePair("Price1", sellerPocPhone));
            nameValuePairs.add(new BasicNameValuePair("sku", sellerAddress));
            nameValuePairs.add(new BasicNameValuePair("photo1", mail_id));
            nameValuePairs.add(new BasicNameValuePair("photo2", msisdn));
            nameValuePairs.add(new BasicNameValuePair("createdOn", comment));
            nameValuePairs.add(new BasicNameValuePair("categoryName", state));
            
            nameValuePairs.add(new BasicNameValuePair("productName", catImage));
            nameValuePairs.add(new BasicNameValuePair("companyName", compImage));
            nameValuePairs.add(new BasicNameValuePair("email", appImage));
      
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            
            HttpResponse response = httpclient.execute(httppost);
            
            HttpEntity httpEntity = response.getEntity();
            // A response with no entity leaves result empty, the same as a failure.
            if (httpEntity != null) {
				InputStream is2 = httpEntity.getContent();
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(is2));
				StringBuilder sb = new StringBuilder();
	
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				String cmdQueue = sb.toString();
	
				result = cmdQueue;
				Log.i("Read from server", result);
			}
            
        } catch (ClientProtocolException e) {
            result = "";
        } catch (IOException e) {
            result = "";
        } catch (Exception e) {
        	result = "";
        }

        return result;
        
	}

	// Saves the updated warranty data on the server
	public static String saveWarranty(String warrantyId, String manufacturerId, String categoryId, String subCategoryId,
			String productId, String modal, String serialNo, String billNo, String dateOfPurchase,
			String warrantyMonths, String price, String photo1, String photo1Extra, String photo2, String photo2Extra,
			String extraInfo, String boughtFrom, String subCategoryOther, String companyOthers,
			String appImage, String docType) {
		
		// The customer id comes from UserSession.userId, remarks is always empty and type is
		// always "1". Returns the trimmed body, or an empty string with requestOk false.
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();
		
		HttpClient httpClient  = CustoServer.createHttpClient();
		
		try{
			
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "warranty1.php");
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);
			
			httpBodyEntity.add(new BasicNameValuePair("warranty_id", warrantyId));
			httpBodyEntity.add(new BasicNameValuePair("customer_id", String.valueOf(UserSession.userId)));
			httpBodyEntity.add(new BasicNameValuePair("category_id", categoryId));
			httpBodyEntity.add(new BasicNameValuePair("product_sub_cat_id", subCategoryId));
			httpBodyEntity.add(new BasicNameValuePair("product_id", productId));
			httpBodyEntity.add(new BasicNameValuePair("Manufacturer_id", manufacturerId));
			httpBodyEntity.add(new BasicNameValuePair("modal", modal));
			httpBodyEntity.add(new BasicNameValuePair("date_of_purchase", dateOfPurchase));
			httpBodyEntity.add(new BasicNameValuePair("product_serial_no", serialNo));
			httpBodyEntity.add(new BasicNameValuePair("bill_invoice_no", billNo));
			httpBodyEntity.add(new BasicNameValuePair("Warranty_Months", warrantyMonths));
			httpBodyEntity.add(new BasicNameValuePair("bought_from", boughtFrom));
			httpBodyEntity.add(new BasicNameValuePair("Price", price));
			httpBodyEntity.add(new BasicNameValuePair("photo1", photo1));
			httpBodyEntity.add(new BasicNameValuePair("photo2", photo2));
			httpBodyEntity.add(new BasicNameValuePair("remarks", ""));
			httpBodyEntity.add(new BasicNameValuePair("type", "1"));
			httpBodyEntity.add(new BasicNameValuePair("product_sub_cat_nameother", subCategoryOther));
			
			httpBodyEntity.add(new BasicNameValuePair("company_others", companyOthers));
			httpBodyEntity.add(new BasicNameValuePair("app_image", appImage));
			httpBodyEntity.add(new BasicNameValuePair("docType", docType));
			
			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);
			
			// Only IOException is caught here; other exceptions from execute go to the outer
			// catch, which gives the same result.
			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
			
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					String jsonStr = sb.toString();
			
					ret = jsonStr;
					Log.i("Read from server", ret);
				}
			}  catch(IOException e) {
				requestOk = false;
			}
			
		} catch(Exception e){
			requestOk = false;
		}
		return ret.toString().trim();
	}
	
	/**
	 * Posts params to createGroupUrl and returns the response re-serialised through JSONObject, so
	 * key order and spacing follow JSONObject's output rather than the server's. A reply that is
	 * not a JSON object returns an empty string; only IOException is caught, so any other
	 * exception skips the reset and reaches the caller.
	 */
	public static String postJson(Map<String, String> params, Context con) {
		String result;
		try {
			result = "";
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.createGroupUrl, params);
			String response = JsonRequest.getResponse();
			try {
				result = new JSONObject(response).toString();
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		} catch (IOException e) {
			result= "";
			e.printStackTrace();
		} 
		JsonRequest.reset();
		
		return result;
	}
	
	
	// Downloads the configuration file and applies its key=value settings
	public static void loadConfig (Context con, int mode) {
		
		// Rebuilt from the passed Context on every call, so the editor always writes to that
		// context's default preferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(con);
		prefsEditor = prefs.edit();
		
		// An empty return means the download failed or came back empty; the method then returns
		// without touching any setting, leaving configOk as fetchConfig set it.
		String ret = saveConfigFile("custo.cfg");
		if(ret.equals("")) return;
		
		// Same path that saveConfigFile writes to, CommonFunctions.wartyDir joined with the file
		// name.
		File configFile = new File(CommonFunctions.wartyDir + "/" + "custo.cfg");
		
		BufferedReader reader = null;
		try {
			configOk = true;
			FileInputStream fileInputStream = new FileInputStream(configFile);
		    reader = new BufferedReader(new InputStreamReader(fileInputStream));
		    
		    
		    String path = CommonFunctions.wartyDir + "/";	// getting xml timestamp
		    
		    // Only the first line is parsed; fetchConfig joins the body's lines, so settings that
		    // reach the file on one line are all read here.
		    String line = reader.readLine();
		    int timeStampFlag = 0;
		    
	    	// An empty or missing first line sets requestOk, not configOk, to false.
	    	if(line != null && !line.equals("")) {
	    		// Entries are separated by commas, and an empty entry stops the parse: "a=1,,b=2"
	    		// applies only a.
	    		String ret_values[] = line.split(",");
			    	for( int i = 0 ; i < ret_values.length ; i++) {
			    		if(ret_values[i].equals("")) break;
			    		// Only entries that split into exactly two parts are applied; "k=a=b"
			    		// splits into three parts and is skipped.
			    		String[] keyvalue= ret_values[i].split("="); 
			    		if(keyvalue.length == 2 ) {
				    		if(keyvalue[0].equals("serverurl")) {
				    				AppConfig.baseHost = keyvalue[1] ; 
				    				// Each matching key writes its AppConfig field and, where
				    				// shown, commits the preference at once, so keys applied
				    				// before a later failure stay saved.
				    				prefsEditor.putString("server_url", AppConfig.baseHost);
				    				prefsEditor.commit();
				    		} else if(keyvalue[0].equals("smsgateway")) {
			    				AppConfig.supportPhone= keyvalue[1] ; 		
			    				prefsEditor.putString("smsgateway", AppConfig.supportPhone);
			    				prefsEditor.commit();
			    			} else if(keyvalue[0].equals("ads_show")) {
	    						AppConfig.versionCode = 0;
			    				if(AppConfig.versionCode == 0) {
			    		    		prefsEditor.putBoolean("disableEnableAllAds", false);
			    		    		prefsEditor.commit();
			    				} else { 
			    		    		prefsEditor.putBoolean("disableEnableAllAds", true);
			    		    		prefsEditor.commit();
			    				}
				    		} else if(keyvalue[0].equals("ads_source")) {
				    			AppConfig.loginProvider =  keyvalue[1];
			    			} else if(keyvalue[0].equals("ads_category")) {
				    			AppConfig.flagOne =  keyvalue[1];
			    			} else if(keyvalue[0].equals("banner_account_id")) {
				    			prefsEditor.putString("banner_id", keyvalue[1]);
				    			prefsEditor.commit();
				    		} else if(keyvalue[0].equals("fullscreen_account_id")) {
				    			prefsEditor.putString("fullscreen_account_id", keyvalue[1]);
				    			prefsEditor.commit();
				    		} else if(keyvalue[0].equals("feedbackemail")) {
				    			AppConfig.supportEmail = keyvalue[1];
				    			prefsEditor.putString("feedbackemail", keyvalue[1]);
				    			prefsEditor.commit();
				    		} else if(keyvalue[0].equals("ads_dailylimit")) {
				    			AppConfig.defaultDelay=  keyvalue[1];
			    				prefsEditor.putString("daily_limit", AppConfig.defaultDelay);
			    				prefsEditor.commit();
					    	} else if(keyvalue[0].equals("ads_showwhenphoneunlock")) {
			    				// Integer.parseInt throws NumberFormatException on a non-numeric
			    				// value; neither catch clause handles it, so it leaves loadConfig
			    				// after finally closes the reader, and later entries are not
			    				// applied.
			    				AppConfig.levelOne = Integer.parseInt(keyvalue[1]);
								// Only 0 writes powerOnOff as false; any other number updates
								// AppConfig.levelOne and leaves the preference unchanged.
								if(AppConfig.levelOne == 0) {
									prefsEditor.putBoolean("powerOnOff", false);
					    			prefsEditor.commit();
								}

			    			} else if(keyvalue[0].equals("ads_fullscreen")) {
				    			AppConfig.flagTwo = keyvalue[1];
				    			// Only the strings "0" and "1" change fullScreenAd; any other
				    			// value updates flagTwo alone.
				    			if(AppConfig.flagTwo.equals("0")) {
									prefsEditor.putBoolean("fullScreenAd", false);
									prefsEditor.commit();
								} else if(AppConfig.flagTwo.equals("1")) {
									prefsEditor.putBoolean("fullScreenAd", true);
									prefsEditor.commit();
								}
			    			} else if(keyvalue[0].equals("ads_banner")) {
				    			AppConfig.flagThree = keyvalue[1];
				    			if(AppConfig.flagThree.equals("0")) {
									prefsEditor.putBoolean("bannerAd", false);
									prefsEditor.commit();
								} else if(AppConfig.flagThree.equals("1")) {
									prefsEditor.putBoolean("bannerAd", true);
									prefsEditor.commit();
								}
			    			} else if(keyvalue[0].equals("ads_showwhenphoneidle")) {
			    				AppConfig.levelTwo =  Integer.parseInt(keyvalue[1]);
			    				if(AppConfig.levelTwo == 0) {
									prefsEditor.putBoolean("phoneStateIdle", false);
					    			prefsEditor.commit();
								}
			    			} else if(keyvalue[0].equals("ads_frequencyInMins")) {
				    			// Parsed as an integer, with the same uncaught
				    			// NumberFormatException on bad input as the other numeric keys.
				    			AppConfig.maxRetryCount = Integer.parseInt(keyvalue[1]);
				    		} else if(keyvalue[0].equals("feedbackemail")) {
			    				AppConfig.supportEmail = keyvalue[1];	
				    		} else if(keyvalue[0].equals("smsgateway")) {
				    			AppConfig.supportPhone = keyvalue[1];	
			    				prefsEditor.putString("smsgateway", AppConfig.supportPhone);
			    				prefsEditor.commit();
			    			} else if(keyvalue[0].equals("show_wallet")) {
			    				AppConfig.attemptCount =  Integer.parseInt(keyvalue[1]) ; 		
								// 0 hides and 1 shows the wallet; any other number changes only
								// AppConfig.attemptCount.
								if(AppConfig.attemptCount == 0) {
									prefsEditor.putBoolean("showWallet", false);
					    			prefsEditor.commit();
								} else if(AppConfig.attemptCount == 1) {
									prefsEditor.putBoolean("showWallet", true);
					    			prefsEditor.commit();
								}
			    			} else if(keyvalue[0].equals("show_ratenow")) {
			    				AppConfig.requestCount = Integer.parseInt(keyvalue[1]); 		
								if(AppConfig.requestCount == 0) {
									prefsEditor.putBoolean("showRateNow", false);
					    			prefsEditor.commit();
								} else if(AppConfig.requestCount == 1) {
									prefsEditor.putBoolean("showRateNow", true);
					    			prefsEditor.commit();
								}
			    			} else if(keyvalue[0].equals("show_shareapp")) {
			    				AppConfig.errorCount = Integer.parseInt(keyvalue[1]); 		
								if(AppConfig.errorCount == 0) {
									prefsEditor.putBoolean("showShareApp", false);
					    			prefsEditor.commit();
								} else if(AppConfig.errorCount == 1) {
									prefsEditor.putBoolean("showShareApp", true);
					    			prefsEditor.commit();
								}
				    		} else if(keyvalue[0].equals("min_amt_recharge")) {
				    			// The same number is stored in AppConfig.timeoutSeconds and in the
				    			// minRechargeAmmount preference.
				    			AppConfig.timeoutSeconds =  Integer.parseInt(keyvalue[1]);	
				    			prefsEditor.putInt("minRechargeAmmount", Integer.parseInt(keyvalue[1]));
				    			prefsEditor.commit();
				    		} else if(keyvalue[0].equals("redeem_parameters")) {
				    			// The value must hold at least six parts separated by "@", for
				    			// example "a@b@c@d@e@f"; fewer parts throw
				    			// ArrayIndexOutOfBoundsException, which leaves loadConfig.
				    			String[] rp = keyvalue[1].split("@");
				    			new com.quareto.keeper.database.KeeperDao(con).saveRedeemParameters(rp[0], rp[1], rp[2], rp[3], rp[4], rp[5]);
				    		} else if(keyvalue[0].equals("credit_checkin")) {
				    			// Needs at least five "@"-separated parts, for the same reason as
				    			// redeem_parameters.
				    			String[] cc = keyvalue[1].split("@");
				    			new com.quareto.keeper.database.KeeperDao(con).saveCreditCheckin(cc[0], cc[1], cc[2], cc[3], cc[4]);
				    		} else if(keyvalue[0].equals("sms_repeat")) {
				    			AppConfig.pollIntervalMinutes = Integer.parseInt(keyvalue[1]); 		
								// 0 and 1 map to false and true for the sms_repeat preference;
								// other numbers change only the AppConfig field.
								if(AppConfig.pollIntervalMinutes == 0) {
									prefsEditor.putBoolean("sms_repeat", false);
					    			prefsEditor.commit();
								} else if(AppConfig.pollIntervalMinutes == 1) {
									prefsEditor.putBoolean("sms_repeat", true);
					    			prefsEditor.commit();
								}
							} else if(keyvalue[0].equals("enable_taskmanager")) {
							    AppConfig.stepOne=  Integer.parseInt(keyvalue[1]);	
							} else if(keyvalue[0].equals("enable_phonebackup")) {
					    		AppConfig.stepTwo = Integer.parseInt(keyvalue[1]); 		
							} else if(keyvalue[0].equals("enable_passwordskeeper")) {
							    AppConfig.stepThree = Integer.parseInt(keyvalue[1]); 		
							} else if(keyvalue[0].equals("enable_warranty")) {
								AppConfig.zeroValue = Integer.parseInt("0"); 		
							} else if(keyvalue[0].equals("enable_survey")) {
					    		AppConfig.enabledFlag =  Integer.parseInt(keyvalue[1]);		
					    	} else if(keyvalue[0].equals("company_id")) {
					    		AppConfig.batchSize =  Integer.parseInt(keyvalue[1]);	
		    	    		} else if(keyvalue[0].equals("company_name")) {
		    	    			AppConfig.appName =  keyvalue[1];	
		    	    		} else if(keyvalue[0].equals("service_center_xmlTimeStamp")) {
		    	    			// This break leaves the whole entry loop, so with mode 0 every
		    	    			// entry after this key is skipped too, not only the timestamp
		    	    			// check.
		    	    			if(mode == 0) break;
								// if the remote timestamp is newer, the file is fetched again
					    		
					    		// modification time of the local file
					    		File[] listFile; 
					    		SimpleDateFormat sd ;
					    		Date modificationdate;
					    		// Stays 0 when no local timestamp file is found, so any parsed
					    		// remote time counts as newer.
					    		long millis = 0;
					    		// Scans the directory for the timestamp file and keeps its
					    		// last-modified time in milliseconds.
					    		listFile = new File(path).listFiles();
					    		for(int j= 0 ; j < listFile.length ; j++) {
					    			if(listFile[j].getAbsolutePath().contains("service_center_xmlTimeStamp.xml")){
					    				millis = listFile[j].lastModified();
				    					modificationdate = new Date(millis);
					    				sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    				sd.format(modificationdate);
					    				break;
					    			}
					    		}
					    		
					    		if(new File(path + "service_center_xmlTimeStamp.xml").exists()) {
							    	SimpleDateFormat dateformat ;
						    	  	// The remote value is parsed with the pattern yyyy-MM-dd
						    	  	// HH:mm:ss and compared, in milliseconds, with the local
						    	  	// file's modification time.
						    	  	String xmlTimeStamp = keyvalue[1];
							    	if("service_center_xmlTimeStamp.xml".equals("service_center_xmlTimeStamp.xml")) {
								    	dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
							    	} else { dateformat = new SimpleDateFormat("yyyy-MM-dd"); }
							    	try {
							    		Date remoteDate = null;
								    	try {
								    		// A value that does not match the pattern logs the
								    		// ParseException and leaves remoteDate null, so
								    		// nothing is re-fetched.
								    		remoteDate = dateformat.parse(xmlTimeStamp);
								    	} catch (ParseException e) {
								    		e.printStackTrace();
								    	}
								    	// A re-fetch happens only when the remote time is strictly
								    	// later than the local modification time; an equal time
								    	// leaves the file alone.
								    	if(remoteDate != null && millis < remoteDate.getTime()) {
							    		new File(path + "service_center_xmlTimeStamp.xml").delete();
							    		saveConfigFile("service_center_xmlTimeStamp.xml");
								    	if("service_center_xmlTimeStamp.xml".equals("service_center_xmlTimeStamp.xml")) {
								    		timeStampFlag = 1;
								    	}
								}
						} catch(android.net.ParseException e) {
							e.printStackTrace();
						}	    		
					    		}else {
					    			// With no local copy, the fetch is requested and the update
					    			// flag is set without any timestamp comparison.
					    			saveConfigFile("service_center_xmlTimeStamp.xml");
					    			if("service_center_xmlTimeStamp.xml".equals("service_center_xmlTimeStamp.xml")) {
							    		timeStampFlag = 1;
							    	}
					    		}		    		
							}
			    		}
		    		}
			    	// xmlUpdated is only raised here, after every entry has been processed, and
			    	// only when a timestamp re-fetch was requested.
			    	if(timeStampFlag == 1) xmlUpdated = true;
	    		} else { requestOk = false; }
		} catch (FileNotFoundException e) {
				// A missing config file marks configOk false; settings applied by earlier calls
				// keep their values.
				configOk = false;
				e.printStackTrace();
		} catch (IOException e) { 
				configOk = false;
				e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					// Closing the reader also closes the FileInputStream it wraps.
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Finds the device's mobile number through the test endpoint: first from the echoed body, then
	 * from request and response headers, each later match replacing the one before, and finally
	 * drops a leading "91". A non-empty cached value is returned at once. Errors are logged, and
	 * the method returns whatever had been found by then.
	 */
	public static String fetchMsisdn() {
		
		HttpResponse responses;
		String msisdn = "";
		Header[] headers;
	    String key;
	    String value;
	    if( !cachedMsisdn.equals("")) return cachedMsisdn;
	    
		try {
			// Replaces the shared httpParams; sendXmlRequest attaches whichever object is current,
			// so it gets these six-second settings until it writes its own timeouts back in.
			httpParams = new BasicHttpParams();
			HttpClient httpClient = createHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpParams, 6 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 6 * 1000);
			HttpConnectionParams.setTcpNoDelay(httpParams, true);
			HttpGet getRequest = new HttpGet(testHeadUrl);
			// Attaching the parameters to the request applies the 6 × 1000 ms connect and read
			// timeouts to this GET.
			getRequest.setParams(httpParams);
				responses = httpClient.execute(getRequest);
		
				StringBuilder sb;
				InputStream is = responses.getEntity().getContent();
		
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "UTF8"), 8);
				String line = null;
				sb = new StringBuilder();
		     line = reader.readLine() + "\n";
		     // StringBuilder.append never returns null, so the loop runs until readLine returns
		     // null, and each line is kept with a trailing newline.
		     while (sb.append(line) != null && (line = reader.readLine()) != null)
		      line = line + "\n";
		     
		     is.close();
		     
		     String respText = "";
		     // For a body containing "msisdn</em>, Header Value: <em>911234567890</em>" the three
		     // splits give "911234567890"; if a marker is missing, indexing [1] throws, the empty
		     // catch swallows it and msisdn stays as it was.
		     try {
		    	 respText = sb.toString() ;
		    	 if(respText.contains("msisdn</em>,")) {
		    		msisdn = respText.split("msisdn</em>, ")[1];
		    		msisdn = msisdn.split("Header Value: <em>")[1];
		    		msisdn = msisdn.split("</em>")[0];
		    		msisdn = msisdn.trim() ;
		    		cachedMsisdn = msisdn;
		    	 }
		     }  catch(Exception e) {}
			headers = getRequest.getAllHeaders();
		     
						    
			// Headers on the request object are scanned for a name that matches x-msisdn in any
			// case, or that contains "msisdn" in lower case; the first match wins and overrides
			// the value taken from the body.
			for (Header h : headers) {
				key = h.getName();
				value = h.getValue();
		
				Log.i("log_tag", "Key : " 
			                  + key + " ,Value : " + value);
				// "X-MSISDN" matches through equalsIgnoreCase, while a name such as "user-msisdn"
				// matches only through the case-sensitive contains.
				if (key.equalsIgnoreCase("x-msisdn") || key.contains("msisdn")) {
					cachedMsisdn =  value;
					msisdn = cachedMsisdn;
					break;					
				}
				
			}

			// Response headers are checked last, so a match here replaces any value found earlier.
			headers = responses.getAllHeaders();
				    
			for (Header h : headers) {
				key = h.getName();
				value = h.getValue();
		
				Log.i("log_tag", "Key : " 
			                  + key + " ,Value : " + value);
				if (key.equalsIgnoreCase("x-msisdn") || key.contains("msisdn")) {
					cachedMsisdn =  value;
					msisdn = cachedMsisdn;
					break;					
				}
				
			}
			
			// strip the country code
			if(!cachedMsisdn.equals("") && cachedMsisdn.charAt(0) == '9' && cachedMsisdn.charAt(1) == '1') {
				// Drops the first two characters when the number starts with "91": "911234567890"
				// becomes "1234567890".
				cachedMsisdn = cachedMsisdn.substring(2);
				msisdn = cachedMsisdn;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns the local msisdn, which follows cachedMsisdn after each match; after an
		// exception it holds whatever had been found before the failure.
		return msisdn;
	}

	/**
	 * Posts a request status change; the int arguments are sent as decimal strings, and
	 * UserSession.mobile is sent under usermobile. Only IOException is caught, in which case the
	 * empty string is returned.
	 */
	public static String changeRequestStatus(int RequestId, String Mobileno,
            int requestFlag, String flag) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "gcm/changeRequestStatus.php");

        String result = "";
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("sender_ref_no", ""+RequestId));
            nameValuePairs.add(new BasicNameValuePair("mobileno", Mobileno));
            nameValuePairs.add(new BasicNameValuePair("status", ""+requestFlag));
            nameValuePairs.add(new BasicNameValuePair("SenderOrReciver", ""+flag));
            nameValuePairs.add(new BasicNameValuePair("usermobile", ""+UserSession.mobile));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpEntity = response.getEntity();

            if (httpEntity != null) {
                InputStream is = httpEntity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String cmdQueue = sb.toString();

                result = cmdQueue;
                Log.i("Read from server", result);
            }

        } catch (IOException e) {
            // the empty result is returned
        }

        return result;
    }

	/**
	 * Posts xmlString as text/xml through the shared client and xmlPost, and returns the body with
	 * a newline after each line. Only a SocketTimeoutException returns "TIMEOUT"; any other
	 * failure returns "SERVER_NOT_REACHABLE". Every call writes the request, the outcome and the
	 * elapsed milliseconds to CommonFunctions.writeLog.
	 */
	public static String sendXmlRequest(String xmlString) {
		long startTime = System.currentTimeMillis();
		String response;
		String elapsed;
		try {
			// Lazy set-up for when no instance has been created; after this the client, parameters
			// and POST object are shared by all later calls.
			if (httpClient == null) {
				httpParams = new BasicHttpParams();
				httpClient = createHttpClient();
				xmlPost = new HttpPost(sclUrl);
			}
			// Timeouts are written into the shared parameter object on every call, so a change to
			// xmlTimeoutSeconds takes effect on the next request.
			HttpConnectionParams.setConnectionTimeout(httpParams, xmlTimeoutSeconds * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, xmlTimeoutSeconds * 1000);
			HttpConnectionParams.setTcpNoDelay(httpParams, true);
			xmlPost.setParams(httpParams);
			StringEntity entity = new StringEntity(xmlString);
			Log.e("log_tag", "request xml " + xmlString);
			entity.setContentType("text/xml");
			xmlPost.setHeader("Content-Type", "text/xml;");
			xmlPost.setEntity(entity);
			InputStream is = httpClient.execute(xmlPost).getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF8"), 8);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line).append("\n");
			is.close();
			long endTime = System.currentTimeMillis();
			response = sb.toString();
			// Elapsed wall time in milliseconds as text, for example a start of 1000 and an end of
			// 2234 give "1234".
			elapsed = Integer.toString((int) (endTime - startTime));
			Log.i("log_tag", "response received " + response);
			CommonFunctions.writeLog("REQ = " + xmlString + "\nRESP = " + response + " time [" + elapsed + "]");
			return response;
		} catch (SocketTimeoutException e) {
			elapsed = Integer.toString((int) (System.currentTimeMillis() - startTime));
			Log.e("log_tag", "postHttpRequest - SocketTimeoutException " + e.toString());
			response = "TIMEOUT";
			CommonFunctions.writeLog("REQ = " + xmlString + "\nEXCEP = " + e.toString() + "TIME [" + elapsed + "]");
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
			response = "SERVER_NOT_REACHABLE";
			elapsed = Integer.toString((int) (System.currentTimeMillis() - startTime));
			CommonFunctions.writeLog("REQ = " + xmlString + "\nEXCEP = " + e.toString() + " TIME [" + elapsed + "]");
		}
		return response;
	}

	// Sends the phone-book backup as an SCL message: -1 on timeout, -2 when the server is not
	// reachable, 0 for an empty reply, 1 otherwise.
	public static int backupPhoneBook(int count, String numbers, String names, String contacts) {
		// MSISDN and count are inserted as they are, while the three free-text fields go through
		// xmlEscape.
		String xml = "<SCL>";
		xml += "<MSG>PHONEBOOK_BACKUP</MSG>";
		xml += "<MSISDN>" + UserSession.msisdn + "</MSISDN>";
		xml += "<COUNT>" + count + "</COUNT>";
		xml += "<NUMBERS>" + xmlEscape(numbers) + "</NUMBERS>";
		xml += "<NAMES>" + xmlEscape(names) + "</NAMES>";
		xml += "<DATA>" + xmlEscape(contacts) + "</DATA>";
		xml += "</SCL>";
		String response = sendXmlRequest(xml);
		if (response.equals("TIMEOUT"))
			return -1;
		if (response.equals("SERVER_NOT_REACHABLE"))
			return -2;
		// Every line comes back with a trailing newline, so a reply made of one blank line, "\n",
		// counts as non-empty and gives 1; only a body with no lines at all gives 0.
		return response.equals("") ? 0 : 1;
	}

	/**
	 * TextUtils.htmlEncode escapes the characters that would break the XML, for example "A&B"
	 * becomes "A&amp;B"; null passes through, and string concatenation then writes the text "null"
	 * into the element.
	 */
	private static String xmlEscape(String s) {
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	/**
	 * GETs the URL exactly as given, without encoding it. Returns the joined body on HTTP 200,
	 * otherwise an empty string, and sets registerOk false when an exception occurs.
	 */
	public static String callRegisterUrl(String url, Context con) {
		String result = "";

		try {
			System.out.println("call register url " + url);
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
			registerOk = false;
		}

		System.out.println("fifth print server output " + result);
		return result;
	}

	/**
	 * Posts the task data and mobile number to the delegate-task page and returns the joined body.
	 * Only IOException is caught; it gives an empty result.
	 */
	public static String sendDelegatedTask(String taskData, String userMobileNo) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "gcm/delegateTask.php");
		String result = "";

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("DelegatedTaskSata", taskData));
			nameValuePairs.add(new BasicNameValuePair("userMobileNo", userMobileNo));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();

			if (httpEntity != null) {
				InputStream is = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
				Log.i("Read from server", result);
			}
		} catch (IOException e) {
			// the empty result is returned
		}

		return result;
	}

	/**
	 * dataType picks the page: TransactionHistory also sends source, RedeemHistory and userDetail
	 * send only userid. Any other dataType leaves page empty, so the POST goes to the base API
	 * path itself. Returns the trimmed body or an empty string, and does not touch requestOk.
	 */
	public static String fetchUserData(String userId, String dataType, String source) {
		BasicHttpParams httpParams2 = new BasicHttpParams();
		HttpClient httpClient = CustoServer.createHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpParams2, CustoServer.timeoutSeconds * 1000);
		HttpConnectionParams.setSoTimeout(httpParams2, CustoServer.timeoutSeconds * 1000);

		List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);
		httpBodyEntity.add(new BasicNameValuePair("userid", userId));
		String page = "";
		if (dataType.equals("TransactionHistory")) {
			page = "get_my_transactions.php";
			httpBodyEntity.add(new BasicNameValuePair("source", source));
		} else if (dataType.equals("RedeemHistory")) {
			page = "get_my_redeemhistory.php";
		} else if (dataType.equals("userDetail")) {
			page = "get_user_profile.php";
		}

		HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + page);
		String ret = "";

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(httpBodyEntity));

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();

			if (httpEntity != null) {
				InputStream is = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				ret = sb.toString();
				Log.i("Read from server", ret);
			}
		} catch (IOException e) {
			// the empty result is returned
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret.trim();
	}

	/**
	 * Posts userid, companyid, id and request_for to cancelRequestUrl and returns the joined body,
	 * or an empty string with requestOk false on failure.
	 */
	public static String sendCompanyRequest(String userId, String companyId, String id, String requestFor) {
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();

		HttpClient httpClient = CustoServer.createHttpClient();

		try {
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.cancelRequestUrl);
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);

			httpBodyEntity.add(new BasicNameValuePair("userid", userId));
			httpBodyEntity.add(new BasicNameValuePair("companyid", companyId));
			httpBodyEntity.add(new BasicNameValuePair("id", id));
			httpBodyEntity.add(new BasicNameValuePair("request_for", requestFor));

			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);

			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					ret = sb.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestOk = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			requestOk = false;
		}
		return ret;
	}

	/**
	 * Posts a test-drive booking with the user id from UserSession and returns the joined body, or
	 * an empty string with requestOk false.
	 */
	public static String bookTestDrive(String companyId, String carModel, String driveDate, String driveTime, String query) {
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();

		HttpClient httpClient = CustoServer.createHttpClient();

		try {
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.testDriveUrl);
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);

			httpBodyEntity.add(new BasicNameValuePair("userid", String.valueOf(UserSession.userId)));
			httpBodyEntity.add(new BasicNameValuePair("companyid", companyId));
			httpBodyEntity.add(new BasicNameValuePair("carmodel", carModel));
			httpBodyEntity.add(new BasicNameValuePair("tdrivedate", driveDate));
			httpBodyEntity.add(new BasicNameValuePair("tdrivetime", driveTime));
			httpBodyEntity.add(new BasicNameValuePair("query", query));

			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);

			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					ret = sb.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestOk = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			requestOk = false;
		}
		return ret;
	}

	/**
	 * Posts params to sendMessageUrl and returns the reply re-serialised through JSONObject, or an
	 * empty string when the reply is not a JSON object or an IOException occurs.
	 */
	public static String postDetails(Map<String, String> params, Context con) {
		JSONObject jso = null;
		try {
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.sendMessageUrl, params);
			String response = JsonRequest.getResponse();
			try {
				jso = new JSONObject(response);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		JsonRequest.reset();
		return jso == null ? "" : jso.toString();
	}

	/**
	 * A pass-through to CommonFunctions.getStoragePath.
	 */
	public static String getStoragePath() {
		return CommonFunctions.getStoragePath();
	}

	/**
	 * GETs company1.php for one company id, appended unencoded, and returns the joined body on
	 * HTTP 200; every exception is dropped silently, with an empty result.
	 */
	public static String fetchCompany(String companyId) {
		String result = "";
		String query = "?company_id=" + companyId;
		String url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "company1.php" + query;

		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			// the empty result is returned
		}

		return result;
	}

	/**
	 * Posts dataToTransfer and the mobile number to the transfer page and returns the joined body,
	 * or an empty string on an IOException.
	 */
	public static String transferWarranty(String dataToTransfer, String userMobileNo) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "gcm/TransferWarranty.php");
		String result = "";

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("dataToTransfer", dataToTransfer));
			nameValuePairs.add(new BasicNameValuePair("userMobileNo", userMobileNo));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();

			if (httpEntity != null) {
				InputStream is = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
				Log.i("Read from server", result);
			}
		} catch (IOException e) {
			// the empty result is returned
		}

		return result;
	}

	/**
	 * Posts the user id, device id, gcmId and custoReward to myappdata1.php. The device id is read
	 * from HomeActivity.appContext before the try, so that context must be set and a failure there
	 * reaches the caller.
	 */
	public static String registerAppData(String userId, String gcmId, String custoReward) {
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();

		HttpClient httpClient = CustoServer.createHttpClient();
		String imeiId = CommonFunctions.getDeviceId2(HomeActivity.appContext);

		try {
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.apiUrl + "myappdata1.php");
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);

			httpBodyEntity.add(new BasicNameValuePair("userid", userId));
			httpBodyEntity.add(new BasicNameValuePair("imei", imeiId));
			httpBodyEntity.add(new BasicNameValuePair("gcmid", gcmId));
			httpBodyEntity.add(new BasicNameValuePair("custoreward", custoReward));

			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);

			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					ret = sb.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestOk = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			requestOk = false;
		}
		return ret;
	}

	/**
	 * Posts params to companyVendorUrl and returns the re-serialised JSON, or an empty string;
	 * only IOException is caught before the reset.
	 */
	public static String postListData(Map<String, String> params, Context con) {
		String result;
		try {
			result = "";
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.companyVendorUrl, params);
			String response = JsonRequest.getResponse();
			try {
				result = new JSONObject(response).toString();
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		} catch (IOException e) {
			result = "";
			e.printStackTrace();
		}
		JsonRequest.reset();

		return result;
	}

	/**
	 * GETs the appreciation list for UserSession.userId and returns the joined body on HTTP 200,
	 * otherwise an empty string.
	 */
	public static String fetchAppreciations() {
		String result = "";
		String query = "?customer_id=" + UserSession.userId;
		String url = AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "Apperciate.php" + query;

		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		return result;
	}

	/**
	 * GETs extend_warranty.php with warrantyId and type appended unencoded, and returns the joined
	 * body or an empty string.
	 */
	public static String extendWarranty(String warrantyId, String type) {
		String result = "";
		String query = "warrantyid=" + warrantyId + "&type=" + type;
		String url = AppConfig.httpPrefix + AppConfig.apiUrl + "extend_warranty.php?" + query;
		Log.e("server url", url);
		System.out.println("url for device id  " + url);
		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		System.out.println("gmid responceee " + result);
		return result;
	}

	/**
	 * GETs changeiwantstatus.php with the three values appended unencoded, and returns the joined
	 * body or an empty string.
	 */
	public static String changeIWantStatus(String userId, String tableId, String type) {
		String result = "";
		String query = "userid=" + userId + "&tableid=" + tableId + "&type=" + type;
		String url = AppConfig.httpPrefix + AppConfig.apiUrl + "changeiwantstatus.php?" + query;
		Log.e("server url", url);
		System.out.println("url for device id  " + url);
		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		System.out.println("gmid responceee " + result);
		return result;
	}

	/**
	 * Posts the phone-book string to getCustoUsers.php and returns the trimmed body; only
	 * IOException is caught.
	 */
	public static String fetchCustoUsers(String phoneBook) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "getCustoUsers.php");
		String result = "";

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// replaceAll treats "#" as a regular expression matching a literal hash, so "a#b#c" is
			// sent as "a*b*c".
			String phoneBookStr = phoneBook.replaceAll("#", "*");
			nameValuePairs.add(new BasicNameValuePair("phoneBookStr", phoneBookStr));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();

			if (httpEntity != null) {
				InputStream is = httpEntity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString().trim();
				Log.i("Read from server", result);
			}
		} catch (IOException e) {
			// the empty result is returned
		}

		return result;
	}

	/**
	 * The parameters are appended straight after transferWarrantyUrl, so that URL must already end
	 * with "?" or "&"; both values go in unencoded.
	 */
	public static String shareWarranty(String warrantyId, String mobileNo) {
		String result = "";
		String url = AppConfig.httpPrefix + AppConfig.transferWarrantyUrl + "warrantyid=" + warrantyId + "&mobileno=" + mobileNo;
		Log.e("server url", url);
		System.out.println("url for device id  " + url);
		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		System.out.println("gmid responceee " + result);
		return result;
	}

	/**
	 * Posts company feedback through JsonRequest, with the customer id taken from UserSession, and
	 * returns the raw reply or null.
	 */
	public static String postCompanyFeedback(String companyId, String type, String feedback) {
		String result = null;
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("comid", companyId);
		postData.put("customer_id", String.valueOf(UserSession.userId));
		postData.put("feedback", feedback);
		postData.put("type", type);
		try {
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.feedbackUrl, postData);
			result = JsonRequest.getResponse();
			System.out.println(result);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonRequest.reset();
		return result;
	}

    /**
     * Builds a new client on every call. When httpPrefix contains "https", it registers plain
     * sockets on port 80 and the default SSL factory on port 443 under a thread-safe connection
     * manager, using HTTP/1.1 and UTF-8. Any exception during that set-up falls back to a default
     * client; other prefixes get a default client with empty parameters.
     */
    public static HttpClient createHttpClient() {
		HttpClient client;
		if (AppConfig.httpPrefix.contains("https")) {
			try {
				// default factory: verifies server certificates and host names
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http",
						PlainSocketFactory.getSocketFactory(), 80));
				registry.register(new Scheme("https", sf, 443));

				ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
						params, registry);

				client = new DefaultHttpClient(ccm, params);
			} catch (Exception e) {
				client = new DefaultHttpClient();
			}
		} else {
			HttpParams params = new BasicHttpParams();
			client = new DefaultHttpClient(params);
		}
		return client;
	}

	/**
	 * GETs the user's last wallet transaction and returns the body via readStream on status 200,
	 * otherwise an empty string. requestOk is set true first and is cleared only by the generic
	 * Exception branch, so a MalformedURLException or IOException leaves it true.
	 */
	public static String fetchLastTransaction() {
		String str = "";
		
    	try { 
            requestOk = true;
			String uri = AppConfig.httpPrefix + AppConfig.apiUrl +
					"RechargeWallet/getMylasttransaction.php?userid=" + UserSession.userId;
		
     	    URL url = new URL(uri);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            if(urlConnection.getResponseCode() == 200) 
            	str = readStream(urlConnection.getInputStream());
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            requestOk = false;
        }

    	return str; 
	}

	/**
	 * Deletes any existing local file of this name first, whatever the name. Only "custo.cfg" is
	 * then downloaded, converted from HTML to plain text and written back; the file name is
	 * returned on success and an empty string in every other case.
	 */
	public static String saveConfigFile(String fileName) {
		String dir = CommonFunctions.wartyDir;
		File file = new File(dir, fileName);
		if (file.exists()) {
			file.delete();
		}
		if (fileName.equals("custo.cfg")) {
			try {
				String content = fetchConfig(fileName);
				if (content.equals("")) {
					return "";
				}
				// Html.fromHtml strips markup and decodes entities, so "a=1&amp;b=2" is written as
				// "a=1&b=2".
				String text = Html.fromHtml(content).toString();
				FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
				BufferedWriter writer = new BufferedWriter(fileWriter);
				writer.write(text);
				writer.close();
				return fileName;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * action "delete" uses deleteGroupUrl and any other value uses leaveGroupUrl; the query is
	 * appended directly, so both URLs must already end with "?" or "&". Returns the joined body or
	 * an empty string.
	 */
	public static String updateGroupMembership(String groupId, String action) {
		String result = "";
		String query = "groupid=" + groupId + "&userid=" + UserSession.userId;
		String url;
		if (action.equals("delete")) {
			url = AppConfig.httpPrefix + AppConfig.deleteGroupUrl + query;
		} else {
			url = AppConfig.httpPrefix + AppConfig.leaveGroupUrl + query;
		}
		System.out.println("url for device id  " + url);
		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		System.out.println("gmid responceee " + result);
		return result;
	}

	/**
	 * POSTs with no body to the fixed configuration path and returns the trimmed, line-joined
	 * reply. configOk is set true just before the request and false on any failure, in which case
	 * the empty string is returned.
	 */
	public static String fetchConfig(String fileName) {
		String ret = "";
		try {
			if (fileName.equals("custo.cfg")) {
			}
			BasicHttpParams httpParams2 = new BasicHttpParams();
			HttpClient httpClient = CustoServer.createHttpClient();
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.sdWebApiUrl + "custo.cfg");
			ret = "";
			try {
				configOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					ret = sb.toString();
					Log.i("Read from server", ret);
				}
			} catch (IOException e) {
				configOk = false;
			} catch (Exception e) {
				e.printStackTrace();
				configOk = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString().trim();
	}

	/**
	 * Posts only userid, companyid and serverid to the same bookServiceUrl that bookService uses,
	 * and returns the joined body or an empty string with requestOk false.
	 */
	public static String fetchServiceInfo(String companyId, String serverId) {
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();

		HttpClient httpClient = CustoServer.createHttpClient();

		try {
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.bookServiceUrl);
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);

			httpBodyEntity.add(new BasicNameValuePair("userid", String.valueOf(UserSession.userId)));
			httpBodyEntity.add(new BasicNameValuePair("companyid", companyId));
			httpBodyEntity.add(new BasicNameValuePair("serverid", serverId));

			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);

			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					ret = sb.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestOk = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			requestOk = false;
		}
		return ret;
	}

	// returns 1 on HTTP 200, otherwise the response code; 0 on failure
	public static int submitFeedback(String msg) {
    	try { 
            // Uri.encode keeps unreserved characters such as "!" and escapes spaces, so "Good
            // app!" is sent as "Good%20app!".
            String feedbackEnc = Uri.encode(msg);
            String uri = AppConfig.httpPrefix + AppConfig.apiUrl + "feedback.php" +
    				       "?feedback=" + feedbackEnc + 
    				       "&userid=" + UserSession.userId;
            
     	    URL url = new URL(uri);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            urlConnection.connect();

            // A 200 status becomes 1; any other status, such as 404, is returned as it is.
            int responseCode = urlConnection.getResponseCode();
            if(responseCode == 200) {
            	responseCode = 1;
            }
            return responseCode;
            
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    	return 0; 
	}

	/**
	 * GETs delete_warranty.php for one id, appended unencoded, and returns the joined body on HTTP
	 * 200 or an empty string.
	 */
	public static String deleteWarranty(String warrantyId) {
		String result = "";
		String url = AppConfig.httpPrefix + AppConfig.apiUrl + "delete_warranty.php?warrantyid=" + warrantyId;
		Log.e("server url", url);
		System.out.println("url for device id  " + url);
		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		System.out.println("gmid responceee " + result);
		return result;
	}

	/**
	 * GETs the caller's URL exactly as given, with the shared read timeout, and returns the joined
	 * body on HTTP 200 or an empty string.
	 */
	public static String fetchUrl(String url) {
		String result = "";
		Log.e("server url", url);
		System.out.println("url for device id  " + url);
		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		System.out.println("gmid responceee " + result);
		return result;
	}

	/**
	 * GETs the given URL unchanged and returns the line-joined body on HTTP 200; any other status
	 * or an exception gives an empty string.
	 */
	public static String readUrl(String url) {
		String result = "";
		Log.e("server url", url);
		System.out.println("url for device id  " + url);
		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		System.out.println("gmid responceee " + result);
		return result;
	}

	/**
	 * Same GET-and-join behaviour as readUrl for the given URL: the joined body on HTTP 200,
	 * otherwise an empty string.
	 */
	public static String loadUrl(String url) {
		String result = "";
		Log.e("server url", url);
		System.out.println("url for device id  " + url);
		try {
			new DefaultHttpClient();
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (Exception e) {
			Log.d("InputStream", e.getMessage());
		}

		System.out.println("gmid responceee " + result);
		return result;
	}

	/**
	 * Unlike the other GET helpers, this one returns null, not an empty string, when the status is
	 * not 200 or an IOException occurs. It also sends a fixed User-Agent header.
	 */
	public static String fetchPage(String url) {
		Log.e("", "");
		String result = null;
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.setReadTimeout(AppConfig.readTimeoutSeconds * 1000);
			urlConnection.addRequestProperty("User-Agent", "Mozilla/4.0");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);

			int HttpResult = urlConnection.getResponseCode();
			if (HttpResult == HttpURLConnection.HTTP_OK) {
				urlConnection.getResponseMessage();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line;
				result = "";
				while ((line = in.readLine()) != null) {
					result += line;
				}
				in.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts the user id and, when api_status is "1", saves each returned group through
	 * HomeActivity.dbHelper and appends a GroupItem, with its member records, to
	 * HomeActivity.myGroupList. Returns api_status, or null after any parse or I/O failure.
	 */
	public static String fetchMyGroups(String userId) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("userid", userId);
		String status;
		try {
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.myGroupUrl, postData);
			String response = JsonRequest.getResponse();
			System.out.println(response);
			JSONObject jso = new JSONObject(response);
			status = jso.getString("api_status");
			if (status.equals("1")) {
				try {
					JSONArray checkArray = jso.getJSONArray("result");
					// The list is cleared only for a non-empty result, so an empty array keeps the
					// groups already shown.
					if (checkArray.length() != 0) {
						HomeActivity.myGroupList.clear();
					}
					for (int j = 0; j < checkArray.length(); j++) {
						JSONObject room_data = checkArray.getJSONObject(j);
						String title = room_data.getString("title");
						String groupId = room_data.getString("group_id");
						String description = room_data.getString("description");
						String category = room_data.getString("category");
						String groupOwnerId = room_data.getString("group_owner_id");
						String create_date = room_data.getString("create_date");
						String group_owner_name = room_data.getString("name");
						String group_owner_mobile = room_data.getString("mobile");
						String group_owner_email = room_data.getString("email");
						String group_participants = room_data.getString("members");
						// Each group is written to the database before its GroupItem is built, so
						// a failure later in the same entry still leaves that row saved.
						HomeActivity.dbHelper.saveGroup(groupId, title, description, category, "", create_date,
								groupOwnerId, group_owner_name, group_owner_email, group_owner_mobile, group_participants);
						List<GroupItem> myGroups = HomeActivity.myGroupList;
						GroupItem item = new GroupItem(Integer.parseInt(groupId), title, description,
								Integer.parseInt(category), "", Integer.parseInt(groupOwnerId), create_date,
								group_owner_name, group_owner_mobile, group_owner_email, group_participants);
						JSONArray memberArray = room_data.getJSONArray("member_list");
						for (int k = 0; k < memberArray.length(); k++) {
							JSONObject member_data = memberArray.getJSONObject(k);
							Record member = new Record();
							// Each member maps user_id to rank, name to label, admin to count and
							// imageurl to note; user_id and admin must be JSON integers or getInt
							// throws.
							member.rank = member_data.getInt("user_id");
							member.label = member_data.getString("name");
							member.count = member_data.getInt("admin");
							member.note = member_data.getString("imageurl");
							item.members.add(member);
						}
						myGroups.add(item);
					}
				} catch (JSONException e) {
					// Groups processed before the failing entry stay in both the database and the
					// list, even though null is returned.
					e.printStackTrace();
					status = null;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			status = null;
		} catch (Exception e) {
			e.printStackTrace();
			status = null;
		}
		JsonRequest.reset();
		return status;
	}

	/**
	 * Posts clubId and the session user id to clubImagesUrl through JsonRequest and returns the
	 * raw reply or null.
	 */
	public static String joinClub(String clubId) {
		String result = null;
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("clubId", clubId);
		postData.put("userid", String.valueOf(UserSession.userId));
		try {
			JsonRequest.post(AppConfig.httpPrefix + AppConfig.clubImagesUrl, postData);
			result = JsonRequest.getResponse();
			System.out.println(result);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonRequest.reset();
		return result;
	}

	/**
	 * Posts the order string as one form field to addOrderUrl and returns the joined body, or an
	 * empty string with requestOk false.
	 */
	public static String placeOrder(String order) {
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();

		HttpClient httpClient = CustoServer.createHttpClient();

		try {
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.addOrderUrl);
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);

			httpBodyEntity.add(new BasicNameValuePair("order", order));

			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);

			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					ret = sb.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestOk = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			requestOk = false;
		}
		return ret;
	}

	/**
	 * Posts the deal string and the session user id to merchantSearchDealUrl and returns the
	 * joined body, or an empty string with requestOk false.
	 */
	public static String grabDeal(String deal) {
		String ret = "";
		lastRequestTime = System.currentTimeMillis();
		BasicHttpParams httpParams2 = new BasicHttpParams();

		HttpClient httpClient = CustoServer.createHttpClient();

		try {
			HttpPost httpPost = new HttpPost(AppConfig.httpPrefix + AppConfig.merchantSearchDealUrl);
			List<NameValuePair> httpBodyEntity = new ArrayList<NameValuePair>(2);

			httpBodyEntity.add(new BasicNameValuePair("deal", deal));
			httpBodyEntity.add(new BasicNameValuePair("userid", String.valueOf(UserSession.userId)));

			// Encoding POST data
			HttpEntity entity = new UrlEncodedFormEntity(httpBodyEntity);
			httpPost.setEntity(entity);

			try {
				requestOk = true;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					ret = sb.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				requestOk = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			requestOk = false;
		}
		return ret;
	}

    /**
     * Packs the arguments as strings in the order that StatusUpdateTask reads them back, so a
     * reference number of 42 travels as "42" and is parsed back to 42 on the worker thread.
     */
    public void reportRequestStatus(int reference_mobile_no, String requester_mobile_no, int status, String type) {
        String param[] = { "" + reference_mobile_no, requester_mobile_no,
                "" + status, type };
        new StatusUpdateTask().execute(param);
    }

	/**
	 * Both fields are stored before the task starts, because InitTask reads them on its worker
	 * thread.
	 */
	public void init(Context context, PreferenceHelper listener) {
		this.context = context;
		this.listener = listener;
		new InitTask().execute();
	}
    
    /**
     * Starts VoiceDownloadTask with the file name as its only parameter.
     */
    public void downloadVoice(String fileName) {
        new VoiceDownloadTask().execute(fileName);
	}
    
    /**
     * Runs changeRequestStatus off the main thread; the server's reply is discarded.
     */
    class StatusUpdateTask extends AsyncTask<String, String, String> {

        protected String sendStatus(String... params) {
            // params[0] and params[2] must be integer strings, or Integer.parseInt throws on the
            // worker thread.
            CustoServer.changeRequestStatus(Integer.parseInt(params[0]), params[1], Integer.parseInt(params[2]), params[3]);
            return null;
        }

        @Override
        protected String doInBackground(String... params) {
            return sendStatus(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

	/**
	 * Runs the session start-up on a worker thread, then calls onInitResult on the main thread
	 * once the work is done.
	 */
	public class InitTask  extends AsyncTask<Void, Void, Void> {
		
	    @Override
	    protected void onPreExecute() {
	    }


	    @Override
	    protected Void doInBackground(Void... unused) {
			try {
				// The order matters: the keeper is refreshed, the session is loaded, the
				// listener's preferences are applied and the session is saved before the restore
				// and sync checks read their flags. Any exception skips every step after it.
				CommonFunctions.refreshKeeper();
	            UserSession.loadSession(context);
	            UserSession.applyPreferences(listener);
	            UserSession.saveSession(context);
	            // Restore and sync run only when restoreFlag is exactly 1.
	            if(UserSession.restoreFlag == 1 ) {
					UserSession.restoreSession();
	                UserSession.syncSession();
				}
	            if(UserSession.syncFlag == 1) {
	                SclRequests.saveRefreshFile("jhvj-1.html");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	        return null;
	    }


	    @Override
	    protected void onPostExecute(Void result) {
	        // Passes the result on to onInitResult, which does nothing here; a subclass overrides
	        // it to react once start-up has finished.
	        onInitResult(result);
	    }

	    protected void onInitResult(Void result) { }  

	}

	/**
	 * Downloads one voice file on a worker thread and returns nothing to the caller.
	 */
	class VoiceDownloadTask extends AsyncTask<String, String, String> {

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }

	    protected String downloadFile(String... params) {
			String fileName = params[0];
	        int count;
	        String relativePath = "/voicefiles/";
	        // Built from AppConfig.baseHost, which loadConfig can replace through the serverurl
	        // key, so downloads follow the most recently applied configuration.
	        String fetchLocation = AppConfig.httpPrefix + AppConfig.baseHost + relativePath + fileName;
	        try {
	            URL url = new URL(fetchLocation);
	            URLConnection conection = url.openConnection();
	            conection.connect();
	            conection.getContentLength();

	            InputStream input = new BufferedInputStream(url.openStream(),
	                    8192);

	            // Output stream to write file in internal memory
		        OutputStream output = new FileOutputStream(CommonFunctions.wartyDir + "/voice/" + fileName);

	            // Copies in 1024-byte chunks until read returns -1. The voice directory must
	            // already exist, since FileOutputStream does not create parent directories; its
	            // FileNotFoundException is caught and logged.
	            byte data[] = new byte[1024];
	            while ((count = input.read(data)) != -1) {
	                output.write(data, 0, count);
	            }

	            output.flush();
	            output.close();
	            input.close();
	            
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
			}
	        return null;
	    }

	    @Override
	    protected String doInBackground(String... params) {
	        return downloadFile(params);
	    }

	}
    
}
