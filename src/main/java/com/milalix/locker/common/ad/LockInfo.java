package com.milalix.locker.common.ad;

import com.milalix.locker.common.util.ScreenUtil;

/**
 * Plain holder for one row of lockInfoTable, with one field per column. The setters do no
 * checking.
 */
public final class LockInfo
{
    /** The row's _id in its table. */
    private int id;

    public final int getId()
    {
        return this.id;
    }

    public final void setId(int paramInt)
    {
        this.id = paramInt;
    }

    private int adID;
    private int tmDetailCount;
    private int contentType;
    private int tmHomeCount;
    private int tmDisplayType;
    private int tmIsDownload;
    private int tmConsumeCount;
    private int level2JF;
    private int adClickType;
    private int tmShareCount;
    private int level1JF;
    private int adWeight;
    /**
     * String fields stay null until set and int fields stay 0.
     */
    private String adName;
    private String adClickURL;
    private String adDisplayTimeStart;
    private String adImageLinkHi;
    private String adImageLinkSd;
    private String shareUrl;

    public final int getTmDisplayType()
    {
        return this.tmDisplayType;
    }

    public final void setTmDisplayType(int paramInt)
    {
        this.tmDisplayType = paramInt;
    }

    public final void setAdName(String paramString)
    {
        this.adName = paramString;
    }

    public final int getAdID()
    {
        return this.adID;
    }

    public final void setAdID(int paramInt)
    {
        this.adID = paramInt;
    }

    public final void setAdDisplayTimeStart(String paramString)
    {
        this.adDisplayTimeStart = paramString;
    }

    public final int getContentType()
    {
        return this.contentType;
    }

    public final void setContentType(int paramInt)
    {
        this.contentType = paramInt;
    }

    public final void setAdImageLinkHi(String paramString)
    {
        this.adImageLinkHi = paramString;
    }

    public final String getAdName()
    {
        return this.adName;
    }

    public final void setAdWeight(int paramInt)
    {
        this.adWeight = paramInt;
    }

    public final void setAdImageLinkSd(String paramString)
    {
        this.adImageLinkSd = paramString;
    }

    public final int getAdWeight()
    {
        return this.adWeight;
    }

    public final void setAdClickType(int paramInt)
    {
        this.adClickType = paramInt;
    }

    public final void setShareUrl(String paramString)
    {
        this.shareUrl = paramString;
    }

    public final String getAdDisplayTimeStart()
    {
        return this.adDisplayTimeStart;
    }

    public final void setTmIsDownload(int paramInt)
    {
        this.tmIsDownload = paramInt;
    }

    public final void setAdClickURL(String paramString)
    {
        this.adClickURL = paramString;
    }

    public final int getAdClickType()
    {
        return this.adClickType;
    }

    public final void setLevel1JF(int paramInt)
    {
        this.level1JF = paramInt;
    }

    public final String getAdImageLinkHi()
    {
        return this.adImageLinkHi;
    }

    public final void setLevel2JF(int paramInt)
    {
        this.level2JF = paramInt;
    }

    public final String getAdImageLinkSd()
    {
        return this.adImageLinkSd;
    }

    public final void setTmDetailCount(int paramInt)
    {
        this.tmDetailCount = paramInt;
    }

    public final String getShareUrl()
    {
        return this.shareUrl;
    }

    public final void setTmHomeCount(int paramInt)
    {
        this.tmHomeCount = paramInt;
    }

    public final int getTmIsDownload()
    {
        return this.tmIsDownload;
    }

    public final void setTmConsumeCount(int paramInt)
    {
        this.tmConsumeCount = paramInt;
    }

    public final int getLevel1JF()
    {
        return this.level1JF;
    }

    public final void setTmShareCount(int paramInt)
    {
        this.tmShareCount = paramInt;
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
     * Picks the Hi link on large screens and the Sd link otherwise. The result is null if the
     * chosen link was never set, even when the other one was.
     */
    public final String getImageLink()
    {
        return ScreenUtil.isLargeScreen() ? this.adImageLinkHi : this.adImageLinkSd;
    }
}
