package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyCodeBean
  extends BaseResult
{
  public String checkCount;
  public String logoUrl;
  public String msgAction;
  public String msgActionUrl;
  public String msgContent;
  public String msgName;
  public String requestType;
  
  final BaseResult parseVerifyResponse(String paramString)
  {
    int i = 0;
    String str1 = "解析" + paramString;
    if (paramString == null)
    {
      BaseResult localBaseBean24 = new BaseResult();
      localBaseBean24.setResult("err");
      localBaseBean24.setStateId(-106);
      return localBaseBean24;
    }
    String str2 = paramString.trim();
    BaseResult localBaseBean23;
    try
    {
      JSONObject localJSONObject = new JSONObject(str2);
      String str = localJSONObject.getString("Result");
      if (str.equalsIgnoreCase("ok"))
      {
        VerifyCodeBean localVerifyCodeBean = new VerifyCodeBean();
        localBaseBean23 = localVerifyCodeBean;
        localVerifyCodeBean.requestType = this.requestType;
        localVerifyCodeBean.checkCount = "";
        if (this.requestType.endsWith("4002"))
        {
          JSONObject localJSONObject3 = localJSONObject.getJSONObject("ActivityInfo");
          localVerifyCodeBean.logoUrl = localJSONObject3.getString("logoURL");
          localVerifyCodeBean.msgName = localJSONObject3.getString("msgName");
          localVerifyCodeBean.msgContent = localJSONObject3.getString("msgContent");
          localVerifyCodeBean.msgAction = localJSONObject3.getString("msgAction");
          localVerifyCodeBean.msgActionUrl = localJSONObject3.getString("msgActionURL");
        }
        localVerifyCodeBean.setStateId(0);
      }
      else if ((!str.equalsIgnoreCase("inputerr")) && (!str.equalsIgnoreCase("limited")))
      {
        VerifyCodeBean localVerifyCodeBean2 = new VerifyCodeBean();
        localBaseBean23 = localVerifyCodeBean2;
        localVerifyCodeBean2.requestType = this.requestType;
        localVerifyCodeBean2.checkCount = localJSONObject.getString("checkCount");
        int j = !localVerifyCodeBean2.checkCount.equals("") ? Integer.valueOf(localVerifyCodeBean2.checkCount).intValue() : i;
        if (j >= 3) {
          localVerifyCodeBean2.setStateId(3);
        } else {
          localVerifyCodeBean2.setStateId(6);
        }
      }
      else
      {
        VerifyCodeBean localVerifyCodeBean3 = new VerifyCodeBean();
        localBaseBean23 = localVerifyCodeBean3;
        localVerifyCodeBean3.requestType = this.requestType;
        localVerifyCodeBean3.checkCount = localJSONObject.getString("checkCount");
        if (!localVerifyCodeBean3.checkCount.equals("")) {
          i = Integer.valueOf(localVerifyCodeBean3.checkCount).intValue();
        }
        if (str.equalsIgnoreCase("inputerr"))
        {
          if (i >= 3) {
            localVerifyCodeBean3.setStateId(3);
          } else {
            localVerifyCodeBean3.setStateId(6);
          }
        }
        else
        {
          localVerifyCodeBean3.setStateId(3);
        }
      }
      localBaseBean23.setResult(str);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      BaseResult localBaseBean20 = new BaseResult();
      localBaseBean20.setResult("err");
      localBaseBean20.setStateId(8);
      localBaseBean23 = localBaseBean20;
    }
    return localBaseBean23;
  }
  
  public final void requestVerifyCode(Context paramContext, LoadCallback paramLoadCallback, ContentInfo paramContentInfo)
  {
    this.requestType = paramContentInfo.title;
    VerifyCodeCallback localVerifyCodeCallback = new VerifyCodeCallback(this);
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "http://api.lockservice.example:8080/?m=Exchange&a=VerifyCode";
    arrayOfString[1] = "3";
    JSONObject localJSONObject = RequestUtils.buildBaseJson();
    try
    {
      localJSONObject.put("requestType", paramContentInfo.title);
      localJSONObject.put("requestId", paramContentInfo.url);
      localJSONObject.put("verifyValue", paramContentInfo.imageUrl);
      localJSONObject.put("verifyType", paramContentInfo.linkUrl);
    }
    catch (JSONException localJSONException) {}
    executeRequest(paramContext, paramLoadCallback, localVerifyCodeCallback, RequestUtils.buildParams(localJSONObject), false, arrayOfString);
  }
}
