package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class OpinionSubmitCallback
  implements RemoteDataSource
{
  OpinionSubmitCallback(OpinionSubmitResult paramOpinionSubmitResult) {}
  
  @Override
  public final BaseBean2 parseBean(String paramString)
  {
    return OpinionSubmitResult.parseSubmitResponse(paramString);
  }
  
  @Override
  public final BaseBean2 requestBean(String paramString)
  {
    BaseBean2 localBaseBean2 = new OpinionSubmitResult();
    localBaseBean2.setStateId(-203);
    return localBaseBean2;
  }
}
