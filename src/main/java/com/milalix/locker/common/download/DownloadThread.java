/*
 * Downloads one URL into a file in the storage directory on its own thread and reports through a
 * DownloadHandler. run creates the handler, makes a single attempt because the loop clears running
 * at its end, and posts START, FINISH or an error message. downloadedBytes and contentLength are
 * written here and read by the handler's progress poll. cancelDownload only sets a flag that the
 * read loop checks before each read, and schedules an ERROR message.
 */
package com.milalix.locker.common.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.LocalStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;

/**
 * 下载文件的线程
 */
public final class DownloadThread extends Thread {

	private Context context;

	DownloadNotifier manager;
	/**
	 * Assigned at the start of run. cancelDownload uses it, so it needs run to have begun.
	 */
	DownloadHandler handler;
	private Handler messageHandler;
	public boolean running = false;
	private boolean cancelled = false;

	private HttpURLConnection connection;
	private InputStream inputStream;
	private FileOutputStream outputStream;

	/**
	 * This is HttpURLConnection's reported length, which is -1 when the server sends none.
	 */
	long contentLength;
	long downloadedBytes = 0;
	/**
	 * Starting at -1 means the first poll always differs from the byte count, so 0% is reported
	 * even before any bytes arrive.
	 */
	long lastReportedBytes = -1;
	// 本地SD地址
	String folderPath;
	String fileName;
	// 地址
	private String url;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            app context
	 * @param manager
	 *            download manager
	 * @param fileName
	 *            file name.
	 * @param url
	 *            download url.
	 */
	public DownloadThread(Context context, DownloadNotifier manager, String fileName, String url) {
		this.context = context;
		this.manager = manager;
		this.url = url;
		this.fileName = fileName;
		messageHandler = null;
		this.running = true;
	}

	public final void cancelDownload() {
		cancelled = true;
		handler.sendEmptyMessageDelayed(DownloadHandler.HANDLE_DOWNLOAD_ERROR, 1000);
	}

	@Override
	public final void run() {
		Looper myLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();
		// A plain Thread has no looper unless one is prepared, so the handler normally runs on the
		// main looper. Its notification and listener calls therefore happen on the main thread.
		if (myLooper == null) {
			handler = new DownloadHandler(this, mainLooper);
		} else {
			handler = new DownloadHandler(this, myLooper);
		}
		// The constructor sets running true and the loop sets it false, so there is one pass per
		// thread.
		while (running) {
			String urlStr = url;
			// 初始化变量
			downloadedBytes = 0;
			lastReportedBytes = -1;
			folderPath = LocalStorage.getStorageDir();
			File dirFile = new File(folderPath);
			if (!dirFile.exists()) {
				// mkdir creates only the last directory level.
				dirFile.mkdir();
			}
			// 要下载的文件在SD上的位置和名字
			File saveFile = new File(folderPath + fileName);
			// 删除已存在的同名文件
			if (saveFile.exists()) {
				// An old file of the same name is removed so its bytes never mix with the new
				// download.
				saveFile.delete();
			}
			try {
				URL url = new URL(RequestUtils.resolveUrl(urlStr));
				try {
					// 从取自URL的资源打开到连接的输入流
					connection = (HttpURLConnection) url.openConnection();
					// 请求获取远端文件的长度
					contentLength = connection.getContentLength();
					// START is posted before the response code is checked, so the progress poll
					// begins even for a reply that later fails.
					handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_START);
					byte[] buffer = new byte[1024];// 开辟缓冲数据
					// 读取超时
					connection.setReadTimeout(5000);
					// 连接超时
					connection.setConnectTimeout(5000);
					// 返回值用于读取远程资源内容的inputstream
					inputStream = connection.getInputStream();
					// 建立输出流的路径和文件
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// 用文件中的内容来写数据
						outputStream = new FileOutputStream(saveFile);
					} else {
						// Without mounted storage, the data goes to an app-private file of the
						// same name. The handler's cancel still deletes the storage-directory
						// path.
						outputStream = context.openFileOutput(saveFile.getName(),
								Context.MODE_PRIVATE);
					}
					// For any status other than 200, ERROR is posted and nothing is written.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						while (true) {
							if (!cancelled) {
								// 读到的读的流，放在要写的流，如果到了写流的尾部，返回-1
								int length = inputStream.read(buffer);
								// read returns -1 at end of stream. With a 1024-byte buffer it
								// does not return 0, so the else branch means the download is
								// finished.
								if (length > 0) {
									downloadedBytes += length;
									outputStream.write(buffer, 0, length);
								} else {
									// 下载完毕,发送消息
									handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_FINISH);
									break;
								}
							} else {
								// On cancel, the loop exits without FINISH; the error messages
								// come from cancelDownload and the finally block.
								break;
							}
						}
					} else {
						handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_ERROR);
					}
					// 关闭流
					connection.disconnect();
					outputStream.close();
					inputStream.close();
				} catch (SocketException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_ERROR);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(DownloadHandler.HANDLE_SDCARD_ERROR);
				} catch (NullPointerException ex) {
					ex.printStackTrace();
					handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_ERROR);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_ERROR);
			} catch (Exception e) {
				handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_ERROR);
				e.printStackTrace();
			} finally {
				// After a cancel, this ERROR comes in addition to the delayed one queued by
				// cancelDownload.
				if (cancelled) {
					handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_ERROR);
				}
			}
			running = false;
		}
	}

}
