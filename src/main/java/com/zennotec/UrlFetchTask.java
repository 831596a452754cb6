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
            e.m0 okHttpClient = new e.m0();
            final String reqUrl = e.e0.m(this.url).l().b().toString();
            e.r0 requestBuilder = new e.r0();
            requestBuilder.g(reqUrl);
            okHttpClient.m(requestBuilder.a()).c().a().k0();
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
