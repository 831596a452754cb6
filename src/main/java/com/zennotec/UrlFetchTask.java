/*
 * Sends a single HTTP GET to the URL given to the constructor and discards the response; any
 * params passed to execute are ignored.
 */
package com.zennotec;

import android.os.AsyncTask;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class UrlFetchTask extends AsyncTask<String, Void, Void> {
    final String url;
    UrlFetchTask(String url) {
        this.url = url;
    }
    @Override
    protected void onPreExecute() {}
    @Override
    protected Void doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            // HttpUrl.get throws on a malformed URL; the catch below swallows the exception, so
            // the task ends quietly.
            final String reqUrl = HttpUrl.get(this.url).newBuilder().build().toString();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(reqUrl);
            // Reading the whole body to a string consumes and closes it; the content itself is
            // thrown away.
            okHttpClient.newCall(requestBuilder.build()).execute().body().string();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

    }
}
