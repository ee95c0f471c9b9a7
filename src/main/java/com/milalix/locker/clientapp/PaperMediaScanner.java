/*
 * Runs a media scan of the wallpaper directory for MoreFragmentSetLockPaper. Once the scanner held
 * in paper.mediaScanner connects, it scans paper.paperDir. When the scan completes, it disconnects
 * and calls updatePaper. These callbacks only fire after connect has been called on that scanner.
 */
package com.milalix.locker.clientapp;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 媒体扫描事件处理
 * 
 */
final class PaperMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    
    final MoreFragmentSetLockPaper paper;
    
    PaperMediaScanner(MoreFragmentSetLockPaper paper) {
        this.paper = paper;
    }

    /**
	 * 客服端连接服务器端 
	 */
    @Override
    public final void onMediaScannerConnected() {
    	try {
    		// A null MIME type lets the scanner infer the type from the path's extension.
    		paper.mediaScanner.scanFile(paper.paperDir.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
	 * 媒体扫描结束后回调
	 */
    @Override
    public final void onScanCompleted(String path, Uri uri) {
    	try {
    		if (paper.mediaScanner.isConnected()) {
        		// 断开扫描器;
        		paper.mediaScanner.disconnect();
        	} 
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Runs even if disconnecting threw, because that exception is only logged.
    	paper.updatePaper();
    }
}
