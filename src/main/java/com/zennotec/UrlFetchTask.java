package com.zennotec;

import android.os.AsyncTask;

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
            okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient();
            final String reqUrl = okhttp3.HttpUrl.get(this.url).newBuilder().build().toString();
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(reqUrl);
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
