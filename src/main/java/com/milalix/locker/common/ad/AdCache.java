/*
 * Stores lock-screen ad records in the SQLite table lockInfoTable and picks which downloaded image
 * to show. Queries window rows by adDisplayTimeStart against daily time slots from floorToSlot and
 * ceilToSlot, and by tmDisplayType, whose values 0, 1, 2 and 3 the methods use for history, new,
 * default and displayed images. saveAds fills the table. prefetchImages and prefetchDownloadedAds
 * flag images already on disk or start downloads. fetchNextAd promotes new images to displayed or
 * rotates history ones, and clearHistory demotes displayed rows and then purges old rows and
 * files. getCurrentAd, getNextAd and advanceQueue share a two-entry ring of LockInfo objects on
 * the single instance, and getCurrentAd refills it from the database only while its current entry
 * is null.
 */
package com.milalix.locker.common.ad;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.milalix.locker.clientapp.UiState;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.bean.LockConfigProfile;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.LockConfigXmlHelper;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.ScreenUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当前壁纸数据
 */
@SuppressLint("SimpleDateFormat")
public final class AdCache {

    /**
     * Shared instance handed out by getInstance; all ring state below lives on it.
     */
    private static AdCache instance;
    private LockInfoDbHelper dbHelper;
    /**
     * Writable handle opened once in the constructor and used by every query and update in this
     * class for the life of the instance.
     */
    private SQLiteDatabase database;

    /**
     * Ring size, and also the number of downloaded new images that prefetchDownloadedAds tries to
     * keep in its three-day window.
     */
    private int queueLength = 2;
    /**
     * Number of downloaded new images that prefetchImages tries to have in the current slot only.
     */
    private int targetCount = 2;
    /**
     * Two-entry ring: queue[currentIndex] is the image shown now and the other entry is the next
     * one. Its size comes from queueLength, which is initialised on the line above before this
     * array.
     */
    private LockInfo[] queue = new LockInfo[queueLength];
    /**
     * Index of the current entry, changed only by advanceQueue; the modulo there keeps it at 0 or
     * 1.
     */
    private int currentIndex = 0;

    /**
     * Opens the database as soon as the single instance is built, so the first getInstance call
     * pays the open cost.
     */
    private AdCache(Context context) {
        dbHelper = new LockInfoDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public static AdCache getInstance(Context context) {
        // The first call builds the instance from the given context; later calls return the same
        // object and ignore their argument.
        if (instance == null) {
            instance = new AdCache(context);
        }
        return instance;
    }

    /**
     * 向下取整到时间段的起始点
     */
    private static Date floorToSlot(Date date) {
        // Reloads the lock config on every call, so a change to the slot count affects the next
        // query window without restarting.
        Context context = MainApp.instance.getApplicationContext();
        LockConfigProfile config = LockConfigXmlHelper.loadLockConfigProfile(context);
        // Slot count from the config, defaulting to "4" when no profile loads. A non-numeric value
        // makes parseInt throw NumberFormatException, and any value other than 2 falls through to
        // the four-slot layout below.
        int slotCount = Integer.parseInt(config == null ? "4" : config.timeZones);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY runs 0 to 23, so each hour lands in exactly one branch of either layout.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Two-slot layout: slots begin at 05:00 and 15:00. For example, 16:20 floors to 15:00 on
        // the same day.
        if (slotCount == 2) {
            if (hour >= 5 && hour < 15) {
                calendar.set(Calendar.HOUR_OF_DAY, 5);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 15 && hour < 24) {
                calendar.set(Calendar.HOUR_OF_DAY, 15);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 0 && hour < 5) {
                // Hours 0 to 4 still belong to the previous evening's slot: set to 15:00, then one
                // day back. For example, 03:10 gives 15:00 on the day before.
                calendar.set(Calendar.HOUR_OF_DAY, 15);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.DATE, -1);
            }
        } else {
            // Four-slot layout: slots begin at 05:00, 10:00, 15:00 and 20:00. For example, 11:40
            // floors to 10:00.
            if (hour >= 5 && hour < 10) {
                calendar.set(Calendar.HOUR_OF_DAY, 5);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 10 && hour < 15) {
                calendar.set(Calendar.HOUR_OF_DAY, 10);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 15 && hour < 20) {
                calendar.set(Calendar.HOUR_OF_DAY, 15);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 20 && hour < 24) {
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 0 && hour < 5) {
                // Early hours again map to the previous day's last slot, here 20:00. For example,
                // 03:10 gives 20:00 on the day before.
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.DATE, -1);
            }
        }
        // Minutes and seconds are zeroed but milliseconds keep the input's value; callers format
        // with "yyyy-MM-dd HH:mm:ss", which drops them.
        return calendar.getTime();
    }

    /**
     * 向上取整到下一个时间段的起始点
     */
    private static Date ceilToSlot(Date date) {
        Context context = MainApp.instance.getApplicationContext();
        LockConfigProfile config = LockConfigXmlHelper.loadLockConfigProfile(context);
        // Same slot count rule as floorToSlot, so ceil and floor always agree on the layout used
        // within one call pair.
        int slotCount = Integer.parseInt(config == null ? "4" : config.timeZones);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        if (slotCount == 2) {
            if (hour >= 5 && hour < 15) {
                calendar.set(Calendar.HOUR_OF_DAY, 15);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 15 && hour < 24) {
                // The last slot ends at 05:00 the next morning, so the date moves forward first.
                // For example, 16:20 in two-slot mode gives 05:00 the next day.
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 5);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 0 && hour < 5) {
                calendar.set(Calendar.HOUR_OF_DAY, 5);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            }
        } else {
            if (hour >= 5 && hour < 10) {
                calendar.set(Calendar.HOUR_OF_DAY, 10);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 10 && hour < 15) {
                calendar.set(Calendar.HOUR_OF_DAY, 15);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 15 && hour < 20) {
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 20 && hour < 24) {
                // For example, 22:40 in four-slot mode ceils to 05:00 the next day. Paired with
                // floorToSlot, it brackets [20:00, next 05:00).
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 5);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            } else if (hour >= 0 && hour < 5) {
                // Early hours end at 05:00 the same day. For example, 03:10 gives the window
                // [20:00 the day before, 05:00 today) together with floorToSlot.
                calendar.set(Calendar.HOUR_OF_DAY, 5);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
            }
        }
        return calendar.getTime();
    }

    /** 从游标中读取一条广告记录到 LockInfo 对象 */
    private static void readAdItem(Cursor cursor, LockInfo ad) {
        // Copies eighteen columns by name into the object. The cursor must already sit on a row
        // and include every one of them, which callers ensure by querying with a null projection.
        ad.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        ad.setTmDisplayType(cursor.getInt(cursor.getColumnIndex("tmDisplayType")));
        ad.setAdID(cursor.getInt(cursor.getColumnIndex("adID")));
        ad.setAdName(cursor.getString(cursor.getColumnIndex("adName")));
        ad.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
        ad.setAdDisplayTimeStart(cursor.getString(cursor.getColumnIndex("adDisplayTimeStart")));
        ad.setAdWeight(cursor.getInt(cursor.getColumnIndex("adWeight")));
        ad.setAdImageLinkHi(cursor.getString(cursor.getColumnIndex("adImageLinkHi")));
        ad.setAdImageLinkSd(cursor.getString(cursor.getColumnIndex("adImageLinkSd")));
        ad.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
        ad.setTmIsDownload(cursor.getInt(cursor.getColumnIndex("tmIsDownload")));
        ad.setAdClickType(cursor.getInt(cursor.getColumnIndex("adClickType")));
        ad.setAdClickURL(cursor.getString(cursor.getColumnIndex("adClickURL")));
        ad.setLevel1JF(cursor.getInt(cursor.getColumnIndex("level1JF")));
        ad.setLevel2JF(cursor.getInt(cursor.getColumnIndex("level2JF")));
        ad.setTmDetailCount(cursor.getInt(cursor.getColumnIndex("tmDetailCount")));
        ad.setTmHomeCount(cursor.getInt(cursor.getColumnIndex("tmHomeCount")));
        ad.setTmConsumeCount(cursor.getInt(cursor.getColumnIndex("tmConsumeCount")));
    }

    /** 清除一天以前的历史记录及其在手机自带存储中的图片 */
    private void purgeTwoDaysOld(SimpleDateFormat dateFormat) {
        // The cutoff is now minus one day. expiredDate and both the query and the delete below use
        // the same formatted value of this calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String expiredDate = dateFormat.format(calendar.getTime());                                       //计算出过期时间字符串
        String targetColumn;
        // Large screens keep their image URL in the Hi column and others in the Sd column; only
        // this device's column is read for file names.
        if (ScreenUtil.isLargeScreen()) {
            targetColumn = "adImageLinkHi";
        } else {
            targetColumn = "adImageLinkSd";
        }
        List<String> pathList = new ArrayList<String>();

        // Selects history rows (type 0) whose start is at or before the cutoff. Comparing
        // "yyyy-MM-dd HH:mm:ss" strings follows time order when stored values use this same
        // zero-padded format.
        Cursor cursor = database.query("lockInfoTable", new String[]{targetColumn}, "adDisplayTimeStart <= ? and tmDisplayType = ?", new String[]{dateFormat.format(calendar.getTime()), "0"}, null, null, null);


        // Names stored by getCurrentAd for the current and next queue entries; files with these
        // names are spared.
        String curr = PrefsHelper.getString("curr", "");
        String next = PrefsHelper.getString("next", "");
        String AdImageLink;
        String adImageChar;
        while (cursor.moveToNext()) {
            AdImageLink = cursor.getString(cursor.getColumnIndex(targetColumn));
            // Keeps the text after the last '/'. For example, a link ending in /img/a1.jpg yields
            // a1.jpg, the file name used under the image directories.
            adImageChar = AdImageLink.substring(AdImageLink.lastIndexOf("/") + 1);
            if (adImageChar.equals(curr) || adImageChar.equals(next)) //正在显示的图，不刪除
              continue;
            pathList.add(adImageChar);
        }
        System.out.println("--------------->"+pathList);

        // After the files are removed, the row delete reuses the same filter. Rows whose files
        // were spared as curr or next are therefore removed from the table too; only their files
        // stay.
        if (cursor != null) {
            cursor.close();
        }
        //删除过期缓存文件
        deleteImageFiles(pathList);

        //从lockInfoTable中删除过期缓存记录
        database.delete("lockInfoTable", "adDisplayTimeStart <= ? and tmDisplayType = ?", new String[]{dateFormat.format(calendar.getTime()), "0"});

        //处理默认图片的清除标记
        resetDefaultImgFlag(expiredDate);
    }

    /** 将过期图片从手机自带存储中删除 */
    private static void deleteImageFiles(List<String> pathList) {
        // Removes each named file from ImageLoader.internalDir when it exists; absent files are
        // skipped and the result of each delete is not checked.
        String path = ImageLoader.internalDir;
        File file;
        for (String imagePath : pathList) {
            file = new File(path, imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /** 清除一周以前的历史记录及其在sdcard中的图片 */
    private void purgeWeekOld(SimpleDateFormat dateFormat) {
        // Same steps as purgeTwoDaysOld with a seven-day cutoff, removing files from
        // ImageLoader.externalDir instead of internal storage.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -7);
        String expiredDate = dateFormat.format(calendar.getTime()); //计算出一周以前的时间字符串
        String targetColumn;
        if (ScreenUtil.isLargeScreen()) {
            targetColumn = "adImageLinkHi";
        } else {
            targetColumn = "adImageLinkSd";
        }
        List<String> pathList = new ArrayList<String>();

        // For example, run at 12:00 this selects history rows starting at or before 12:00:00 seven
        // days earlier.
        Cursor cursor = database.query("lockInfoTable", new String[]{targetColumn}, "adDisplayTimeStart <= ? and tmDisplayType = ?", new String[]{dateFormat.format(calendar.getTime()), "0"}, null, null, null);

        String curr = PrefsHelper.getString("curr", ""); //正在显示的图名字
        String next = PrefsHelper.getString("next", "");
        String AdImageLink;
        String adImageChar;
        while (cursor.moveToNext()) {
            AdImageLink = cursor.getString(cursor.getColumnIndex(targetColumn));
            adImageChar = AdImageLink.substring(AdImageLink.lastIndexOf("/") + 1);
            if (adImageChar.equals(curr) || adImageChar.equals(next)) //正在显示的图，不刪除
            {
                continue;
            }
            pathList.add(adImageChar);
        }
        if (cursor != null) {
            cursor.close();
        }
        //从SD卡删除缓存文件
        deleteImageFilesFromSd(pathList);

        //从lockInfoTable中删除过期缓存记录
        database.delete("lockInfoTable", "adDisplayTimeStart <= ? and tmDisplayType = ?", new String[]{dateFormat.format(calendar.getTime()), "0"});

        //处理默认图片的清除标记
        resetDefaultImgFlag(expiredDate);
    }

    /** 将过期图片从sdcard中删除 */
    private static void deleteImageFilesFromSd(List<String> pathList) {
        // Same loop as deleteImageFiles but rooted at ImageLoader.externalDir.
        String path = ImageLoader.externalDir;
        File file;
        for (String imagePath : pathList) {
            file = new File(path, imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /** 处理默认图片的清除标记 */
    private static void resetDefaultImgFlag(String expiredDate) {
        // The flag defaults to true when unset, so nothing happens until false has been stored. A
        // missing DefaultImg_date leaves it false.
        boolean isdel = PrefsHelper.getBoolean("DefaultImg_isdel", true);
        if (!isdel) {
            String deldate = PrefsHelper.getString("DefaultImg_date", null);
            if (deldate != null) {
                // Plain string comparison: a stored date that sorts before expiredDate, meaning it
                // is older than the cutoff in this format, turns the flag back to true.
                if ((deldate.compareTo(expiredDate)) < 0) {
                    PrefsHelper.putBoolean("DefaultImg_isdel", true);
                }
            }
        }
    }

    private static boolean imageFileExists(String AdImageLink) {
        // Returns true when a file named after the link's last path segment exists. External
        // storage is checked first, and only while mounted; internal storage is checked next. A
        // null link or any exception gives false.
        boolean isExistFile = false;
        try {
            if (AdImageLink != null) {
                String filename = AdImageLink.substring(AdImageLink.lastIndexOf("/") + 1);
                // 先查sdcard，找不到再查手机自带存储
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        && new File(ImageLoader.externalDir, filename).exists()) {
                    isExistFile = true;
                } else if (new File(ImageLoader.internalDir, filename).exists()) {
                    isExistFile = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExistFile;
    }

    /** 取下一张要显示的图：优先新图，其次历史图；都没有返回null */
    private LockInfo fetchNextAd() {
        // Prefers a downloaded new image; otherwise it rotates through history images; it returns
        // null when neither exists.
        LockInfo ad = findDownloadedAd();
        if (ad != null) {
            // Promotes the chosen new image to displayed (type 3) both in the database, matched by
            // its link, and on the object. A following call to findDownloadedAd therefore no
            // longer returns it.
            markDisplayed(ad.getImageLink());
            ad.setTmDisplayType(3);
        } else {
            ad = findHistoricalAd();
            if (ad != null) {
                // History images stay type 0. Their use is counted instead, in the row by adID and
                // on the returned object, and findHistoricalAd's ascending tmConsumeCount order
                // relies on this to spread picks across them.
                updateConsumeCount(ad.getAdID(), ad.getTmConsumeCount() + 1);
                ad.setTmConsumeCount(ad.getTmConsumeCount() + 1);
            } else {
                ad = null;
            }
        }
        return ad;
    }

    /** 取展示时间最近且已下载的新图，只看第一条  没有返回null */
    private LockInfo findDownloadedAd() {
        // Window runs from the floored slot three days ago up to the end of the current slot. Rows
        // must be new (type 1) and flagged downloaded, earliest start first, then highest weight.
        Cursor c = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar twoDaysAgoADay = Calendar.getInstance();
            twoDaysAgoADay.add(Calendar.DATE, -3);
            Calendar today = Calendar.getInstance();
            // For example, at 11:00 in four-slot mode the window is [10:00 three days ago, 15:00
            // today).
            Date startDate = floorToSlot(twoDaysAgoADay.getTime());
            Date endDate = ceilToSlot(today.getTime());
            c = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "1", "1"}, null, null, "adDisplayTimeStart ASC, adWeight DESC");
            // Only the first row is examined. If its file is missing the method returns null
            // without trying later rows, and fetchNextAd then falls back to history images.
            if (c.moveToNext()) {
                LockInfo imageasd = new LockInfo();
                readAdItem(c, imageasd);
                if (imageFileExists(imageasd.getImageLink()))
                    return imageasd;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * adID-independent _id of the history row returned by the previous findHistoricalAd call, used
     * to avoid returning it twice in a row.
     */
    int lastId;

    /** 从历史图中找到展示次数最少且已下载的图，不与上次取的相同；找不到返回null */
    private LockInfo findHistoricalAd() {
        // Uses the same three-day window as findDownloadedAd but looks at history rows (type 0).
        Cursor cursor = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -3);
            Calendar today = Calendar.getInstance();
            Date startDate = floorToSlot(calendar.getTime());
            Date endDate = ceilToSlot(today.getTime());
            // Ordered by least used first, then earliest start, then lowest weight. The download
            // flag and file presence are checked per row in Java rather than in SQL.
            cursor = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "0"}, null, null, "tmConsumeCount ASC, adDisplayTimeStart ASC, adWeight ASC");
            while (cursor.moveToNext()) {
                LockInfo hisad = new LockInfo();
                readAdItem(cursor, hisad);
                if (hisad.getTmIsDownload() == 1 && imageFileExists(hisad.getImageLink())) {
                    int id = hisad.getId();
                    // Skips the row returned last time. When that row is the only usable one, the
                    // loop ends and the method returns null.
                    if (lastId == id)
                        continue;
                    lastId = id;
                    return hisad;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public final String getClickUrl(int szWWADID) {
        // Returns adClickURL of the first row with this adID, or null when no row matches or the
        // query throws.
        String targetUrl = null;
        Cursor cursor = null;
        try {
            cursor = database.query("lockInfoTable", null, "adID = ?", new String[]{String.valueOf(szWWADID)}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                targetUrl = cursor.getString(cursor.getColumnIndex("adClickURL"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return targetUrl;
    }

    public final ArrayList getDownloadedAds() {
        // Collects every downloaded row whose start is before the end of the current slot,
        // whatever its display type, newest start first. The raw list holds LockInfo objects.
        ArrayList ads = new ArrayList();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentStart = ceilToSlot(Calendar.getInstance().getTime());
        Cursor cursor = database.query("lockInfoTable", null, "adDisplayTimeStart < ? and tmIsDownload = ?", new String[]{dateFormat.format(currentStart), "1"}, null, null, "tmIsDownload DESC, adDisplayTimeStart DESC");

        while (cursor.moveToNext()) {
            LockInfo adInfo = new LockInfo();
            readAdItem(cursor, adInfo);
            ads.add(adInfo);
            adInfo.getAdDisplayTimeStart();
            adInfo.getImageLink();
        }
        cursor.close();
        return ads;
    }

    public final JSONArray buildOperationRecords(JSONArray records) {
        // Appends usage counts for one history row to records and returns the same array, also on
        // error.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Cursor cursor = null;
        try {
            // Rows qualify when they are type 0 and both counters are non-negative. Rows set to -1
            // by resetCounters are left out until their counts are written again.
            cursor = database.query("lockInfoTable",null,"tmDetailCount >= ? and tmHomeCount >= ? and tmDisplayType = ?", new String[]{"0", "0", "0"},null,null,null);
            // Only the first qualifying row is reported per call; with no ORDER BY, SQLite decides
            // which row comes first.
            if (cursor.moveToNext()) {
                JSONObject detailRecord = new JSONObject();
                detailRecord.put("userID", PrefsHelper.getString("userId", ""));
                detailRecord.put("adID", cursor.getInt(cursor.getColumnIndex("adID")));
                detailRecord.put("contentType", cursor.getInt(cursor.getColumnIndex("contentType")));
                // Each reported row yields two objects: operation 2002 carries tmDetailCount and
                // 2001 carries tmHomeCount. Both carry the stored userId and the current time.
                detailRecord.put("operationType", 2002);
                detailRecord.put("operationNumber", cursor.getInt(cursor.getColumnIndex("tmDetailCount")));
                detailRecord.put("operationTime", dateFormat.format(Calendar.getInstance().getTime()));

                JSONObject viewRecord = new JSONObject();
                viewRecord.put("userID", PrefsHelper.getString("userId", ""));
                viewRecord.put("adID", cursor.getInt(cursor.getColumnIndex("adID")));
                viewRecord.put("contentType", cursor.getInt(cursor.getColumnIndex("contentType")));
                viewRecord.put("operationType", 2001);
                viewRecord.put("operationNumber", cursor.getInt(cursor.getColumnIndex("tmHomeCount")));
                viewRecord.put("operationTime", dateFormat.format(Calendar.getInstance().getTime()));
                // Both objects are appended only after both were built, so a JSON error earlier
                // leaves records unchanged.
                records.put(detailRecord);
                records.put(viewRecord);
            }
            return records;
        } catch (Exception e) {
            e.printStackTrace();
            return records;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final void updateDetailCount(int szWWADID, int detailCount) {
        // Overwrites tmDetailCount on every row with this adID; a failed update is printed and
        // ignored.
        ContentValues values = new ContentValues();
        values.put("tmDetailCount", detailCount);
        try {
            database.update("lockInfoTable", values, "adID = ?", new String[]{szWWADID + ""});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void markDownloaded(String targetUrl) {
        // Sets tmIsDownload to 1 on every row whose link column for this screen size equals
        // targetUrl exactly. A URL stored only in the other column matches nothing.
        ContentValues values = new ContentValues();
        values.put("tmIsDownload", 1);
        String targetColumn;
        if (ScreenUtil.isLargeScreen()) {
            targetColumn = "adImageLinkHi";
            database.update("lockInfoTable", values, targetColumn + " = ?", new String[]{targetUrl});
        } else {
            targetColumn = "adImageLinkSd";
            database.update("lockInfoTable", values, targetColumn + " = ?", new String[]{targetUrl});
        }
    }

    public final void saveAds(ArrayList ads) {
        // Inserts or updates each ad by adID inside one transaction, so a batch is applied whole
        // or not at all.
        Cursor c = null;
        try {
            // A SQLException inside the loop skips setTransactionSuccessful, so endTransaction in
            // finally rolls back every insert and update of this call.
            database.beginTransaction();
            // The raw list is cast element by element. A non-LockInfo element throws
            // ClassCastException, which is not caught here, but finally still ends the transaction
            // and rolls it back.
            for (LockInfo ad : (ArrayList<LockInfo>) ads) {
                c = database.query("lockInfoTable", null, "adID = ?", new String[]{String.valueOf(ad.getAdID())}, null, null, null);
                // For an existing adID only display type, the three counters, name and start time
                // are rewritten. Links, weight, click data, share URL, points and the download
                // flag keep their stored values.
                if (c.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("tmDisplayType", ad.getTmDisplayType());
                    values.put("tmDetailCount", ad.getTmDetailCount());
                    values.put("tmHomeCount", ad.getTmHomeCount());
                    values.put("tmConsumeCount", ad.getTmConsumeCount());
                    values.put("adName", ad.getAdName());
                    values.put("adDisplayTimeStart", ad.getAdDisplayTimeStart());
                    database.update("lockInfoTable", values, "adID = ?", new String[]{String.valueOf(ad.getAdID())});
                } else {
                    // Positional insert with no column list. The null lets SQLite assign _id, and
                    // the seventeen values must follow the table's declared column order, which
                    // matches the order readAdItem reads.
                    database.execSQL("INSERT INTO lockInfoTable VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{
                                    ad.getTmDisplayType(),
                                    ad.getAdID(),
                                    ad.getAdName(),
                                    ad.getContentType(),
                                    ad.getAdDisplayTimeStart(),
                                    ad.getAdWeight(),
                                    ad.getAdImageLinkHi(),
                                    ad.getAdImageLinkSd(),
                                    ad.getShareUrl(),
                                    ad.getTmIsDownload(),
                                    ad.getAdClickType(),
                                    ad.getAdClickURL(),
                                    ad.getLevel1JF(),
                                    ad.getLevel2JF(),
                                    ad.getTmDetailCount(),
                                    ad.getTmHomeCount(),
                                    ad.getTmConsumeCount()});
                }
                c.close();
            }
            // Reached only when every ad in the list was written without exception.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final String getShareUrl(int szWWADID) {
        // Returns shareUrl of the first row with this adID, or null when no row matches or the
        // query throws.
        String shareUrl = null;
        Cursor cursor = null;
        try {
            cursor = database.query("lockInfoTable", null, "adID = ?", new String[]{String.valueOf(szWWADID)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return shareUrl;
    }


    public final ArrayList getExpiredAds() {
        // Like getDownloadedAds but with no download filter: every row starting before the end of
        // the current slot, downloaded rows first, then newest start first.
        ArrayList expiredAds = new ArrayList();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentStart = ceilToSlot(Calendar.getInstance().getTime());
        Cursor cursor = database.query("lockInfoTable", null, "adDisplayTimeStart < ?", new String[]{dateFormat.format(currentStart)}, null, null, "tmIsDownload DESC, adDisplayTimeStart DESC");
        while (cursor.moveToNext()) {
            LockInfo expiredAd = new LockInfo();
            readAdItem(cursor, expiredAd);
            expiredAds.add(expiredAd);
            expiredAd.getAdDisplayTimeStart();
            expiredAd.getImageLink();
        }
        cursor.close();
        return expiredAds;
    }

    public final void updateHomeCount(int szWWADID, int homeCount) {
        // Overwrites tmHomeCount on every row with this adID; errors are printed and ignored.
        ContentValues values = new ContentValues();
        values.put("tmHomeCount", homeCount);
        try {
            database.update("lockInfoTable", values, "adID = ?", new String[]{szWWADID + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void markDisplayed(String targetUrl) {
        // Marks every row whose link column for this screen size equals targetUrl as displayed
        // (type 3).
        ContentValues values = new ContentValues();
        values.put("tmDisplayType", 3);
        String targetColumn;
        if (ScreenUtil.isLargeScreen()) {
            targetColumn = "adImageLinkHi";
            database.update("lockInfoTable", values, targetColumn + " = ?", new String[]{targetUrl});
        } else {
            targetColumn = "adImageLinkSd";
            database.update("lockInfoTable", values, targetColumn + " = ?", new String[]{targetUrl});
        }
    }

    public final LockInfo getCurrentAd() {
        LockInfo ad = null;
        // The ring is filled only while the current entry is null. Once filled, later calls return
        // the cached object without touching the database until advanceQueue changes it.
        if (null == queue[currentIndex]) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -3);
            Calendar today = Calendar.getInstance();
            Date startDate = floorToSlot(calendar.getTime());
            Date endDate = ceilToSlot(today.getTime());
            int currentPos = currentIndex;
            // The other entry of the two-slot ring. For example, index 1 gives (1 + 1) % 2 = 0.
            int nextPos = (currentIndex + 1) % queue.length;
            // Looks first for images already marked displayed (type 3, downloaded) in the
            // three-day window, earliest start then highest weight. These refill the ring before
            // any new or history image is pulled.
            Cursor cursor = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "3", "1"}, null, null, "adDisplayTimeStart ASC, adWeight DESC");
            if (cursor.moveToNext()) {
                ad = new LockInfo();
                readAdItem(cursor, ad);
                // The chosen names are stored under "curr" and "next", which the purge methods
                // compare with image file names to spare those files.
                queue[currentPos] = ad;
                PrefsHelper.putString("curr", ad.getAdName());
                ad = null;
                if (cursor.moveToNext()) {
                    ad = new LockInfo();
                    readAdItem(cursor, ad);
                    queue[nextPos] = ad;
                    PrefsHelper.putString("next", ad.getAdName());
                } else {
                    // Only one displayed image exists, so the next entry comes from fetchNextAd,
                    // which may mark a new image displayed or count a history image. A default
                    // image (type 2) is the last fallback.
                    ad = fetchNextAd();
                    if (ad != null) {
                        queue[nextPos] = ad;
                        PrefsHelper.putString("next", ad.getAdName());
                    } else {
                        queue[nextPos] = findDefaultAd();
                    }
                }
            } else {
                // With no displayed image, fetchNextAd runs twice. The first call already marked
                // its new image type 3 or recorded its history id in lastId, so the second call
                // yields a different image or null.
                ad = fetchNextAd();
                if (ad != null) {
                    queue[currentPos] = ad;
                    PrefsHelper.putString("curr", ad.getAdName());
                    ad = fetchNextAd();
                    if (ad != null) {
                        queue[nextPos] = ad;
                        PrefsHelper.putString("next", ad.getAdName());
                    } else {
                        queue[nextPos] = findDefaultAd();
                    }
                } else {
                    // With nothing new or historical, both entries take the default image, which
                    // may be null. A null current entry makes the next call repeat the whole fill.
                    queue[currentPos] = findDefaultAd();
                    queue[nextPos] = findDefaultAd();
                }
            }
            if (cursor != null)
                cursor.close();
        }
        // Returns the cached entry, which can still be null when no default row exists.
        return queue[currentIndex];
    }

    /**
     * 根据adID获取图片链接
     */
    public final String getImageLink(int szWWADID) {
        // Returns the link for this device's screen size from the first row with this adID, or
        // null when no row matches or the query throws.
        String link = null;
        Cursor cursor = null;
        try {
            cursor = database.query("lockInfoTable", null, "adID = ?", new String[]{String.valueOf(szWWADID)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (ScreenUtil.isLargeScreen()) {
                    link = cursor.getString(cursor.getColumnIndex("adImageLinkHi"));
                } else {
                    link = cursor.getString(cursor.getColumnIndex("adImageLinkSd"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return link;
    }

    public final void updateConsumeCount(int szWWADID, int consumeCount) {
        // Overwrites tmConsumeCount on every row with this adID; fetchNextAd passes the previous
        // count plus one.
        ContentValues values = new ContentValues();
        values.put("tmConsumeCount", consumeCount);
        try {
            database.update("lockInfoTable", values, "adID = ?", new String[]{szWWADID + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 将图片标记为历史图，有更新时通知刷新 */
    public final void markPending(String targetImg) {
        // UiState.adsChanged is set only when a row actually matched, so the display refreshes
        // only on a real change.
        ContentValues values = new ContentValues();
        // Matches the link column for this screen size exactly, and every matching row becomes
        // history (type 0) whatever its previous type.
        values.put("tmDisplayType", 0);
        int affected = 0;
        if (ScreenUtil.isLargeScreen()) {
            affected = database.update("lockInfoTable", values, "adImageLinkHi = ?", new String[]{targetImg});
        } else {
            affected = database.update("lockInfoTable", values, "adImageLinkSd = ?", new String[]{targetImg});
        }
        if (affected != 0) {
            UiState.adsChanged = true;
        }
    }

    public final int getLevel2Points(int szWWADID) {
        // Returns level2JF only for a row with this adID whose tmDetailCount is exactly 1 and
        // whose level2JF is non-zero. Otherwise, or on error, it returns 0.
        int level2JF = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("lockInfoTable", new String[]{"level2JF"}, "adID = ? and tmDetailCount = ? and level2JF != ?", new String[]{szWWADID + "", "1", "0"}, null, null, null);
            if (cursor.moveToNext()) {
                level2JF = cursor.getInt(cursor.getColumnIndex("level2JF"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return level2JF;
    }

    public final LockInfo getNextAd() {
        // Reads the other ring entry without touching the database; it is null before getCurrentAd
        // has filled it.
        return queue[(currentIndex + 1) % queue.length];
    }

    /** 从database中删除图片链接包含该字符串的记录 */
    public final boolean deleteByImageUrl(String imageUrl) {
        // Deletes rows whose Hi or Sd link contains imageUrl anywhere, checking both columns
        // regardless of screen size.
        boolean success = false;
        try {
            String sql = "delete from lockInfoTable where adImageLinkHi like ? or adImageLinkSd like ?";
            // The argument is wrapped in %...% for LIKE, so any % or _ inside imageUrl also acts
            // as a wildcard.
            database.execSQL(sql, new Object[]{"%" + imageUrl + "%", "%" + imageUrl + "%"});
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // True means the statement ran without SQLException, even when it deleted zero rows.
        return success;
    }

    public final void advanceQueue() {
        // Fetches a fresh image into the slot being left, then moves the index. For example, queue
        // [A, B] at index 0 with fetch result C becomes [C, B] at index 1, so B is current and C
        // is next. A null fetch leaves A in place.
        LockInfo ad = fetchNextAd();
        if (ad != null) {
            queue[currentIndex] = ad;
        }
        currentIndex = (currentIndex + 1) % queue.length;
    }

    /** 为最近三天到当前时段的新图补足下载 */
    public final void prefetchDownloadedAds() {
        // Tops up downloads of new images across the same three-day window that getCurrentAd and
        // fetchNextAd draw from.
        Cursor newAdsCursor = null;
        Cursor countCursor = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int downloadedCount = 0;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -3);
            Calendar today = Calendar.getInstance();
            Date startDate = floorToSlot(calendar.getTime());
            Date endDate = ceilToSlot(today.getTime());
            // Counts new (type 1) rows in the window that are already flagged downloaded.
            countCursor = database.query("lockInfoTable", new String[]{"count(adID)"}, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "1", "1"}, null, null, null);
            if (countCursor.moveToNext()) {
                downloadedCount = countCursor.getInt(0);
            }
            // For example, one downloaded new image gives 2 - 1 = 1, so only the first
            // undownloaded row is handled. Two or more return at once.
            int remaining = queueLength - downloadedCount;
            if (remaining <= 0) {
                return;
            }
            newAdsCursor = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "1", "0"}, null, null, "adDisplayTimeStart ASC, adWeight DESC");
            // Undownloaded new rows in the window are taken earliest start first, then highest
            // weight.
            while ((remaining > 0) && newAdsCursor.moveToNext()) {
                LockInfo ad = new LockInfo();
                readAdItem(newAdsCursor, ad);
                --remaining;
                // Each handled row uses up one unit of remaining, whether its file already existed
                // and is only flagged or a download is started.
                if (imageFileExists(ad.getImageLink())) {
                    markDownloaded(ad.getImageLink());
                } else {
                    // Passes the link to ImageLoader.download with a LockImageCallback that holds
                    // this cache.
                    ImageLoader.download(ad.getImageLink(), new LockImageCallback(this));
                }
            }
        } catch (Exception e) {
            // 数据库都查询不到---直接不需要处理了
            e.printStackTrace();
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
            if (newAdsCursor != null) {
                newAdsCursor.close();
            }
        }
    }

    /** 按当前时段依次查找正在显示的图、新图、本时区历史图，取第一张图片文件存在的；都没有返回null */
    public final LockInfo selectAdToShow() {
        // Works on the current slot only, [floor(now), ceil(now)), unlike the three-day window
        // used by the queue methods.
        Cursor shownCursor = null;
        Cursor newCursor = null;
        Cursor historyCursor = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            Date startDate = floorToSlot(calendar1.getTime());
            Date endDate = ceilToSlot(calendar2.getTime());
            // Displayed images come first. Only the heaviest displayed row is tried; if its file
            // is missing the search moves on to new images.
            shownCursor = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "3", "1"}, null, null, "adWeight DESC");
            if (shownCursor.moveToNext()) {
                LockInfo shownAd = new LockInfo();
                readAdItem(shownCursor, shownAd);
                if (imageFileExists(shownAd.getImageLink())) {
                    return shownAd;
                }
            }
            // Next, any downloaded new image in this slot, heaviest first, whose file exists.
            newCursor = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "1", "1"}, null, null, "adWeight DESC");
            while (newCursor.moveToNext()) {
                LockInfo newAd = new LockInfo();
                readAdItem(newCursor, newAd);
                if (imageFileExists(newAd.getImageLink())) {
                    return newAd;
                }
            }
            // Last, downloaded history images in this slot, least used first, then heaviest.
            historyCursor = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "0", "1"}, null, null, "tmConsumeCount ASC, adWeight DESC");
            while (historyCursor.moveToNext()) {
                LockInfo historyAd = new LockInfo();
                readAdItem(historyCursor, historyAd);
                if (imageFileExists(historyAd.getImageLink())) {
                    return historyAd;
                }
            }
            // Read-only: unlike fetchNextAd, it changes no display type or counter.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (newCursor != null) {
                newCursor.close();
            }
            if (historyCursor != null) {
                historyCursor.close();
            }
            if (shownCursor != null) {
                shownCursor.close();
            }
        }
    }

    /** 将所有历史图的展示次数置为1 */
    public final void resetConsumeCounts() {
        try {
            // Sets the use count of every history row to 1. findHistoricalAd's least-used ordering
            // then falls back to earliest start and lowest weight.
            ContentValues values = new ContentValues();
            values.put("tmConsumeCount", 1);
            database.update("lockInfoTable", values, "tmDisplayType = ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 将当前时段以前或已展示过的显示中图片转为历史图，并清理过期图片 */
    @SuppressLint("SimpleDateFormat")
    public final void clearHistory() {
        try {
            // Displayed rows (type 3) become history (type 0) when they start before the current
            // slot or have been shown at least once. UiState.adsChanged is raised only when some
            // row changed. A database error returns before purgeOldRecords runs.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //当前时间
            Date now = Calendar.getInstance().getTime();

            //将当前时段以前或已展示过的图转为历史图
            String curIntervalStartTime = dateFormat.format(floorToSlot(now));
            ContentValues values = new ContentValues();
            values.put("tmDisplayType", 0);
            // For example, at 11:30 in four-slot mode the slot start is 10:00:00. A displayed row
            // starting at 09:00 becomes history, while one starting at 10:00 with tmConsumeCount 0
            // stays displayed.
            int updated = database.update("lockInfoTable", values, "(adDisplayTimeStart < ? or tmConsumeCount >= ?)  and tmDisplayType = ?", new String[]{curIntervalStartTime, "1", "3"});
            if (updated != 0) {
                //有更新时通知刷新图片
                UiState.adsChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //顺便清理过期图片
        purgeOldRecords();
    }


    /** 查找待下载的图片并下载 */
    @SuppressLint("SimpleDateFormat")
    public final void prefetchImages() {
        // Tops up downloads for the current slot to targetCount and then, if still short, from
        // later slots.
        Cursor slotCursor = null;
        Cursor laterCursor = null;
        Cursor countCursor = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Calendar calendar = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // The window is the current slot only, [floor(now), ceil(now)).
            Date startDate = floorToSlot(calendar.getTime());
            Date endDate = ceilToSlot(today.getTime());

            //获取当前展示时区已下载的数量
            countCursor = database.query("lockInfoTable", new String[]{"count(adID)"}, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "1", "1"}, null, null, null);
            int downloadedCount = 0;
            if (countCursor.moveToNext()) {
                downloadedCount = countCursor.getInt(0);
            }

            //需要填充的数量
            int need = targetCount - downloadedCount;
            // For example, zero downloaded images gives need = 2. If the slot holds one
            // undownloaded new row, need drops to 1 and the later-slot query supplies the rest.
            if (need <= 0) {
                // 当前时区已下载的图片的量足够-直接不需要处理了
                if (countCursor != null) {
                    countCursor.close();
                }
                return;
            }

            // Undownloaded new rows in this slot, heaviest first. Each one uses up one unit of
            // need, whether it is only flagged or a download is started.
            slotCursor = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and adDisplayTimeStart < ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(startDate), dateFormat.format(endDate), "1", "0"}, null, null, "adWeight DESC");
            while ((need > 0) && slotCursor.moveToNext()) {
                LockInfo ad = new LockInfo();
                readAdItem(slotCursor, ad);
                --need;
                if (imageFileExists(ad.getImageLink())) {
                    markDownloaded(ad.getImageLink());
                } else {
                    ImageLoader.download(ad.getImageLink(), new ToolImageCallback(this));
                }
            }

            // Returns before the later-slot query once the current slot can be covered.
            if (need <= 0) {
                // 下载够了
                if (countCursor != null) {
                    countCursor.close();
                }
                if (slotCursor != null) {
                    slotCursor.close();
                }
                return;
            }

            // 当前时段不够时，从之后时段的新图中补足
            laterCursor = database.query("lockInfoTable", null, "adDisplayTimeStart >= ? and tmDisplayType = ? and tmIsDownload = ?", new String[]{dateFormat.format(endDate), "1", "0"}, null, null, "adDisplayTimeStart ASC, adWeight DESC");
            // Later slots mean rows starting at or after this slot's end, earliest first, so the
            // nearest upcoming images are handled before more distant ones.
            while ((need > 0) && laterCursor.moveToNext()) {
                LockInfo ad = new LockInfo();
                readAdItem(laterCursor, ad);
                --need;
                if (imageFileExists(ad.getImageLink())) {
                    markDownloaded(ad.getImageLink());
                } else {
                    // Downloads for later slots use a ThumbnailImageCallback, while current-slot
                    // downloads use a ToolImageCallback.
                    ImageLoader.download(ad.getImageLink(), new ThumbnailImageCallback(this));
                }
            }
        } catch (Exception e) {
            // 数据库都查询不到---直接不需要处理了
            e.printStackTrace();
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
            if (slotCursor != null) {
                slotCursor.close();
            }
            if (laterCursor != null) {
                laterCursor.close();
            }
        }
    }

    /** 清理过期的历史记录和图片 */
    public final void purgeOldRecords() {
        try {
            // One formatter is shared by both purges, and any exception from either one is printed
            // and swallowed here.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The seven-day purge must run first. Its rows are also at or before the one-day
            // cutoff, so running purgeTwoDaysOld first would delete those rows and leave
            // purgeWeekOld no file names to remove from external storage.
            purgeWeekOld(dateFormat);
            purgeTwoDaysOld(dateFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取新图的数量 */
    public final int countDownloadedAds() {
        // Counts every new (type 1) row, whether downloaded or not and whatever its start time;
        // returns 0 on error.
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("lockInfoTable", new String[]{"count(adID)"}, "tmDisplayType = ?", new String[]{"1"}, null, null, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            // 数据库都查询不到---直接不需要处理了
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /** 查找展示时间最近且已下载的历史图；没有返回null */
    public final LockInfo findPlayableAd() {
        // Newest history row first; returns the first one flagged downloaded whose file exists.
        // There is no catch, so a database error propagates to the caller after the cursor is
        // closed.
        Cursor c = null;
        try {
            // No time window here, so history rows of any age up to their purge are eligible.
            c = database.query("lockInfoTable", null, "tmDisplayType = ?", new String[]{"0"}, null, null, "adDisplayTimeStart DESC");
            while (c.moveToNext()) {
                LockInfo ad = new LockInfo();
                readAdItem(c, ad);
                if (ad.getTmIsDownload() == 1 && imageFileExists(ad.getImageLink())) {
                    return ad;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    public final LockInfo findDefaultAd() {
        // Returns the first default (type 2) row, or null when none exists. With no ORDER BY,
        // SQLite decides which row that is when several exist.
        Cursor cursor = database.query("lockInfoTable", null, "tmDisplayType = ?", new String[]{"2"}, null, null, null);
        if (cursor.moveToNext()) {
            LockInfo ad = new LockInfo();
            readAdItem(cursor, ad);
            cursor.close();
            return ad;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /** 遍历所有广告数据，拼出调试信息 */
    public final void logAllRecords() {
        Cursor cursor = database.query("lockInfoTable", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String adId = "adID = " + cursor.getString(cursor.getColumnIndex("adID"));
            String displayTime = "adDisplayTimeStart = " + cursor.getString(cursor.getColumnIndex("adDisplayTimeStart"));
            String displayType = "tmDisplayType = " + cursor.getString(cursor.getColumnIndex("tmDisplayType"));
            String isDownload = "tmIsDownload = " + cursor.getString(cursor.getColumnIndex("tmIsDownload"));
            String consumeCount = "tmConsumeCount = " + cursor.getString(cursor.getColumnIndex("tmConsumeCount"));
            String weight = "adWeight = " + cursor.getString(cursor.getColumnIndex("adWeight"));
        }
        cursor.close();
    }

    public final boolean resetCounters() {
        // Sets both counters to -1 on every history row, which removes those rows from
        // buildOperationRecords until counts are written again.
        boolean success = false;
        int resetted = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("tmDetailCount", -1);
            values.put("tmHomeCount", -1);
            resetted = database.update("lockInfoTable", values, "tmDisplayType = ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True only when at least one row changed; an exception leaves resetted at 0 and gives
        // false.
        if (resetted != 0) {
            success = true;
        }
        return success;
    }

    /** 查询adID最大的记录的开始显示时间 */
    public final String getLatestStartTime() {
        // Returns adDisplayTimeStart of the row with the largest adID, or null when there is none.
        String startTime = null;
        int adID = 0;
        Cursor maxIdCursor = database.query("lockInfoTable", new String[]{"max(adID)"}, null, null, null, null, null);
        if (maxIdCursor.moveToNext()) {
            adID = maxIdCursor.getInt(0);
        }
        maxIdCursor.close();
        // An adID of 0 is treated as no record, and the second query is skipped.
        if (adID != 0) {
            Cursor startCursor = null;
            try {
                startCursor = database.query("lockInfoTable", new String[]{"adDisplayTimeStart"}, "adID = ?", new String[]{adID + ""}, null, null, null);
                if (startCursor.moveToFirst()) {
                    startTime = startCursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (startCursor != null) {
                    startCursor.close();
                }
            }
        }
        return startTime;
    }

    public final void deleteHidden() {
        try {
            // Deletes every history and new row (tmDisplayType 0 or 1, and any lower value),
            // keeping default and displayed rows; errors are printed and ignored.
            database.delete("lockInfoTable", "tmDisplayType <= ?", new String[]{"1"});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
