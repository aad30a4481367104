/*
 * Stand-in for com.google.android.gms.iid.InstanceID (play-services-iid, the GCM token source;
 * not to be had here). A stand-in: the instance id and the tokens are generated on the device
 * and kept in its preferences, so a token stays the same for one sender and scope until
 * deleteToken. No push host ever learns of them.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_ID = "|S|id";
    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Every instance reads the same preferences, so the id and tokens are shared. */
    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getId() {
        synchronized (LOCK) {
            String id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = randomString(8);
                prefs.edit().putString(KEY_ID, id).commit();
            }
            return id;
        }
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return getToken(authorizedEntity, scope, null);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = tokenKey(authorizedEntity, scope);
        synchronized (LOCK) {
            String token = prefs.getString(key, null);
            if (token == null) {
                token = getId() + ":" + randomString(105);
                prefs.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    public void deleteToken(String authorizedEntity, String scope) throws IOException {
        synchronized (LOCK) {
            prefs.edit().remove(tokenKey(authorizedEntity, scope)).commit();
        }
    }

    private static String tokenKey(String authorizedEntity, String scope) {
        return "|T|" + authorizedEntity + "|" + scope;
    }

    private String randomString(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        return Base64.encodeToString(buffer, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
