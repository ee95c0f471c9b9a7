/*
 * Groups a list of image items under a collection code and value, and prints the group together
 * with every item it holds.
 */
package com.milalix.locker.common.bean;

import java.util.List;

public final class ImgCollectionItem {
    public String collectionCode;
    public String collectionValue;
    /**
     * The list is raw, but toString casts each element to ImgItem, so it must only hold ImgItem
     * objects.
     */
    public List imgItems = null;
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The null test sits in the loop condition, so a null list prints as an empty run, not an
        // exception.
        for(int i=0;imgItems != null && i<imgItems.size();i++){
            sb.append(((ImgItem)imgItems.get(i)).toString());
        }
        return "ImgCollectionItem [collectionCode=" + collectionCode + ", collectionValue=" + collectionValue
                + ", imgItems=" + sb.toString() + "]";
    }
}
