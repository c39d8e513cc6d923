/*
 * Builds one form-encoded POST to the host from SetPreferences1373232236 and hands back the reply
 * body, wrapping gzip bodies so that readers always get plain bytes. Every failure collapses to
 * null, which Service1373232236.read turns into a null reply.
 */
package com.weltatro.android;

import android.content.Context;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts the SDK's requests to the stored host.
 */
class HttpPostData1373232236 {

	/**
	 * Posts the pairs form-encoded and returns the reply's entity, unzipped through
	 * GzipEntityWrapper when it is gzip-coded; null when the request fails or the status is not
	 * 200.
	 */
	static HttpEntity postData(List data, Context context) {
		try {
			// Any exception while building or sending the request, including one from a missing
			// host, is caught below and yields null.
			HttpPost post = new HttpPost(SetPreferences1373232236.getHost(context));
			post.setHeader("Accept-Encoding", "gzip");
			post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
			// DefaultHttpClient leaves gzip replies coded, as Android's own client does.
			HttpResponse response = new DefaultHttpClient().execute(post);
			// Any status other than 200, even another 2xx code, is treated as failure.
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
			HttpEntity entity = response.getEntity();
			Header encoding = response.getFirstHeader("Content-Encoding");
			// The header is matched ignoring case, so gzip and GZIP both unwrap.
			if (entity != null && encoding != null && "gzip".equalsIgnoreCase(encoding.getValue()))
				return new GzipEntityWrapper(entity);
			return entity;
		} catch (Exception e) {
			Constants.sendException(e);
			return null;
		}
	}
}
