/*
 * Holds one age option as a code string and a value string; toString renders both as "AgesItem
 * [ageCode=..., ageValue=...]", printing null for a field that was never set.
 */
package com.milalix.locker.common.bean;

public class AgesItem {
    public String ageCode;
    public String ageValue;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AgesItem [ageCode=");
        sb.append(ageCode);
        sb.append(", ageValue=");
        sb.append(ageValue);
        sb.append("]");
        return sb.toString();
    }
}
