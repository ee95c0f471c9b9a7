/*
 * Drives a media scan of the fragment's photo directory. When the fragment's scanner connects, it
 * asks for the directory to be scanned. When the scan completes, it disconnects and lets the
 * fragment refresh. Errors in either step are printed and do not stop the flow.
 */
package com.milalix.locker.clientapp;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    final ImageQueueFragment fragment;

    MediaScanClient(ImageQueueFragment imagequeuefragment) {
        fragment = imagequeuefragment;
    }

    @Override
    public final void onMediaScannerConnected() {
        try
        {
            fragment.scanner.scanFile(fragment.photoDir.toString(), null);
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        try
        {
            if (fragment.scanner.isConnected())
            {
                fragment.scanner.disconnect();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Runs even if the disconnect threw.
        fragment.refreshIfDirty();
    }
}
