/*
 * Starts the subscription-list request with only the base JSON as parameters. A
 * SubscriptionCallback parses and stores the reply.
 */
package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

import java.util.List;

public final class SubscriptionResult
  extends BaseResult
{
  /**
   * Filled by SubscriptionCallback on the new result it returns, not on the instance that made the
   * request.
   */
  public String subscribeCode;
  
  public final void requestSubscriptions(Context context, LoadCallback callback)
  {
    SubscriptionCallback source = new SubscriptionCallback(this);
    String[] request = new String[2];
    request[0] = "http://api.lockservice.example:8080/?m=MySubscription&a=GetListSubscribe";
    request[1] = "1";
    List params = RequestUtils.buildParams(RequestUtils.buildBaseJson());
    request[1] = "1";
    executeRequest(context, callback, source, params, false, request);
  }
}
