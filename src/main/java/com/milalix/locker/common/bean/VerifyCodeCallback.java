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
  public final BaseBean2 parseBean(String paramString)
  {
    return this.owner.parseVerifyResponse(paramString);
  }
  
  @Override
  public final BaseBean2 requestBean(String paramString)
  {
    return null;
  }
}
