/*
 * Sends a GET request with extra query parameters and hands the response text, or the error's
 * text, to the callback. One queue is created on the first call and shared by every later call.
 */
package com.velderio.dream.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * GET requests through one Volley queue. The URL already holds "?key=…", so each parameter is
 * appended as "&name=value", as the caller gave it.
 */
public class VolleyHttpUtil {
	/**
	 * Shared by all callers for the life of the process.
	 */
	private static RequestQueue queue;

	public static void get(Context context, String url, HashMap<String, String> params, final HttpVolleyCallback callback){
		if(queue==null){
			// The queue outlives any one caller, so it is built from the application context and
			// not from the context passed in.
			queue=Volley.newRequestQueue(context.getApplicationContext());
		}
		StringBuilder builder=new StringBuilder(url);
		for(Map.Entry<String, String> entry:params.entrySet()){
			builder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
		}
		queue.add(new StringRequest(builder.toString(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callback.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only the error's toString reaches the caller.
				callback.onFailed(error.toString());
			}
		}));
	}
}
