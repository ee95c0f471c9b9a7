/*
 * Extends BaseResult with a raw list of history groups; toString emits the base class's text first
 * and then the list's own string form, with no separator between the two.
 */
package com.milalix.locker.common.bean;

import java.util.ArrayList;

public final class Histories extends BaseResult{
    public ArrayList historiesGroups;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("Histories [historiesGroups=");
        sb.append(historiesGroups);
        sb.append("]");
        
        return sb.toString();
    }
}
