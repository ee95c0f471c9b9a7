/*
 * Mutable holder for one ad record: a row id, the ad's name, content and display type, start time,
 * weight, two image links, share and click URLs and several integer counters. Its fields, apart
 * from tmShareCount, carry the names of lockInfoTable's columns in LockInfoDbHelper, but the class
 * does no database work itself and is filled through its setters. Every setter stores its argument
 * unchanged and every getter returns its field as is, so no range or null checks happen here.
 * getImageLink is the one method that chooses between fields.
 */
package com.milalix.locker.common.ad;

import com.milalix.locker.common.util.ScreenUtil;

public final class LockInfo
{
    /** The row's _id in its table. */
    private int id;

    public final int getId()
    {
        return this.id;
    }

    /**
     * Stores the id without checking it; a new instance reports 0 until this is called.
     */
    public final void setId(int id)
    {
        this.id = id;
    }

    /**
     * Ints start at 0 and strings at null until their setter runs, so a partly filled record reads
     * back those defaults.
     */
    private int adID;
    private int tmDetailCount;
    private int contentType;
    private int tmHomeCount;
    private int tmDisplayType;
    private int tmIsDownload;
    private int tmConsumeCount;
    private int level2JF;
    private int adClickType;
    /**
     * lockInfoTable has no tmShareCount column, so this stays 0 until setTmShareCount is called.
     */
    private int tmShareCount;
    private int level1JF;
    private int adWeight;
    private String adName;
    private String adClickURL;
    /**
     * Kept as text; nothing here parses it or checks it as a time.
     */
    private String adDisplayTimeStart;
    /**
     * Two image URLs for the same ad; getImageLink returns one of them depending on screen size.
     */
    private String adImageLinkHi;
    private String adImageLinkSd;
    private String shareUrl;

    public final int getTmDisplayType()
    {
        return this.tmDisplayType;
    }

    public final void setTmDisplayType(int tmDisplayType)
    {
        this.tmDisplayType = tmDisplayType;
    }

    public final void setAdName(String adName)
    {
        this.adName = adName;
    }

    public final int getAdID()
    {
        return this.adID;
    }

    public final void setAdID(int adID)
    {
        this.adID = adID;
    }

    public final void setAdDisplayTimeStart(String adDisplayTimeStart)
    {
        this.adDisplayTimeStart = adDisplayTimeStart;
    }

    public final int getContentType()
    {
        return this.contentType;
    }

    public final void setContentType(int contentType)
    {
        this.contentType = contentType;
    }

    public final void setAdImageLinkHi(String adImageLinkHi)
    {
        this.adImageLinkHi = adImageLinkHi;
    }

    public final String getAdName()
    {
        return this.adName;
    }

    public final void setAdWeight(int adWeight)
    {
        this.adWeight = adWeight;
    }

    public final void setAdImageLinkSd(String adImageLinkSd)
    {
        this.adImageLinkSd = adImageLinkSd;
    }

    public final int getAdWeight()
    {
        return this.adWeight;
    }

    public final void setAdClickType(int adClickType)
    {
        this.adClickType = adClickType;
    }

    public final void setShareUrl(String shareUrl)
    {
        this.shareUrl = shareUrl;
    }

    public final String getAdDisplayTimeStart()
    {
        return this.adDisplayTimeStart;
    }

    public final void setTmIsDownload(int tmIsDownload)
    {
        this.tmIsDownload = tmIsDownload;
    }

    public final void setAdClickURL(String adClickURL)
    {
        this.adClickURL = adClickURL;
    }

    public final int getAdClickType()
    {
        return this.adClickType;
    }

    public final void setLevel1JF(int level1JF)
    {
        this.level1JF = level1JF;
    }

    public final String getAdImageLinkHi()
    {
        return this.adImageLinkHi;
    }

    public final void setLevel2JF(int level2JF)
    {
        this.level2JF = level2JF;
    }

    public final String getAdImageLinkSd()
    {
        return this.adImageLinkSd;
    }

    public final void setTmDetailCount(int tmDetailCount)
    {
        this.tmDetailCount = tmDetailCount;
    }

    public final String getShareUrl()
    {
        return this.shareUrl;
    }

    public final void setTmHomeCount(int tmHomeCount)
    {
        this.tmHomeCount = tmHomeCount;
    }

    public final int getTmIsDownload()
    {
        return this.tmIsDownload;
    }

    public final void setTmConsumeCount(int tmConsumeCount)
    {
        this.tmConsumeCount = tmConsumeCount;
    }

    public final int getLevel1JF()
    {
        return this.level1JF;
    }

    public final void setTmShareCount(int tmShareCount)
    {
        this.tmShareCount = tmShareCount;
    }

    public final String getAdClickURL()
    {
        return this.adClickURL;
    }

    public final int getLevel2JF()
    {
        return this.level2JF;
    }

    public final int getTmDetailCount()
    {
        return this.tmDetailCount;
    }

    public final int getTmHomeCount()
    {
        return this.tmHomeCount;
    }

    public final int getTmConsumeCount()
    {
        return this.tmConsumeCount;
    }

    public final int getTmShareCount()
    {
        return this.tmShareCount;
    }

    /**
     * Returns adImageLinkHi when ScreenUtil.isLargeScreen() is true and adImageLinkSd otherwise.
     * The other link is never used as a fallback: if only adImageLinkSd was set and the screen
     * counts as large, the result is null.
     */
    public final String getImageLink()
    {
        return ScreenUtil.isLargeScreen() ? this.adImageLinkHi : this.adImageLinkSd;
    }
}
