/*
 * Records an SMS delivery result: OK stores true under "sms_sucess", cancelled stores false, and
 * both are logged through CommonFunctions.appendClubLog.
 */
package com.quareto.custo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class deliverReceiver extends BroadcastReceiver {

	private PreferenceHelper preferenceHelper;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (preferenceHelper == null) {
			preferenceHelper = new PreferenceHelper(context);
		}

		try {
			// Runs before the result is checked, so each registration handles one callback of any
			// result code.
			context.unregisterReceiver(AppConfig.deliverReceiverInstance);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String msg = "";
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			msg = "[I] delevery sms success";
			preferenceHelper.putBoolean2("sms_sucess", true);
			break;
		case Activity.RESULT_CANCELED:
			msg = "[I] delevery sms failed";
			preferenceHelper.putBoolean2("sms_sucess", false);
			break;
		// Other result codes return with the flag untouched and nothing logged.
		default:
			return;
		}

		try {
			CommonFunctions.appendClubLog(msg);
		} catch (Exception e1) {
		}

	}

}
