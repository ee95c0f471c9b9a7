/*
 * Routes an opinion-submission response to OpinionSubmitResult's parser. requestBean has no cache
 * to read, so it returns an empty OpinionSubmitResult tagged with state id -203.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class OpinionSubmitCallback
  implements RemoteDataSource
{
  OpinionSubmitCallback(OpinionSubmitResult opinionSubmitResult) {}
  
  @Override
  public final BaseResult parseBean(String response)
  {
    return OpinionSubmitResult.parseSubmitResponse(response);
  }
  
  @Override
  public final BaseResult requestBean(String url)
  {
    BaseResult bean = new OpinionSubmitResult();
    bean.setStateId(-203);
    return bean;
  }
}
