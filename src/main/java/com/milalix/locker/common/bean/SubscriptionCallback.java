package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SubscriptionCallback
  implements RemoteDataSource
{
  SubscriptionCallback(SubscriptionResult paramSubscriptionResult) {}
  
  @Override
  public final BaseResult parseBean(String paramString)
  {
    if (paramString == null)
    {
      BaseResult localBaseBean2 = new BaseResult();
      localBaseBean2.setStateId(-106);
      return localBaseBean2;
    }
    BaseResult localBaseBean22;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      String str = localJSONObject.getString("Result");
      if (str.equalsIgnoreCase("ok"))
      {
        SubscriptionResult localSubscriptionResult = new SubscriptionResult();
        localBaseBean22 = localSubscriptionResult;
        localSubscriptionResult.subscribeCode = localJSONObject.getString("subscribeCode");
        localSubscriptionResult.setStateId(0);
        localSubscriptionResult.setResult("ok");
        if (localSubscriptionResult.subscribeCode != null) {
          PrefsHelper.putString2("push_content", localSubscriptionResult.subscribeCode);
        }
      }
      else
      {
        localBaseBean22 = new BaseResult();
        localBaseBean22.setStateId(-106);
      }
      localBaseBean22.setResult(str);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      localBaseBean22 = new BaseResult();
      localBaseBean22.setStateId(-106);
    }
    return localBaseBean22;
  }
  
  @Override
  public final BaseResult requestBean(String paramString)
  {
    BaseResult localBaseBean2 = new BaseResult();
    localBaseBean2.setResult("err");
    return localBaseBean2;
  }
}
