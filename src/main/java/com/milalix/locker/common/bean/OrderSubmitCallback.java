package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class OrderSubmitCallback
  implements RemoteDataSource
{
  OrderSubmitCallback(OrderSubmitResult paramOrderSubmitResult) {}
  
  @Override
  public final BaseResult parseBean(String paramString)
  {
    return OrderSubmitResult.parseSubmitResponse(paramString);
  }
  
  @Override
  public final BaseResult requestBean(String paramString)
  {
    BaseResult localBaseBean2 = new OrderSubmitResult();
    localBaseBean2.setStateId(-203);
    return localBaseBean2;
  }
}
