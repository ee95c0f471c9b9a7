package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class OrderSubmitCallback
  implements RemoteDataSource
{
  OrderSubmitCallback(OrderSubmitResult paramOrderSubmitResult) {}
  
  @Override
  public final BaseBean2 parseBean(String paramString)
  {
    return OrderSubmitResult.parseSubmitResponse(paramString);
  }
  
  @Override
  public final BaseBean2 requestBean(String paramString)
  {
    BaseBean2 localBaseBean2 = new OrderSubmitResult();
    localBaseBean2.setStateId(-203);
    return localBaseBean2;
  }
}
