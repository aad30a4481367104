/*
 * Finds the device's country code from the telephony network or the SIM and turns it into a
 * display name; any exception gives "" instead.
 */
package com.quareto.custo;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;

public class CountryUtil
{
	public static String getCountryIso(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String iso = telephonyManager.getNetworkCountryIso();
			// The SIM country is tried only when the network reports an empty code.
			if (!iso.equals(""))
				return iso.toUpperCase();
			else {
				try {
					iso = telephonyManager.getSimCountryIso();
					return iso.toUpperCase();
				} catch (Exception e) {
					return "";
				}
			}
		} catch (Exception e) {
			return "";
		}
	}
	

	static HashMap countryCodes;

	public static String getCountryName() {
		countryCodes = new HashMap();
		String countryCode = getCountryIso(JsBridge.mContext);
		if(countryCode.equals(""))
			return "";

		/*  get the country name */
		Object name = countryCodes.get(countryCode);
		// The map is created empty on each call, so the name comes from Locale, for example "IN"
		// gives "India" in an English default locale.
		String countryName = name != null ? name.toString() : new Locale("", countryCode).getDisplayCountry();
		return countryName;
	}

}
