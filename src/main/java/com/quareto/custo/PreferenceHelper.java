/*
 * Wraps the app's default SharedPreferences with typed reads and writes. Objects are kept as Gson
 * JSON strings, and lists as one string joined with a fixed three-character separator.
 * getStringList and getObjectList split on that same separator, so lists read back only through
 * the matching put methods. Every write goes through apply().
 */
package com.quareto.custo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quareto.custo.model.ProductItem;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferenceHelper {
    
    private String namespace = "";
    private SharedPreferences prefs;
    
    public PreferenceHelper(Context ctx) {
        // Initialize preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }
    /**
     * Counterpart to putObject: the stored JSON is parsed into classTo.
     */
    public Object getObject(String key, Class<?>classTo){
    	String json = getString(key);
    	return new Gson().fromJson(json, classTo);
    }
    /**
     * Splits on the same separator that putStringList joins with, so the element order is kept.
     */
    public ArrayList<String> getStringList(String key) {
        return new ArrayList<String>(Arrays.asList(TextUtils.split(prefs.getString(key, ""), "\u201a\u2017\u201a")));
    }
    
    public String getString(String key) {
    		return prefs.getString(key, "");
    }
    public  void requireNonNull(String key) {
     
      if (key == null) throw new NullPointerException();
    }
    
    /**
     * Parses each stored element into classTo in order. The list is raw, so callers cast the
     * elements.
     */
    public ArrayList getObjectList(String key, Class<?> classTo) {
    	
        Gson gson = new Gson();
        ArrayList<String> objStrings = getStringList(key);
        ArrayList<Object> objects = new ArrayList<Object>();
        for (final String objString : objStrings) {
            final Object obj = gson.fromJson(objString, classTo);
            objects.add(obj);
        }
        return objects;
    }
 
    /**
     * Accepts ProductItem lists only and turns each item into one JSON string before storing. A
     * null key throws NullPointerException before anything is written.
     */
    public void putObjectList(String key, ArrayList<ProductItem> objToStore) {
        requireNonNull(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<String>();
        for (final ProductItem obj : objToStore) {
            objStrings.add(gson.toJson(obj));
        }
        putStringList(key, objStrings);
    }
 
    /**
     * Replaces whatever the key held with the single joined string. apply() updates the in-memory
     * copy at once, so reads in this process see it right away.
     */
    public void putStringList(String key, ArrayList<String> stringList) {
        String[] myStringList = stringList.toArray(new String[stringList.size()]);
        prefs.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", myStringList)).apply();
    }
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
    
    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
    
    public void putObject(String key,Object objToStore){
    	Gson gson = new Gson();
    	putString2(key, gson.toJson(objToStore));
    }
    
    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
    
    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
    
}
