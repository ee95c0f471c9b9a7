/*
 * Supplies BaseResult objects: parseBean from a POST reply body, requestBean straight from a URL.
 */
package com.milalix.locker.common.http;

import com.milalix.locker.common.bean.BaseResult;

public interface RemoteDataSource
{
  public abstract BaseResult parseBean(String str);

  public abstract BaseResult requestBean(String str);
}
