/*
 * Stores timed ad entries in the SQLite table lockInfoTimerTable and moves them through a
 * lifecycle keyed on tmDisplayType. saveAdList merges incoming lists by adID, and
 * downloadPendingImages fetches images for live rows (tmDisplayType 1) that are not yet
 * downloaded. getCurrentAd then serves the highest-weighted live, downloaded row whose time window
 * covers the given moment. cleanHistory sets rows to 0 once they were counted or expired, and
 * clearOldData deletes 0 rows and their image files after one and seven days. buildOperationLogs
 * reports counts of 0 rows, and resetCounts sets those counts to -1 so they stop matching that
 * report.
 */
package com.milalix.locker.common.ad;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.milalix.locker.clientapp.UiState;
import com.milalix.locker.common.image.ImageLoader;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.ScreenUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdTimerDatabase {
    /**
     * Process-wide single instance; the first caller's Context decides which database helper is
     * built, and later Contexts are ignored.
     */
    private static AdTimerDatabase instance;
    /**
     * One writable handle opened in the constructor and kept for the life of the instance; every
     * method below uses it and none closes it.
     */
    private SQLiteDatabase db;
    private LockInfoDbHelper helper;

    private AdTimerDatabase(Context context) {
        this.helper = new LockInfoDbHelper(context);
        this.db = this.helper.getWritableDatabase();
    }

    /**
     * Lazily creates the shared instance; there is no synchronization, so callers on several
     * threads share whatever instance the check-then-assign produces.
     */
    public static AdTimerDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AdTimerDatabase(context);
        }
        return instance;
    }

    /**
     * Copies every column of the current row into lockInfo by name; the cursor must come from a
     * query with a null projection, because getColumnIndex returns -1 for a column that is not in
     * the result.
     */
    private static void fillAdInfo(Cursor cursor, LockTimerInfo lockInfo) {
        lockInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        lockInfo.setTmDisplayType(cursor.getInt(cursor.getColumnIndex("tmDisplayType")));
        lockInfo.setAdID(cursor.getInt(cursor.getColumnIndex("adID")));
        lockInfo.setAdName(cursor.getString(cursor.getColumnIndex("adName")));
        lockInfo.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
        lockInfo.setAdDisplayTimeStart(cursor.getString(cursor.getColumnIndex("adDisplayTimeStart")));
        lockInfo.setAdDisplayTimeEnd(cursor.getString(cursor.getColumnIndex("adDisplayTimeEnd")));
        lockInfo.setAdWeight(cursor.getInt(cursor.getColumnIndex("adWeight")));
        lockInfo.setAdImageLinkHi(cursor.getString(cursor.getColumnIndex("adImageLinkHi")));
        lockInfo.setAdImageLinkSd(cursor.getString(cursor.getColumnIndex("adImageLinkSd")));
        lockInfo.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
        lockInfo.setTmIsDownload(cursor.getInt(cursor.getColumnIndex("tmIsDownload")));
        lockInfo.setNoteContent(cursor.getString(cursor.getColumnIndex("noteContent")));
        lockInfo.setAdClickType(cursor.getInt(cursor.getColumnIndex("adClickType")));
        lockInfo.setAdClickURL(cursor.getString(cursor.getColumnIndex("adClickURL")));
        lockInfo.setLevel1JF(cursor.getInt(cursor.getColumnIndex("level1JF")));
        lockInfo.setLevel2JF(cursor.getInt(cursor.getColumnIndex("level2JF")));
        lockInfo.setTmDetailCount(cursor.getInt(cursor.getColumnIndex("tmDetailCount")));
        lockInfo.setTmHomeCount(cursor.getInt(cursor.getColumnIndex("tmHomeCount")));
    }

    @SuppressLint("SimpleDateFormat")
    public final void downloadPendingImages() {
        // Picks live rows (tmDisplayType 1) whose tmIsDownload is still 0, so rows already marked
        // downloaded are not fetched again.
        String selection = "tmDisplayType = ? and tmIsDownload = ?";
        String[] selectionArgs = new String[]{"1", "0"};
        Cursor cursor = null;
        try {
            cursor = this.db.query("lockInfoTimerTable", null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                LockTimerInfo lockInfo = new LockTimerInfo();
                fillAdInfo(cursor, lockInfo);
                // Starts one download per pending row; the callback gets this database instance,
                // so any follow-up write goes through the same shared handle.
                ImageLoader.download(lockInfo.getImageLink(), new TimerImageCallback(this));
            }
            // The cursor is closed on the normal path, on a caught Exception, and before
            // rethrowing any other Throwable; the later query methods use the same three-way
            // pattern.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final void logDisplayFields() {
        Cursor cursor = null;
        try {
            cursor = this.db.query("lockInfoTimerTable", null, "tmDisplayType = ?", new String[]{"1"}, null, null, null);
            while (cursor.moveToNext()) {
                String startLine = "adDisplayTimeStart = " + cursor.getString(cursor.getColumnIndex("adDisplayTimeStart"));
                String endLine = "adDisplayTimeEnd = " + cursor.getString(cursor.getColumnIndex("adDisplayTimeEnd"));
                String typeLine = "tmDisplayType = " + cursor.getString(cursor.getColumnIndex("tmDisplayType"));
                String downloadLine = "tmIsDownload = " + cursor.getString(cursor.getColumnIndex("tmIsDownload"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final int countActiveAds() {
        String selection = "tmDisplayType = ?";
        String[] selectionArgs = new String[]{"1"};
        Cursor cursor = null;
        try {
            // An aggregate query always returns exactly one row, so moveToFirst succeeds even when
            // no live rows exist; count(adID) skips rows whose adID is NULL.
            cursor = this.db.query("lockInfoTimerTable", new String[]{"count(adID)"}, selection, selectionArgs, null, null, null);
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            if (cursor != null) {
                cursor.close();
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final int getLevel2Points(int id) {
        // Returns level2JF only when tmDetailCount is exactly 1 and level2JF is non-zero. Example:
        // a row with tmDetailCount 2 yields 0, as does a missing adID or a query error.
        String selection = "adID = ? and tmDetailCount = ? and level2JF != ?";
        String[] selectionArgs = new String[]{"" + id, "1", "0"};
        Cursor cursor = null;
        try {
            cursor = this.db.query("lockInfoTimerTable", new String[]{"level2JF"}, selection, selectionArgs, null, null, null);
            int level2JF = cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("level2JF")) : 0;
            if (cursor != null) {
                cursor.close();
            }
            return level2JF;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Upserts by adID inside one transaction. Either the whole list is written or, on a
     * SQLException, endTransaction runs without setTransactionSuccessful and every row of this
     * call is rolled back.
     */
    public final void saveAdList(ArrayList adList) {
        Cursor cursor = null;
        this.db.beginTransaction();
        try {
            Iterator it = adList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LockTimerInfo lockInfo = (LockTimerInfo) it.next();
                // Looks up the existing row so the method can choose between updating it and
                // inserting a new one; one cursor is opened and closed per list item.
                cursor = this.db.query("lockInfoTimerTable", null, "adID = ?", new String[]{String.valueOf(lockInfo.getAdID())}, null, null, null);
                if (cursor.moveToFirst()) {
                    // An existing row gets only six columns refreshed. Its image links,
                    // tmIsDownload flag, weight and click data keep their stored values, so an ad
                    // sent again does not trigger a new download.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("tmDisplayType", Integer.valueOf(lockInfo.getTmDisplayType()));
                    contentValues.put("tmDetailCount", Integer.valueOf(lockInfo.getTmDetailCount()));
                    contentValues.put("tmHomeCount", Integer.valueOf(lockInfo.getTmHomeCount()));
                    contentValues.put("adName", lockInfo.getAdName());
                    contentValues.put("adDisplayTimeStart", lockInfo.getAdDisplayTimeStart());
                    contentValues.put("adDisplayTimeEnd", lockInfo.getAdDisplayTimeEnd());
                    this.db.update("lockInfoTimerTable", contentValues, "adID = ?", new String[]{String.valueOf(lockInfo.getAdID())});
                } else {
                    // A positional insert: the leading null fills _id, and the 18 values follow
                    // the same column order fillAdInfo reads. The table's column order must match
                    // this list, or values land in the wrong columns.
                    this.db.execSQL("INSERT INTO lockInfoTimerTable VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{Integer.valueOf(lockInfo.getTmDisplayType()), Integer.valueOf(lockInfo.getAdID()), lockInfo.getAdName(), Integer.valueOf(lockInfo.getContentType()), lockInfo.getAdDisplayTimeStart(), lockInfo.getAdDisplayTimeEnd(), Integer.valueOf(lockInfo.getAdWeight()), lockInfo.getAdImageLinkHi(), lockInfo.getAdImageLinkSd(), lockInfo.getShareUrl(), Integer.valueOf(lockInfo.getTmIsDownload()), lockInfo.getNoteContent(), Integer.valueOf(lockInfo.getAdClickType()), lockInfo.getAdClickURL(), Integer.valueOf(lockInfo.getLevel1JF()), Integer.valueOf(lockInfo.getLevel2JF()), Integer.valueOf(lockInfo.getTmDetailCount()), Integer.valueOf(lockInfo.getTmHomeCount())});
                }
                cursor.close();
            }
            // Commits only after every item was processed; an exception thrown partway through
            // skips this line, so the earlier items are rolled back too.
            this.db.setTransactionSuccessful();
            if (cursor != null) {
                cursor.close();
            }
            this.db.endTransaction();
        } catch (SQLException e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            this.db.endTransaction();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            this.db.endTransaction();
            throw th;
        }
    }

    /**
     * Removes history rows (tmDisplayType 0) whose start time is at or before one day ago,
     * together with their image files in the internal directory.
     */
    private void clearExpiredAds(SimpleDateFormat sdf) {
        String thirdDay;
        Calendar cal = Calendar.getInstance();
        // Calendar field 5 is Calendar.DATE, so this moves the cutoff back one day from now.
        cal.add(5, -1);
        // The resolution column is chosen by the same screen-size test as getImageLink and
        // markDownloaded, so only the files stored for this screen are targeted.
        if (ScreenUtil.isLargeScreen()) {
            thirdDay = "adImageLinkHi";
        } else {
            thirdDay = "adImageLinkSd";
        }
        List<String> files = new ArrayList<>();
        // The cutoff is formatted with the caller's yyyy-MM-dd HH:mm:ss pattern. Its fixed-width
        // fields make text order match time order: for example, a row starting on day 10 at 09:00
        // compares as less than a cutoff on day 11 at 08:00.
        Cursor cursor = this.db.query("lockInfoTimerTable", new String[]{thirdDay}, "adDisplayTimeStart <= ? and tmDisplayType = ?", new String[]{sdf.format(cal.getTime()), "0"}, null, null, null);
        String currentImage = PrefsHelper.getString("timer_curr", "");
        while (cursor.moveToNext()) {
            String link = cursor.getString(cursor.getColumnIndex(thirdDay));
            // Keeps only the part after the last slash; a link without a slash gives lastIndexOf
            // -1, and the whole link is used as the name.
            String imgName = link.substring(link.lastIndexOf("/") + 1);
            // Skips the file whose name equals the timer_curr preference, so the image recorded as
            // current is not deleted from disk even though its row is removed below.
            if (!currentImage.equals(imgName)) {
                files.add(imgName);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        deleteInternalImages(files);
        // Rows are deleted after their files, using the same cutoff and condition, so the file
        // list and the deleted rows cover the same set.
        this.db.delete("lockInfoTimerTable", "adDisplayTimeStart <= ? and tmDisplayType = ?", new String[]{sdf.format(cal.getTime()), "0"});
    }

    /**
     * Deletes each named file from the internal image directory if it exists; a failed delete is
     * ignored.
     */
    private static void deleteInternalImages(List files) {
        String dir = ImageLoader.internalDir;
        for (String imageName : (List<String>) files) {
            File f = new File(dir, imageName);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Same as clearExpiredAds but with a seven-day cutoff, and it deletes image files from the
     * external directory instead of the internal one.
     */
    private void clearWeekOldAds(SimpleDateFormat sdf) {
        String thirdDay;
        Calendar cal = Calendar.getInstance();
        cal.add(5, -7);
        if (ScreenUtil.isLargeScreen()) {
            thirdDay = "adImageLinkHi";
        } else {
            thirdDay = "adImageLinkSd";
        }
        List<String> files = new ArrayList<>();
        Cursor cursor = this.db.query("lockInfoTimerTable", new String[]{thirdDay}, "adDisplayTimeStart <= ? and tmDisplayType = ?", new String[]{sdf.format(cal.getTime()), "0"}, null, null, null);
        String currentImage = PrefsHelper.getString("timer_curr", "");
        while (cursor.moveToNext()) {
            String link = cursor.getString(cursor.getColumnIndex(thirdDay));
            String imgName = link.substring(link.lastIndexOf("/") + 1);
            if (!currentImage.equals(imgName)) {
                files.add(imgName);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        deleteSdcardImages(files);
        this.db.delete("lockInfoTimerTable", "adDisplayTimeStart <= ? and tmDisplayType = ?", new String[]{sdf.format(cal.getTime()), "0"});
    }

    /**
     * Deletes each named file from the external image directory if it exists; a failed delete is
     * ignored.
     */
    private static void deleteSdcardImages(List files) {
        String dir = ImageLoader.externalDir;
        for (String imageName : (List<String>) files) {
            File f = new File(dir, imageName);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * The seven-day pass must run first: a history row that started eight days ago also matches
     * the one-day condition. If the one-day pass ran first, that row would be gone and its
     * external image file would never be removed.
     */
    public final void clearOldData() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            clearWeekOldAds(sdf);
            clearExpiredAds(sdf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeDisplayedAds() {
        try {
            // The condition tmDisplayType <= 1 matches both live (1) and history (0) rows, so
            // every row with a type of 1 or lower is removed.
            this.db.delete("lockInfoTimerTable", "tmDisplayType <= ?", new String[]{"1"});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both counters of every history row to -1, which takes those rows out of
     * buildOperationLogs, whose query needs both counters >= 0. Returns true only when at least
     * one row changed; an exception leaves updated at 0 and returns false.
     */
    public final boolean resetCounts() {
        String selection = "tmDisplayType = ?";
        String[] selectionArgs = new String[]{"0"};
        int updated = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("tmDetailCount", -1);
            values.put("tmHomeCount", -1);
            updated = this.db.update("lockInfoTimerTable", values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated != 0;
    }

    /**
     * Overwrites tmHomeCount for every row with this adID; an unknown adID changes nothing, and
     * errors are only printed.
     */
    public final void setHomeCount(int adId, int homeCount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tmHomeCount", homeCount);
        try {
            this.db.update("lockInfoTimerTable", contentValues, "adID = ?", new String[]{"" + adId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites tmDetailCount for every row with this adID; a value of 1 or more makes
     * cleanHistory move a live row to history.
     */
    public final void setDetailCount(int adId, int detailCount) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tmDetailCount", detailCount);
        try {
            this.db.update("lockInfoTimerTable", contentValues, "adID = ?", new String[]{"" + adId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest adID in the table, whatever its display type; a query error returns 0.
     */
    private int queryMaxAdId() {
        Cursor cursor = null;
        try {
            cursor = this.db.query("lockInfoTimerTable", new String[]{"max(adID)"}, null, null, null, null, null);
            int maxAdId = cursor.moveToNext() ? cursor.getInt(0) : 0;
            if (cursor != null) {
                cursor.close();
            }
            return maxAdId;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final String getCurrentAdEndTime() {
        String endTime = null;
        // An itemid of 0 is treated as no ad, and the method then returns null without a second
        // query.
        int itemid = queryMaxAdId();
        if (itemid != 0) {
            try {
                Cursor cursor = this.db.query("lockInfoTimerTable", new String[]{"adDisplayTimeEnd"}, "adID = ?", new String[]{"" + itemid}, null, null, null);
                if (cursor.moveToFirst()) {
                    endTime = cursor.getString(0);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return endTime;
    }

    public final boolean deleteByImageName(String imageName) {
        try {
            String pattern = "%" + imageName + "%";
            // A LIKE pattern wrapped in %, so any row whose high- or standard-resolution link
            // contains imageName as a substring is deleted. Returns true whenever the statement
            // runs, even if no row matched.
            this.db.execSQL("delete from lockInfoTimerTable where adImageLinkHi like ? or adImageLinkSd like ?", new Object[]{pattern, pattern});
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves a live row to history once it was counted on home or in detail at least once, or once
     * its end time has passed. The text comparison requires getCurrentTime to use the stored time
     * format. UiState.adsChanged is set only when some row moved. Cleanup runs even if the
     * update failed.
     */
    public final void cleanHistory() {
        String currentTime = CommonUtils.getCurrentTime();
        try {
            ContentValues values = new ContentValues();
            values.put("tmDisplayType", 0);
            // Example: a live row with tmHomeCount 0, tmDetailCount 0 and an end time later than
            // currentTime stays live. Raising either count to 1 makes it match.
            String selection = "(tmHomeCount >= ? or tmDetailCount >= ? or adDisplayTimeEnd<?) and tmDisplayType = ?";
            String[] selectionArgs = {"1", "1", currentTime, "1"};
            int updated = this.db.update("lockInfoTimerTable", values, selection, selectionArgs);
            if (updated != 0) {
                UiState.adsChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearOldData();
    }

    /**
     * Returns the link column that matches the screen size for this adID, or null when no row
     * exists or the query fails.
     */
    public final String getImageLink(int adId) {
        String linkString = null;
        Cursor cursor = null;
        try {
            cursor = this.db.query("lockInfoTimerTable", null, "adID = ?", new String[]{String.valueOf(adId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (ScreenUtil.isLargeScreen()) {
                    linkString = cursor.getString(cursor.getColumnIndex("adImageLinkHi"));
                } else {
                    linkString = cursor.getString(cursor.getColumnIndex("adImageLinkSd"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return linkString;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final LockTimerInfo getCurrentAd(String now) {
        // now must use the stored yyyy-MM-dd HH:mm:ss text format so the range checks compare
        // correctly; both bounds are inclusive.
        String selection = "adDisplayTimeStart<=? and adDisplayTimeEnd>=? and tmDisplayType = ? and tmIsDownload = ?";
        String[] selectionArgs = {now, now, "1", "1"};
        LockTimerInfo lockInfo = null;
        Cursor cursor = null;
        try {
            // Sorting by adWeight DESC and taking the first row means the heaviest eligible ad
            // wins; among equal weights SQLite gives no fixed order.
            cursor = this.db.query("lockInfoTimerTable", null, selection, selectionArgs, null, null, "adWeight DESC");
            if (cursor.moveToFirst()) {
                lockInfo = new LockTimerInfo();
                fillAdInfo(cursor, lockInfo);
                // Records the served ad under timer_curr, the preference key that both cleanup
                // passes read to decide which file to spare.
                PrefsHelper.putString("timer_curr", lockInfo.getAdName());
            }
            if (cursor != null) {
                cursor.close();
            }
            return lockInfo;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns shareUrl for this adID, or null when no row exists or the query fails.
     */
    public final String getShareUrl(int adId) {
        String shareUrl = null;
        Cursor cursor = null;
        try {
            cursor = this.db.query("lockInfoTimerTable", null, "adID = ?", new String[]{String.valueOf(adId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
            }
            if (cursor != null) {
                cursor.close();
            }
            return shareUrl;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final JSONArray buildOperationLogs(JSONArray jsonArray) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Matches history rows whose counters are both >= 0, which are the rows resetCounts
            // has not yet set to -1.
            Cursor cursor = this.db.query("lockInfoTimerTable", null, "tmDetailCount >= ? and tmHomeCount >= ? and tmDisplayType = ?", new String[]{"0", "0", "0"}, null, null, null);
            // Uses if rather than a loop, so each call reports at most the first matching row and
            // adds either two objects or none.
            if (cursor.moveToNext()) {
                JSONObject showObj = new JSONObject();
                showObj.put("userID", PrefsHelper.getString("userId", ""));
                showObj.put("adID", cursor.getInt(cursor.getColumnIndex("adID")));
                showObj.put("contentType", cursor.getInt(cursor.getColumnIndex("contentType")));
                // The first object carries tmDetailCount with operationType 2002, and the second
                // carries tmHomeCount with 2001; both share the user, ad and content type fields
                // and the current time.
                showObj.put("operationType", 2002);
                showObj.put("operationNumber", cursor.getInt(cursor.getColumnIndex("tmDetailCount")));
                showObj.put("operationTime", sdf.format(Calendar.getInstance().getTime()));
                JSONObject clickObj = new JSONObject();
                clickObj.put("userID", PrefsHelper.getString("userId", ""));
                clickObj.put("adID", cursor.getInt(cursor.getColumnIndex("adID")));
                clickObj.put("contentType", cursor.getInt(cursor.getColumnIndex("contentType")));
                clickObj.put("operationType", 2001);
                clickObj.put("operationNumber", cursor.getInt(cursor.getColumnIndex("tmHomeCount")));
                clickObj.put("operationTime", sdf.format(Calendar.getInstance().getTime()));
                jsonArray.put(showObj);
                jsonArray.put(clickObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the same array the caller passed in, with entries added when a row matched.
        return jsonArray;
    }

    /**
     * Matches on full equality with the stored link column for this screen size, so imageName must
     * be the whole stored link, not just a file name. Setting tmIsDownload to 1 makes the row
     * eligible for getCurrentAd.
     */
    public final void markDownloaded(String imageName) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("tmIsDownload", 1);
            if (ScreenUtil.isLargeScreen()) {
                this.db.update("lockInfoTimerTable", contentValues, "adImageLinkHi = ?", new String[]{imageName});
            } else {
                this.db.update("lockInfoTimerTable", contentValues, "adImageLinkSd = ?", new String[]{imageName});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns adClickURL for this adID, or null when no row exists or the query fails.
     */
    public final String getClickUrl(int adId) {
        Cursor cursor = null;
        try {
            cursor = this.db.query("lockInfoTimerTable", null, "adID = ?", new String[]{String.valueOf(adId)}, null, null, null);
            String clickUrl = null;
            if (cursor != null && cursor.moveToFirst()) {
                clickUrl = cursor.getString(cursor.getColumnIndex("adClickURL"));
            }
            if (cursor != null) {
                cursor.close();
            }
            return clickUrl;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }
}
