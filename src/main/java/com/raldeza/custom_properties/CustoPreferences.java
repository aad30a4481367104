/*
 * Persists a list of Envelope objects as Gson JSON in the private "Custo" SharedPreferences file
 * under "xmldata". An app version string is stored separately under "appversion" in the same file.
 */
package com.raldeza.custom_properties;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quareto.custo.model.Envelope;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustoPreferences {

	public static ArrayList<Envelope> loadTasks(Context context,String tasks){
    	ArrayList<Envelope> todoObj;
        SharedPreferences settings = context.getSharedPreferences("Custo", Context.MODE_PRIVATE);
        Type listType = new TypeToken<ArrayList<Envelope>> (){}.getType();

        // An absent key reads as an empty string, for which Gson returns null, so callers get null
        // before the first save.
        todoObj = new Gson().fromJson(settings.getString("xmldata",""),listType);
		return todoObj;
    }
	
	
	public static void saveTasks(Context context,ArrayList<Envelope> tasks){
        SharedPreferences settings = context.getSharedPreferences("Custo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String json = new Gson().toJson(tasks);
        editor.putString("xmldata", json);
        // commit writes synchronously, and its success result is discarded.
        editor.commit();
	}
	
	public static void saveAppVersion(Context context,String versionname){
        SharedPreferences settings = context.getSharedPreferences("Custo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("appversion", versionname);
        editor.commit();
	}
}
