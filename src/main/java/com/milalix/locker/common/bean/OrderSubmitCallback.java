/*
 * Adapts order submission to RemoteDataSource, delegating response parsing to OrderSubmitResult.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class OrderSubmitCallback
  implements RemoteDataSource
{
  OrderSubmitCallback(OrderSubmitResult orderSubmitResult) {}
  
  @Override
  public final BaseResult parseBean(String response)
  {
    return OrderSubmitResult.parseSubmitResponse(response);
  }
  
  @Override
  public final BaseResult requestBean(String url)
  {
    BaseResult bean = new OrderSubmitResult();
    // The url is ignored; every call returns a fresh result preset to state -203.
    bean.setStateId(-203);
    return bean;
  }
}
