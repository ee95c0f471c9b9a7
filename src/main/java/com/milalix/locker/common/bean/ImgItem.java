/*
 * Holds one image choice as a code, a value and a checked flag; toString prints all three, using
 * the labels ImgCode and ImgValue.
 */
package com.milalix.locker.common.bean;

public final class ImgItem {
    public String imgCode;
    public String imgValue;
    public boolean isChecked;
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ImgItem [ImgCode=");
        sb.append(imgCode);
        sb.append(", ImgValue=");
        sb.append(imgValue);
        sb.append(", isChecked=");
        sb.append(isChecked);
        sb.append("]");
        return sb.toString();
    }
}
