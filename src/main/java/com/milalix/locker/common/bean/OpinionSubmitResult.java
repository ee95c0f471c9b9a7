package com.milalix.locker.common.bean;

import android.app.Activity;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpinionSubmitResult
  extends BaseResult
{
  static BaseResult parseSubmitResponse(String paramString)
  {
    BaseResult localBaseBean22;
    if (paramString == null)
    {
      localBaseBean22 = new BaseResult();
      localBaseBean22.setResult("err");
      localBaseBean22.setStateId(-106);
    }
    else
    {
      try
      {
        String str = new JSONObject(paramString).getString("Result");
        if (str.equalsIgnoreCase("ok"))
        {
          BaseResult localBaseBean21 = new OpinionSubmitResult();
          localBaseBean21.setStateId(0);
          localBaseBean21.setResult(str);
          localBaseBean22 = localBaseBean21;
        }
        else
        {
          BaseResult localBaseBean2 = new BaseResult();
          localBaseBean2.setResult(str);
          localBaseBean22 = localBaseBean2;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        BaseResult localBaseBean20 = new BaseResult();
        localBaseBean20.setStateId(-106);
        localBaseBean20.setResult("err");
        localBaseBean22 = localBaseBean20;
      }
    }
    return localBaseBean22;
  }
  
  public final void submitOpinion(Activity paramActivity, LoadCallback paramLoadCallback, OpinionForm paramOpinionForm)
  {
    OpinionSubmitCallback localOpinionSubmitCallback = new OpinionSubmitCallback(this);
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "http://api.lockservice.example:8080/?m=Base&a=SubOpinion";
    arrayOfString[1] = "1";
    JSONObject localJSONObject = RequestUtils.buildBaseJson();
    try
    {
      localJSONObject.put("phoneNumber", paramOpinionForm.phoneNumber);
      localJSONObject.put("email", paramOpinionForm.email);
      localJSONObject.put("opinion", paramOpinionForm.opinion);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    List localList = RequestUtils.buildParams(localJSONObject);
    arrayOfString[1] = "1";
    executeRequest(paramActivity, paramLoadCallback, localOpinionSubmitCallback, localList, false, arrayOfString);
  }
}
