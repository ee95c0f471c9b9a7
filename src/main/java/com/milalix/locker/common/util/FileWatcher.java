/*
 * Observes one path for delete events only, using FileObserver with the DELETE mask; the public
 * constructor stores a context after the private one registers that mask, and onEvent takes no
 * action yet.
 */
package com.milalix.locker.common.util;

import android.content.Context;
import android.os.FileObserver;

/** 文件监听类 */
public final class FileWatcher extends FileObserver {
	private Context context;

	/** 带参数利用父类的构造方法 */
	public FileWatcher(Context context,String path) {
		this(path);
		this.context = context;
	}

	private FileWatcher(String path){
		// The DELETE mask limits the events that are delivered, and none arrive until
		// startWatching is called on this observer.
		super(path, FileObserver.DELETE);
	}

	/** 监听到文件删除时回调，目前不做处理 */
	@Override
	public final void onEvent(int event, String path) {
		switch (event) {
		case FileObserver.DELETE:
			break;
		}
	}
}
