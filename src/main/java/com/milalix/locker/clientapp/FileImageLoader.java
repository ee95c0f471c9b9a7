/*
 * Follows the same decode, crop, post and cache path as the default loader, but for an image file
 * at filePath. It reads the file's bounds, decodes the file subsampled toward the adapter's item
 * side, crops the centre square, posts it through SetFileBitmapTask and caches it under filePath.
 * HistoriesAdapter.loadBitmap starts one of these threads on each cache miss.
 */
package com.milalix.locker.clientapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

final class FileImageLoader extends Thread{
	
	final HistoriesAdapter adapter;
	
	private final ImageView target;
    private final String filePath;
    
    FileImageLoader(HistoriesAdapter adapter, String filePath, ImageView imageView) {
    	
    	super();
    	
    	this.adapter = adapter;
    	
    	this.filePath = filePath;
    	
        target = imageView;
    	
    }

    /**
     * After the thread is started, run() starts creating a thumbnail of the
     * file specified in filePath.
     */
    public final void run() {
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int heightRatio = options.outHeight / adapter.reqHeight;
        if (heightRatio <= 0)
        	heightRatio = 1;
        int widthRatio = options.outWidth / adapter.reqWidth;
        if (widthRatio <= 0)
        	widthRatio = 1;
        options.inSampleSize = Math.max(heightRatio, widthRatio);
    	
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
    	
    	if(bitmap != null){
    		int width = bitmap.getWidth();
        	int height = bitmap.getHeight();
    		// Crops the centre to a square on the shorter side. For example, a bitmap 100 wide and
    		// 160 high starts at y = (160 - 100) / 2 = 30 and keeps 100x100.
    		if(height > width){
    			bitmap = Bitmap.createBitmap(bitmap, 0, (height - width) / 2, width, width);
    		}else if(height < width){
    			bitmap = Bitmap.createBitmap(bitmap, (width - height) / 2, 0, height, height);
    		}
    		
    		if (target != null) {
                target.post(new SetFileBitmapTask(this,target,bitmap));
            }
    		
    		// Cached even when target is null, so the next lookup for this path skips decoding.
    		UiState.bitmapCache.put(filePath, bitmap);
    	}
    	
    }
}
