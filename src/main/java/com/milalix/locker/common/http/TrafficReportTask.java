/*
 * Reports a traffic byte count and the current time to the server on a background thread.
 * doInBackground casts its arguments to Long[], and reportTraffic sends the first one as form data
 * built from the base JSON. An ok reply stores the current time under traffic_report_time. Other
 * replies and failures change only the returned status, which onPostExecute does not use.
 */
package com.milalix.locker.common.http;

import android.os.AsyncTask;

import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报流量
 */
public final class TrafficReportTask extends AsyncTask<Object, Void, Object> {

    private ArrayList<Object> results;

    @Override
    protected final Object doInBackground(Object... args) {

        return reportTraffic((Long[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        

    }

    private Integer reportTraffic(Long... trafficBytes) {

        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(RequestUtils.resolveUrl("http://api.adserver.example:8080/?m=Reported&a=ReportedTraffic"));
        JSONObject json = RequestUtils.buildBaseJson();

        String rptTime=CommonUtils.getCurrentTime();
        try {

            // The count is sent under the key trsfficByte, with rptTime from
            // CommonUtils.getCurrentTime. A JSONException here is printed, and the request is
            // still sent.
            json.put("trsfficByte", trafficBytes[0]);
            json.put("rptTime", rptTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> pairs = RequestUtils.buildParams(json);
        String body;
        // Encoding, protocol and IO failures, including timeouts, return -103, -104 and -105.
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            body = EntityUtils.toString(client.execute(httpPost).getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -103;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return -104;
        } catch (IOException e) {
            e.printStackTrace();
            return -105;
        } finally {
            // Runs on every path, after the body has been read into a string or after a failure.
            client.getConnectionManager().shutdown();
        }
        results = new ArrayList<Object>();
        try {
            JSONObject innerJson = new JSONObject(body);
            final String result = innerJson.getString("Result");
            // Only ok records the report time. Any other result string still returns 0, and a
            // reply that is not valid JSON or lacks Result returns -106.
            if (result.equals("ok")) {
                PrefsHelper.putString("traffic_report_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
            } else if (!result.equals("err") && !result.equals("cfgUp") && !result.equals("timeout")) {
                result.equals("deny");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -106;
        }
        return 0;
    }
}
