package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class OpinionSubmitCallback
  implements RemoteDataSource
{
  OpinionSubmitCallback(OpinionSubmitResult paramOpinionSubmitResult) {}
  
  @Override
  public final BaseResult parseBean(String paramString)
  {
    return OpinionSubmitResult.parseSubmitResponse(paramString);
  }
  
  @Override
  public final BaseResult requestBean(String paramString)
  {
    BaseResult localBaseBean2 = new OpinionSubmitResult();
    localBaseBean2.setStateId(-203);
    return localBaseBean2;
  }
}
