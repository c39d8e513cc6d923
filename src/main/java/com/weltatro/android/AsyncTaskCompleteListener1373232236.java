/*
 * Callback through which an asynchronous post hands back its reply text.
 */
package com.weltatro.android;

/**
 * Hears the reply text of a SubmitDataTask1373232236, null when the request failed.
 */
public interface AsyncTaskCompleteListener1373232236 {
	void onTaskComplete(String response);
}
