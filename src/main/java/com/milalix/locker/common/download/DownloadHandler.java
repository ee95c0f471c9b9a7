/*
 * Turns the download thread's status messages, handled on the looper passed in, into changes to
 * that thread's fields and its DownloadNotifier. START begins a progress poll that reschedules
 * itself, first after 500 ms and then every second, reading byte counters that the thread writes.
 * FINISH and CANCEL end the poll by removing pending DOWNLOADING messages and clear running. ERROR
 * and SDCARD_ERROR post CANCEL, which deletes the partial file, and mark the notifier failed.
 */
package com.milalix.locker.common.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milalix.locker.common.util.LocalStorage;

/**
 * 处理下载线程发出的状态消息
 */
final class DownloadHandler extends Handler {

	final DownloadThread owner;

	//下载：开始，中,完成,错误,取消
	public static final int HANDLE_DOWNLOAD_START=0;
	public static final int HANDLE_DOWNLOADING=2;
	public static final int HANDLE_DOWNLOAD_FINISH=3;
	public static final int HANDLE_DOWNLOAD_ERROR=4;
	public static final int HANDLE_DOWNLOAD_CANCEL=1;
	//外部存储器不可用
	public static final int HANDLE_SDCARD_ERROR=7;
	
	public DownloadHandler(DownloadThread owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	/**
	 * @see Handler#handleMessage(Message).
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Every branch reaches the thread through owner, so the handler must be constructed with
		// the thread that sends to it.
		switch (msg.what) {
			// 开始下载
			case DownloadHandler.HANDLE_DOWNLOAD_START:
				//一段时间后更新进度
				owner.handler.sendEmptyMessageDelayed(DownloadHandler.HANDLE_DOWNLOADING, 500);
				// 通知管理器状态发生变化
				owner.manager.setStatus(DownloadNotifier.STATUS_DOWNLOADING);
				break;
			// 正在下载
			case DownloadHandler.HANDLE_DOWNLOADING :
				//计算下载的百分比
				if( owner.downloadedBytes != owner.lastReportedBytes && owner.contentLength!=0){
					//记录下次到达的长度
					owner.lastReportedBytes = owner.downloadedBytes; 
					//百分比进度
					double percent=(owner.lastReportedBytes*100)/owner.contentLength;
					// The percentage is computed in long arithmetic before widening, so 512000 of
					// 1024000 bytes gives 50. The check above skips a count that has not changed
					// and a zero length.
					owner.manager.setProgress((int)percent);
				}
				//一段时间后更新进度
				owner.handler.sendEmptyMessageDelayed(DownloadHandler.HANDLE_DOWNLOADING, 1000);
				break;
			//取消下载
			case DownloadHandler.HANDLE_DOWNLOAD_CANCEL:
				//删除下载失败的文件
				LocalStorage.deleteFile(owner.folderPath + owner.fileName);
				//取消正在获取进度
				owner.handler.removeMessages(DownloadHandler.HANDLE_DOWNLOADING);
				//线程状态
				owner.running = false;
				break;

			// 下载完成
			case DownloadHandler.HANDLE_DOWNLOAD_FINISH:
				// 通知管理器状态发生变化
				owner.manager.setStatus(DownloadNotifier.STATUS_DOWNLOADED);
				//取消正在获取进度
				owner.handler.removeMessages(DownloadHandler.HANDLE_DOWNLOADING);
				//线程状态
				owner.running = false;
				break;
			// 关闭下载
			case DownloadHandler.HANDLE_DOWNLOAD_ERROR:
				// CANCEL is only queued, so the status below is set before the file is deleted and
				// the poll stops.
				owner.handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_CANCEL);
				owner.manager.setStatus(DownloadNotifier.STATUS_ERROR);
				break;
			// 下载失败
			case DownloadHandler.HANDLE_SDCARD_ERROR:
				//关闭任务本身
				owner.handler.sendEmptyMessage(DownloadHandler.HANDLE_DOWNLOAD_CANCEL);
				// The error code is set before the status so that a state listener fired by
				// setStatus can read it.
				owner.manager.setErrorCode(100);
				owner.manager.setStatus(DownloadNotifier.STATUS_ERROR);
				break;
			default:
				break;
		}
	}
}
