package com.quareto.custo;

import android.util.Base64;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds SCL XML requests for UserSession.msisdn and posts them. Transport results map to codes:
 * -1 on "TIMEOUT", -2 on "SERVER_NOT_REACHABLE".
 */
public class SclRequests {
	public static boolean syncing = false;
	public static String lastResponse;
	public static String transactionId;

	/**
	 * The id is local time to the second (12 digits), so two calls within the same second produce
	 * the same id.
	 */
	private static String generateTransactionId() {
	    SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
	    Date toConvert = new Date(System.currentTimeMillis());
	    return format.format(toConvert);
	}
	
    // NEW_USER_REGISTER_REQ
    public static int registerNewUser() {
    	// Kept in the static field so callers can read it after the call. Every registration,
    	// deregistration or subscription fetch overwrites it.
    	transactionId = generateTransactionId();
    	
   		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    	xml += "<SCL>";
		xml += "<MESSAGETYPE>NEW_USER_REGISTER_REQ</MESSAGETYPE>";
		xml += "<MSISDN>" + UserSession.msisdn + "</MSISDN>";
		xml += "<TRANSACTION_ID>" + transactionId + "</TRANSACTION_ID>";
		xml += "<KEYWORD>ACM_APP</KEYWORD>";
		xml += "<LANGUAGE>ENGLISH</LANGUAGE>";
		xml += "<SERVICE_NAME>ACM</SERVICE_NAME>";
		xml += "<SERVICE_CODE>1</SERVICE_CODE>";
		xml += "<REQTYPE>ACM</REQTYPE>";
		xml += "</SCL>";
		
		String response = CustoServer.sendXmlRequest(xml);
    	// The sentinel strings from CustoServer.sendXmlRequest are checked before anything treats the
    	// reply as XML.
    	if(response.equals("TIMEOUT"))
    		return -1;
    	
    	if(response.equals("SERVER_NOT_REACHABLE"))
    		return -2;
    	
    	// An empty reply yields 0, as a reply the carrier did not take does.
    	if(response.equals(""))
    		return 0;

		return handleResponse("NEW_USER_REGISTER_REQ", response);    	
    }

	// USER_DEPROVISION_REQ
    public static int deregisterUser() {
    	transactionId = generateTransactionId();
    	
   		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    	xml += "<SCL>";
		xml += "<MESSAGETYPE>USER_DEPROVISION_REQ</MESSAGETYPE>";
		xml += "<MSISDN>" + UserSession.msisdn + "</MSISDN>";
		xml += "<TRANSACTION_ID>" + transactionId + "</TRANSACTION_ID>";
		xml += "<KEYWORD>ACM_APP</KEYWORD>";
		xml += "<LANGUAGE>ENGLISH</LANGUAGE>";
		xml += "<SERVICE_NAME>ACM</SERVICE_NAME>";
		xml += "<SERVICE_CODE>1</SERVICE_CODE>";
		xml += "<REQTYPE>ACM</REQTYPE>";
		xml += "</SCL>";
				
		String response = CustoServer.sendXmlRequest(xml);
    	if(response.equals("TIMEOUT"))
    		return -1;
    	
    	if(response.equals("SERVER_NOT_REACHABLE"))
    		return -2;

    	if(response.equals(""))
    		return 0;
    	
    	return handleResponse("USER_DEPROVISION_REQ", response);    	
    }

    // GET_SUBS_DATA
    public static int fetchSubscriptionData(int lastRetryCount) {
    	transactionId = generateTransactionId();
    	
    	// This message uses the short tags MSG and TID and has no XML declaration, unlike the
    	// registration messages.
    	String xml = "<SCL>";
		xml += "<MSG>GET_SUBS_DATA</MSG>";
		xml += "<MSISDN>" + UserSession.msisdn + "</MSISDN>";
		xml += "<TID>" + transactionId + "</TID>";
		xml += "<RTY_COUNT>" + lastRetryCount + "</RTY_COUNT>";
		xml += "</SCL>";

		String response = CustoServer.sendXmlRequest(xml);
    	if(response.equals("TIMEOUT"))
    		return -1;
    	
    	if(response.equals("SERVER_NOT_REACHABLE"))
    		return -2;

    	// There is no empty-reply check here; an empty string goes straight to
    	// handleSubscriptionData.
    	return handleSubscriptionData(response);    	
    }
    
    // SUBS_STATUS_REQ
    public static int checkSubscriptionStatus() {
    	// This id stays local; transactionId is left unchanged.
    	String tid = generateTransactionId();
    	
    	String xml = "<SCL>";
		xml += "<MSG>SUBS_STATUS_REQ</MSG>";
		xml += "<MSISDN>" + UserSession.msisdn + "</MSISDN>";
		xml += "<TID>" + tid + "</TID>";
		xml += "</SCL>";

		String response = CustoServer.sendXmlRequest(xml);
    	if(response.equals("TIMEOUT"))
    		return -1;
    	
    	if(response.equals("SERVER_NOT_REACHABLE"))
    		return -2;

    	String remarks = parseStatus(response);
    	// -3 means no status remarks were parsed; 1 is returned only for non-empty remarks.
    	if(remarks.equals(""))
    		return -3;
    	
    	return 1;
    }

    public static int fetchProfiles(boolean debug) {
    	String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    	xml += "<SCL>";
		xml += "<MSG>GET_PROFILES</MSG>";
		xml += "<MSISDN>" + UserSession.msisdn + "</MSISDN>";
		xml += "<KEYWORD>ACM_APP</KEYWORD>";
		xml += "</SCL>";
				
		String response = CustoServer.sendXmlRequest(xml);
    	if(response.equals("TIMEOUT"))
    		return -1;
    	
    	if(response.equals("SERVER_NOT_REACHABLE"))
    		return -2;

    	// The result of handleProfiles is ignored; any reply from the server gives 1.
    	handleProfiles(response, debug);
    	return 1;
    }
    
    /**
     * Returns "" when the download is empty or has no complete <REFRESH> element. Otherwise it returns the
     * decoded text and also writes it to baseDir/Warty/<title>.
     */
    public static String saveRefreshFile(String title) {
    	String downloaded = CustoServer.downloadConfigFile(title);
    	if(downloaded.equals(""))
    		return "";
    	
    	if(downloaded.indexOf("<REFRESH>") == -1)
    		return "";
    	
		// 9 is the length of "<REFRESH>", so index1 points at the first payload character after
		// the first opening tag.
		int index1 = downloaded.indexOf("<REFRESH>") + 9;
		int index2 = downloaded.indexOf("</REFRESH>");
		if(index2 < index1)
			return "";
		String content = downloaded.substring(index1, index2);
		
	    byte[] data = Base64.decode(content, Base64.URL_SAFE);
	    String text = new String(data);
	    File refreshFile = new File(CommonFunctions.baseDir, "Warty/" + title);
    	// A write failure is only logged; the decoded text is still returned.
    	try {
	    	FileWriter writer = new FileWriter(refreshFile);
	    	try {
	        	writer.write(text);
	    	} finally {
	        	writer.close();
	    	}
        } catch (IOException e) {
            e.printStackTrace();
        }

    	return text;
    }

    // The carrier's reply to a registration or deregistration; its remarks are kept in lastResponse.
    // 1 when the carrier took the request (SUCCESS, or PENDING until the user confirms with it), else 0.
    public static int handleResponse(String action, String xml) {
    	lastResponse = tagValue(xml, "REMARKS");
    	String status = tagValue(xml, "STATUS");
    	return status.equals("SUCCESS") || status.equals("PENDING") ? 1 : 0;
    }
    
    // The line's subscription as the carrier holds it, kept in UserSession: 1 subscribed, else 0.
    public static int handleSubscriptionData(String xml) {
    	lastResponse = tagValue(xml, "REMARKS");
    	UserSession.subscriptionStatus = tagValue(xml, "SUBS_STATUS").equals("1") ? 1 : 0;
    	return UserSession.subscriptionStatus;
    }
    
    // The status remarks; the line's subscription is kept in UserSession.
    public static String parseStatus(String xml) {
    	handleSubscriptionData(xml);
    	return lastResponse;
    }

    // The line's profile; its subscription is kept in UserSession. "" when the reply holds no profile.
    public static String handleProfiles(String xml, boolean debug) {
    	String profile = tagValue(xml, "PROFILE");
    	if(profile.equals(""))
    		return "";
    	handleSubscriptionData(profile);
    	return "SUCCESS";
    }

    // The text between <name> and </name>, or "" when the reply has no such element.
    private static String tagValue(String xml, String name) {
    	int index1 = xml.indexOf("<" + name + ">");
    	int index2 = xml.indexOf("</" + name + ">");
    	if(index1 == -1 || index2 < index1)
    		return "";
    	return xml.substring(index1 + name.length() + 2, index2);
    }
}
