/*
 * Holds one province option as a code and a value; toString prints both as "ProvinceItem
 * [provinceCode=..., provinceValue=...]".
 */
package com.milalix.locker.common.bean;

public class ProvinceItem {
    public String provinceCode;
    public String provinceValue;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProvinceItem [provinceCode=");
        sb.append(provinceCode);
        sb.append(", provinceValue=");
        sb.append(provinceValue);
        sb.append("]");
        return sb.toString();
    }
}
