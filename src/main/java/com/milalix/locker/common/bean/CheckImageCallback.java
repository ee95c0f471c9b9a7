/*
 * Parsing adapter for the check-image request: parseBean hands the response text to
 * CheckImageResult.parseCheckImage, while requestBean returns null.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class CheckImageCallback implements RemoteDataSource {

	final CheckImageResult owner;

	CheckImageCallback(CheckImageResult checkImageResult) {
		this.owner = checkImageResult;
	}

	public final BaseResult parseBean(String jsonData) {
		return CheckImageResult.parseCheckImage(jsonData);
	}

	public final BaseResult requestBean(String url) {
		return null;
	}
}
