/*
 * Parses the subscription-list reply and, on ok, stores its subscribeCode in preferences under
 * push_content. There is no cached fallback: requestBean returns an err result.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SubscriptionCallback
  implements RemoteDataSource
{
  SubscriptionCallback(SubscriptionResult subscriptionResult) {}
  
  @Override
  public final BaseResult parseBean(String response)
  {
    if (response == null)
    {
      // A null response sets only state id -106; no result string is set here.
      BaseResult bean = new BaseResult();
      bean.setStateId(-106);
      return bean;
    }
    BaseResult bean;
    try
    {
      JSONObject json = new JSONObject(response);
      String result = json.getString("Result");
      if (result.equalsIgnoreCase("ok"))
      {
        SubscriptionResult subscription = new SubscriptionResult();
        bean = subscription;
        // A reply without subscribeCode throws and ends with state id -106.
        subscription.subscribeCode = json.getString("subscribeCode");
        subscription.setStateId(0);
        subscription.setResult("ok");
        if (subscription.subscribeCode != null) {
          PrefsHelper.putString("push_content", subscription.subscribeCode);
        }
      }
      else
      {
        // Non-ok replies get state id -106 and keep the server's result string.
        bean = new BaseResult();
        bean.setStateId(-106);
      }
      bean.setResult(result);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      bean = new BaseResult();
      bean.setStateId(-106);
    }
    return bean;
  }
  
  @Override
  public final BaseResult requestBean(String url)
  {
    // This fallback sets no state id.
    BaseResult bean = new BaseResult();
    bean.setResult("err");
    return bean;
  }
}
