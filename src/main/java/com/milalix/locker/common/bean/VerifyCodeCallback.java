package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class VerifyCodeCallback
  implements RemoteDataSource
{
  final VerifyCodeBean owner;
  
  VerifyCodeCallback(VerifyCodeBean paramVerifyCodeBean)
  {
    this.owner = paramVerifyCodeBean;
  }
  
  @Override
  public final BaseResult parseBean(String paramString)
  {
    return this.owner.parseVerifyResponse(paramString);
  }
  
  @Override
  public final BaseResult requestBean(String paramString)
  {
    return null;
  }
}
