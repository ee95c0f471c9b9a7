/*
 * Holds a fixed file path and title for one status picture in the local grid. The path is used to
 * load, open and delete the file, and both fields are written to preferences after a delete.
 */
package com.milalix.locker.clientapp;

public final class LocalGridItem {

    private String path;
    private String title;

    public LocalGridItem(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public final String getPath() {
        return path;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("LocalGridItem [path=").append(path).append(", title=").append(title).append("]").toString();
    }
}
