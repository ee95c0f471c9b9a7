/*
 * Fetches a batch of timed lock-screen pictures from the ad server on a background thread, then,
 * back on the main thread, stores them, schedules notifications and starts any missing image
 * downloads. doInBackground runs fetchAds, which posts the request, parses the reply into the ads
 * field and returns a status code: 0 on success, a negative number for each kind of failure.
 * onPostExecute uses ads only when the code is 0. It writes the list to AdTimerDatabase and
 * AdCache and keeps those instances in store and wallpapers, so AdImageCallback can mark pictures
 * downloaded later. For each ad with note text, a Timer runs LaunchTimerTask, which calls
 * showNotification.
 */
package com.milalix.locker.common.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.RemoteViews;

import com.milalix.locker.R;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.ad.AdCache;
import com.milalix.locker.common.ad.AdTimerDatabase;
import com.milalix.locker.common.ad.LockInfo;
import com.milalix.locker.common.ad.LockTimerInfo;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载广告任务
 */
public final class AdFetchTask extends AsyncTask<Object, Void, Object> {
    /**
     * Set in fetchAds and again in onPostExecute before any download starts; AdImageCallback reads
     * it when a download finishes.
     */
    AdTimerDatabase store;
    /** The wallpapers list's copy of the pictures (the online tab and the lock screen's fallback queue). */
    AdCache wallpapers;
    /**
     * Filled by fetchAds on the background thread and read by onPostExecute on the main thread. It
     * is replaced only once a response body has arrived, so after an earlier failure it keeps its
     * previous value.
     */
    private ArrayList<LockTimerInfo> ads;

    @Override
    protected final Object doInBackground(Object... args) {
        // Returns the Integer status from fetchAds, which onPostExecute casts back.
        return fetchAds();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast holds because fetchAds returns an Integer on every path.
        Integer status = (Integer) result;
        switch (status) {
            case 0:
                // Both singletons are kept in fields before the loop so that AdImageCallback,
                // which runs after the loop, can reach them.
                store = AdTimerDatabase.getInstance(MainApp.instance.getApplicationContext());
                store.saveAdList(ads);
                wallpapers = AdCache.getInstance(MainApp.instance.getApplicationContext());
                // AdCache gets its own LockInfo copies of the same ads, marked as new and not yet
                // downloaded.
                wallpapers.saveAds(asLockInfo(ads));
                for (int l = 0; l < ads.size(); l++) {

                    try {
                        // Only ads with non-empty note text get a notification. An unparsable
                        // start time throws ParseException, which is caught below; that skips only
                        // this ad's timer, not its image check.
                        if (ads.get(l).getNoteContent()!=null &&!ads.get(l).getNoteContent().equals("")) {
                              /* 1 获取ad开始时间   */
                      /* transform String to dateFormat */
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar calendar = Calendar.getInstance();
                            String dateStr = ads.get(l).getAdDisplayTimeStart();
                            Date date = sdf.parse(dateStr);
                            calendar.setTime(date);
						  /* 2  开始时间前1小时  */
                            calendar.add(Calendar.HOUR_OF_DAY, -1);		// time - 60 min
                            long startTimeInMillis = calendar.getTimeInMillis();
						  /* 3  设置通知栏定时器， 现在时刻到开始时间前1小时 */
                            long launchTimer = startTimeInMillis - System.currentTimeMillis();
                            if (launchTimer > 0) {
                                // Each ad gets its own Timer, which runs LaunchTimerTask once
                                // after the delay.
                                Timer timer = new Timer();
                                timer.schedule(new LaunchTimerTask(this, ads.get(l)), launchTimer);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Pictures already on disk are marked downloaded in both stores at once.
                    // Others are downloaded, and AdImageCallback marks them only if the download
                    // succeeds.
                    if (isImageCached(ads.get(l).getImageLink())) {
                        store.markDownloaded(ads.get(l).getImageLink());
                        wallpapers.markDownloaded(ads.get(l).getImageLink());
                    } else
                        ImageLoader.download(ads.get(l).getImageLink(), new AdImageCallback(this));
                }

                // Records the time of this successful request as formatted text under
                // timerRequest.
                PrefsHelper.putString("timerRequest",  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
                break;
            // Request, network and JSON failures and most server errors leave the stored ads and
            // timerRequest unchanged; -112 and -113 reach default and do the same.
            case -103:
            case -104:
            case -105:
            case -106:
            case -107:
            case -108:
            case -109:
            case -110:
                break;
            // A nodata reply stores nothing but still updates timerRequest, just as a successful
            // fetch does.
            case -111:
                PrefsHelper.putString("timerRequest",  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));

                break;
            default:
                break;
        }
    }

    /**
     * Runs on a Timer thread. Each notification uses the id stored under Notification_id (0x64 the
     * first time) and then saves the id plus one, so later notifications get new ids instead of
     * replacing earlier ones. The same id is the request code of its PendingIntent. If anything
     * throws before the id is saved, the error is printed and the id stays as it was.
     */
    protected static void showNotification(LockTimerInfo ad) {

        try {
            NotificationManager manager = (NotificationManager) MainApp.instance.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            int notificationId = PrefsHelper.getInt("Notification_id", 0x64);
            Notification notification = new Notification();
            notification.icon = R.drawable.app_icon_small;
            // set the custom notification view
            RemoteViews rv = new RemoteViews(MainApp.instance.getApplicationContext()
                    .getPackageName(), R.layout.notification);
            rv.setImageViewResource(R.id.image, R.drawable.app_icon_small);
            rv.setTextViewText(R.id.title, "通知");
            rv.setTextViewText(R.id.text, ad.getNoteContent());
            notification.contentView = rv;
            // FLAG_AUTO_CANCEL removes the notification when it is tapped; DEFAULT_SOUND plays the
            // system notification sound.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            Intent intent = new Intent();
            notification.contentIntent = PendingIntent.getActivity(
                    MainApp.instance.getApplicationContext(), notificationId, intent, 0);
            manager.notify(notificationId, notification);
            notificationId++;
            PrefsHelper.putInt("Notification_id", notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /** The same pictures as AdCache keeps them: new (display type 1), not downloaded yet. */
    private static ArrayList<LockInfo> asLockInfo(ArrayList<LockTimerInfo> ads) {
        // Copies only the fields LockInfo shares with AdCache; the end time, the note text and the
        // download, home and consume counters are not carried over.
        ArrayList<LockInfo> infos = new ArrayList<LockInfo>();
        for (LockTimerInfo ad : ads) {
            LockInfo info = new LockInfo();
            info.setTmDisplayType(1);
            info.setAdID(ad.getAdID());
            info.setAdName(ad.getAdName());
            info.setContentType(ad.getContentType());
            info.setAdDisplayTimeStart(ad.getAdDisplayTimeStart());
            info.setAdWeight(ad.getAdWeight());
            info.setAdImageLinkHi(ad.getAdImageLinkHi());
            info.setAdImageLinkSd(ad.getAdImageLinkSd());
            info.setShareUrl(ad.getShareUrl());
            info.setAdClickType(ad.getAdClickType());
            info.setAdClickURL(ad.getAdClickURL());
            info.setLevel1JF(ad.getLevel1JF());
            info.setLevel2JF(ad.getLevel2JF());
            infos.add(info);
        }
        return infos;
    }

    /**
     * Looks for a file named after the last path segment of the URL. It checks
     * ImageLoader.externalDir first when external storage is mounted, then
     * ImageLoader.internalDir. A null URL or any exception yields false.
     */
    private static boolean isImageCached(final String url) {

        try {
            if (url != null) {
                // For example, a URL ending in /img/a1.jpg gives a1.jpg; a URL without a slash is
                // used whole, since lastIndexOf returns -1.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File file = new File(ImageLoader.externalDir, fileName);
                    if (file.exists())
                        return true;
                    else {
                        File localFile = new File(ImageLoader.internalDir, fileName);
                        if (localFile.exists())
                            return true;
                    }
                } else {
                    File localFile = new File(ImageLoader.internalDir, fileName);
                    if (localFile.exists())
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Builds a form-encoded POST from the base JSON, sends it with a 15 s connect timeout and a 30
     * s read timeout, and turns each outcome into a status code for onPostExecute.
     */
    private Integer fetchAds() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        HttpPost httpPost = new HttpPost(RequestUtils.resolveUrl("http://apiv3.adserver.example:8888/lockmm_portals/getScreenImgTime"));
        JSONObject json = RequestUtils.buildBaseJson();
        try {

            store = AdTimerDatabase.getInstance(MainApp.instance.getApplicationContext());
            // The current ad's end time is sent only when the store reports one; otherwise the key
            // is left out.
            String adDisplayTimeEnd = store.getCurrentAdEndTime();
            if (adDisplayTimeEnd != null)
                json.put("adDisplayTimeEnd", adDisplayTimeEnd);
            json.put("adNumber", "5");

        } catch (JSONException e) {
            e.printStackTrace();
            // Codes -103 to -107 stand for local failures: JSON building, encoding, protocol, IO
            // (including timeouts) and reply parsing.
            return -103;
        }
        List<NameValuePair> pairs = RequestUtils.buildParams(json);
        String body;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            // Reads the whole response body into a string before any parsing.
            body = EntityUtils.toString(client.execute(httpPost).getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -104;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return -105;
        } catch (IOException e) {
            e.printStackTrace();
            return -106;
        }


        ads = new ArrayList<LockTimerInfo>();
        try {
            JSONObject innerJson = new JSONObject(body);
            final String result = innerJson.getString("Result");
            // Only an ok result fills the list. Each entry starts as new (display type 1) and not
            // downloaded, with zero home and consume counts.
            if (result.equals("ok")) {
                JSONArray imageCollection = innerJson.getJSONArray("ImageCollection");
                // Every listed key is required. A missing key or a value of the wrong type throws
                // JSONException, and the fetch returns -107 even if some entries were already
                // added.
                for (int i = 0; i < imageCollection.length(); i++) {

                    LockTimerInfo lockTimerInfo = new LockTimerInfo();
                    lockTimerInfo.setTmDisplayType(1);
                    lockTimerInfo.setTmIsDownload(0);
                    lockTimerInfo.setTmHomeCount(0);
                    lockTimerInfo.setTmConsumeCount(0);



                    lockTimerInfo.setAdID(imageCollection.getJSONObject(i).getInt("adID"));
                    lockTimerInfo.setAdName(imageCollection.getJSONObject(i).getString("adName"));
                    lockTimerInfo.setContentType(imageCollection.getJSONObject(i).getInt("contentType"));
                    lockTimerInfo.setAdDisplayTimeStart(imageCollection.getJSONObject(i).getString("adDisplayTimeStart"));
                    lockTimerInfo.setAdDisplayTimeEnd(imageCollection.getJSONObject(i).getString("adDisplayTimeEnd"));
                    lockTimerInfo.setAdWeight(imageCollection.getJSONObject(i).getInt("adWeight"));
                    lockTimerInfo.setAdImageLinkHi(imageCollection.getJSONObject(i).getString("adImageLinkHi"));
                    lockTimerInfo.setAdImageLinkSd(imageCollection.getJSONObject(i).getString("adImageLinkSd"));
                    lockTimerInfo.setShareUrl(imageCollection.getJSONObject(i).getString("shareUrl"));
                    lockTimerInfo.setNoteContent(imageCollection.getJSONObject(i).getString("noteContent"));



                    lockTimerInfo.setAdClickType(imageCollection.getJSONObject(i).getInt("adClickType"));
                    lockTimerInfo.setAdClickURL(imageCollection.getJSONObject(i).getString("adClickURL"));
                    lockTimerInfo.setLevel1JF(imageCollection.getJSONObject(i).getInt("level1JF"));
                    lockTimerInfo.setLevel2JF(imageCollection.getJSONObject(i).getInt("level2JF"));
                    ads.add(lockTimerInfo);

                }
            } else {
                // Other server results map to -108 to -113. onPostExecute treats only nodata
                // (-111) specially.
                if (result.equals("err")) {
                    return -108;
                } else if (result.equals("timeout")) {
                    return -109;
                } else if (result.equals("deny")) {
                    return -110;
                } else if (result.equals("nodata")) {
                    return -111;
                } else if (result.equals("paramerr")) {
                    return -112;
                } else
                    return -113;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -107;
        }
        // Releases the client's connections before reporting success.
        client.getConnectionManager().shutdown();
        return 0;
    }
}
