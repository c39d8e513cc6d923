/*
 * AsyncTask that posts one list of request pairs off the main thread and hands the server's text
 * reply to a completion listener. doInBackground stores the body as a UTF-8 string in response.
 * onPostExecute then passes that string to onTaskComplete, not the Boolean result.
 */
package com.weltatro.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;

public class SubmitDataTask1373232236 extends AsyncTask<List, Integer, Boolean> {
    private final AsyncTaskCompleteListener1373232236 listener;
    private Context context;
    private List postData;
    private String response;

    public SubmitDataTask1373232236(Context context, final AsyncTaskCompleteListener1373232236 listener) {
        this.context = context;
        this.listener = listener;
    }

    protected Boolean doInBackground(List... lists) {
        // Only the first list is sent; any further lists passed to execute are ignored.
        postData = lists[0];

        try {
            HttpEntity entity = HttpPostData1373232236.postData(this.postData, context);
            // A null entity skips the read and returns false, which leaves response null.
            if (entity != null) {

                InputStream content = entity.getContent();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int i;
                // Bytes are read one by one, then decoded as UTF-8.
                while ((i = content.read()) != -1) {
                    buffer.write(i);
                }
                content.close();
                response = buffer.toString("UTF-8");
                Constants.LogNetworkServer(response, context);
                return true;
            }

        } catch (IOException e) {
            // An IOException goes to Constants.sendException, while any other Throwable is
            // dropped; either way the task returns false.
            Constants.sendException(e);
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // response is still null after any failure, so the listener receives null in that case.
        if (listener != null)
            listener.onTaskComplete(response);

    }


}
