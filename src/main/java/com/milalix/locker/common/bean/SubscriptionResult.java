package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

import java.util.List;

public final class SubscriptionResult
  extends BaseResult
{
  public String subscribeCode;
  
  public final void requestSubscriptions(Context paramContext, LoadCallback paramLoadCallback)
  {
    SubscriptionCallback localSubscriptionCallback = new SubscriptionCallback(this);
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "http://api.lockservice.example:8080/?m=MySubscription&a=GetListSubscribe";
    arrayOfString[1] = "1";
    List localList = RequestUtils.buildParams(RequestUtils.buildBaseJson());
    arrayOfString[1] = "1";
    executeRequest(paramContext, paramLoadCallback, localSubscriptionCallback, localList, false, arrayOfString);
  }
}
