/*
 * Holds one history entry as plain public fields and renders them all in a single line through
 * toString.
 */
package com.milalix.locker.common.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object can go through Java serialization
 * with no further changes.
 */
public final class HistoriesGroupItem implements Serializable{
    public int itemId;
    public int contentType;
    public String imgLocalPath;
    public String adImageLink;
    public String clickUrl;
    public boolean isChecked;
    public int adClickType;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The label spells itemid in lower case, although the field is itemId; any code that reads
        // this text back must match that spelling.
        sb.append("HistoriesGroupItem [itemid=");
        sb.append(itemId);
        sb.append(", contentType=");
        sb.append(contentType);
        sb.append(", imgLocalPath=");
        sb.append(imgLocalPath);
        sb.append(", adImageLink=");
        sb.append(adImageLink);
        sb.append(", clickUrl=");
        sb.append(clickUrl);
        sb.append(", isChecked=");
        sb.append(isChecked);
        sb.append(", adClickType=");
        sb.append(adClickType);
        sb.append("]");
        return sb.toString();
    }
}
