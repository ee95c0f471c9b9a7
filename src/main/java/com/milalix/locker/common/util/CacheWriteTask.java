/*
 * Runnable that holds one file, a data string and a key, and when run passes them to its owning
 * CacheLoader's send method, with headers always null.
 */
package com.milalix.locker.common.util;

import java.io.File;
import java.util.Map;

/**
 * 在线程中交由CacheLoader处理指定文件的任务
 * 
 */
final class CacheWriteTask implements Runnable {
	private final String cacheKey;
	final CacheLoader owner;
	private final File file;
	private final String cacheValue;
	private final Map headers;

	CacheWriteTask(CacheLoader parent, File file, String data, String key) {
		owner = parent;
		this.file = file;
		cacheKey = key;
		cacheValue = data;
		headers = null;
	}

	@Override
	public final void run() {
		owner.send(file, cacheValue, cacheKey, headers);
	}

}
