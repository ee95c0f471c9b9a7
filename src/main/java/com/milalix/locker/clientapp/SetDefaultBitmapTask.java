package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

/*
 * Sets the decoded default bitmap on the ImageView; posted to the UI thread
 * via View.post.
 */
final class SetDefaultBitmapTask implements Runnable {
    private final ImageView view;
    private final Bitmap bitmap;
    
    final DefaultImageLoader loader;
    
    /**
     * loader is only stored. run uses just view and bitmap.
     */
    SetDefaultBitmapTask(DefaultImageLoader loader,ImageView view, Bitmap bitmap) {
    	
    	this.loader = loader;
    	
        this.view = view;
        
        this.bitmap = bitmap;
    }

    /*
     * This method runs on the UI thread. Sets the contents of the ImageView to
     * the incoming Bitmap.
     */
    @Override
    public void run() {
        // view is non-null because DefaultImageLoader posts this task only when its target is
        // non-null.
        view.setImageBitmap(bitmap);
    }
}
