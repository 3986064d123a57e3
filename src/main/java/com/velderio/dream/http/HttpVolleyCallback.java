/*
 * Receives an HTTP request's result: response text on success, error text on failure.
 */
package com.velderio.dream.http;

public interface HttpVolleyCallback {

	void onSuccess(String response);

	void onFailed(String error);

}
