package com.quareto.custo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

/**
 * Handles the sent report of one SMS. Like deliverReceiver, it unregisters the shared instance
 * first. A failed send stores "sms_sucess" false, since no delivery report will follow.
 */
public class sentReceiver extends BroadcastReceiver {

	private PreferenceHelper preferenceHelper;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (preferenceHelper == null) {
			preferenceHelper = new PreferenceHelper(context);
		}

		try {
			context.unregisterReceiver(AppConfig.sentReceiverInstance);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String msg = "";
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			msg = "[I] sent sms success";
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			msg = "[I] sent sms generic failure";
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			msg = "[I] sent sms no service";
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			msg = "[I] sent sms null pdu";
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			msg = "[I] sent sms radio off";
			break;
		default:
			msg = "[I] sent sms failed " + getResultCode();
			break;
		}
		if (getResultCode() != Activity.RESULT_OK) {
			preferenceHelper.putBoolean2("sms_sucess", false);
		}

		try {
			CommonFunctions.appendClubLog(msg);
		} catch (Exception e1) {
		}

	}

}
