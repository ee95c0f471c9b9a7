/*
 * Plain data record for one toolbar entry. The key is either a built-in tool name or, for saved
 * apps, a package name that pairs with className to form an activity component; deletable controls
 * the delete icon.
 */
package com.milalix.locker.screenlocker;

public final class ToolItem {
    
    public final String getClassName() {
        return className;
    }

    public final void setClassName(String className) {
        this.className = className;
    }

    public final void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    private String className;
    
    public final boolean isDeletable() {
        return deletable;
    }



    private boolean deletable;
    private String key;
}
