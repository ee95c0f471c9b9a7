package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.widget.ImageView;

/*
 * Sets the decoded file bitmap on the ImageView; posted to the UI thread
 * via View.post.
 */
final class SetFileBitmapTask implements Runnable {
    private final ImageView view;
    private final Bitmap bitmap;
    
    final FileImageLoader loader;
    
    /**
     * loaderThread is only stored. run uses just view and bitmap.
     */
    SetFileBitmapTask(FileImageLoader loaderThread,ImageView view, Bitmap bitmap) {
    	
    	this.loader = loaderThread;
    	
        this.view = view;
        
        this.bitmap = bitmap;
        
    }
    

    /*
     * This method runs on the UI thread. Sets the contents of the ImageView to
     * the incoming Bitmap.
     */
    @Override
    public void run() {
        // view is non-null because FileImageLoader posts this task only when its target is
        // non-null.
        view.setImageBitmap(bitmap);
    }
}
