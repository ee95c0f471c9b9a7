/*
 * Decodes the lock_default drawable on a background thread into a square thumbnail sized for one
 * HistoriesAdapter cell. It posts the thumbnail to the target ImageView through
 * SetDefaultBitmapTask and stores it in UiState.bitmapCache, keyed by the resource id as a string.
 * HistoriesAdapter.loadDefaultBitmap starts it only when that key is missing from the cache, so
 * later cells read the cached bitmap instead.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.milalix.locker.R;

final class DefaultImageLoader extends Thread{

	final HistoriesAdapter adapter;
	
	private final ImageView target;
    private final int resId = R.drawable.lock_default;
    
    DefaultImageLoader(HistoriesAdapter adapter, ImageView imageView) {
    	
    	super();
    	
    	this.adapter = adapter;
    	
        target = imageView;
    	
    }
    
    /**
     * After the thread is started, run() starts creating a thumbnail of the
     * resource specified in resId.
     */
    public final void run() {
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// The first pass reads only the size. The sample size is the larger whole-number ratio of
    	// that size to the adapter's reqHeight and reqWidth, raised to at least 1. For example, a
    	// 400x600 image against 120 gives max(600/120, 400/120) = max(5, 3) = 5.
    	options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(adapter.context.getResources(), resId, options);
        options.inJustDecodeBounds = false;
        int heightRatio = options.outHeight / adapter.reqHeight;
        if (heightRatio <= 0)
        	heightRatio = 1;
        int widthRatio = options.outWidth / adapter.reqWidth;
        if (widthRatio <= 0)
        	widthRatio = 1;
        options.inSampleSize = Math.max(heightRatio, widthRatio);
    	
        Bitmap bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), resId, options);
    	if(bitmap != null){
    		int width = bitmap.getWidth();
        	int height = bitmap.getHeight();
    		if(height > width){
    			bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
    		}else if(height < width){
    			bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
    		}
    		
    		if (target != null) {
                target.post(new SetDefaultBitmapTask(this,target,bitmap));
            }
    		
    		UiState.bitmapCache.put("" + resId, bitmap);
    	}
    	
    }
	
}
