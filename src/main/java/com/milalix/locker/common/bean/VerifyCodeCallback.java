/*
 * Hands parsing to the VerifyCodeBean that made the request, so the parse sees the requestType
 * stored on that bean. requestBean returns null.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class VerifyCodeCallback
  implements RemoteDataSource
{
  final VerifyCodeBean owner;
  
  VerifyCodeCallback(VerifyCodeBean verifyCodeBean)
  {
    this.owner = verifyCodeBean;
  }
  
  @Override
  public final BaseResult parseBean(String response)
  {
    return this.owner.parseVerifyResponse(response);
  }
  
  @Override
  public final BaseResult requestBean(String url)
  {
    return null;
  }
}
