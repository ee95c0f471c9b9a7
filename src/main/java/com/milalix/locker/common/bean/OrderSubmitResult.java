package com.milalix.locker.common.bean;

import android.app.Activity;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderSubmitResult
  extends BaseResult
{
  public boolean needsVerify;
  public String verifyType;
  public String verifyValue;
  
  static BaseResult parseSubmitResponse(String paramString)
  {
    BaseResult localBaseBean25;
    if (paramString == null)
    {
      localBaseBean25 = new BaseResult();
      localBaseBean25.setResult("err");
      localBaseBean25.setStateId(-106);
    }
    else
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        String str = localJSONObject.getString("Result");
        if (str.equalsIgnoreCase("ok"))
        {
          BaseResult localBaseBean24 = new OrderSubmitResult();
          ((OrderSubmitResult)localBaseBean24).verifyType = "";
          ((OrderSubmitResult)localBaseBean24).verifyValue = "";
          ((OrderSubmitResult)localBaseBean24).needsVerify = false;
          localBaseBean24.setStateId(0);
          localBaseBean24.setResult(str);
          localBaseBean25 = localBaseBean24;
        }
        else if (str.equalsIgnoreCase("ifvForbidden"))
        {
          BaseResult localBaseBean23 = new OrderSubmitResult();
          ((OrderSubmitResult)localBaseBean23).verifyType = "";
          ((OrderSubmitResult)localBaseBean23).verifyValue = "";
          ((OrderSubmitResult)localBaseBean23).needsVerify = false;
          localBaseBean23.setStateId(1);
          localBaseBean23.setResult(str);
          localBaseBean25 = localBaseBean23;
        }
        else if ((str.equalsIgnoreCase("limited")) || (str.equalsIgnoreCase("inputLimited")))
        {
          BaseResult localBaseBean22 = new OrderSubmitResult();
          ((OrderSubmitResult)localBaseBean22).verifyType = "";
          ((OrderSubmitResult)localBaseBean22).verifyValue = "";
          ((OrderSubmitResult)localBaseBean22).needsVerify = false;
          localBaseBean22.setStateId(2);
          localBaseBean22.setResult(str);
          localBaseBean25 = localBaseBean22;
        }
        else if (str.equalsIgnoreCase("check"))
        {
          BaseResult localBaseBean21 = new OrderSubmitResult();
          ((OrderSubmitResult)localBaseBean21).verifyType = localJSONObject.getString("verifyType");
          ((OrderSubmitResult)localBaseBean21).verifyValue = localJSONObject.getString("verifyValue");
          ((OrderSubmitResult)localBaseBean21).needsVerify = true;
          localBaseBean21.setStateId(0);
          localBaseBean21.setResult(str);
          localBaseBean25 = localBaseBean21;
        }
        else
        {
          BaseResult localBaseBean2 = new BaseResult();
          localBaseBean2.setResult(str);
          localBaseBean25 = localBaseBean2;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        BaseResult localBaseBean20 = new BaseResult();
        localBaseBean20.setStateId(-106);
        localBaseBean20.setResult("err");
        localBaseBean25 = localBaseBean20;
      }
    }
    return localBaseBean25;
  }
  
  public final void submitOrder(Activity paramActivity, LoadCallback paramLoadCallback, ExchangeItem paramExchangeItem)
  {
    OrderSubmitCallback localOrderSubmitCallback = new OrderSubmitCallback(this);
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "http://api.lockservice.example:8080/?m=Exchange&a=Order";
    arrayOfString[1] = "3";
    JSONObject localJSONObject = RequestUtils.buildBaseJson();
    try
    {
      localJSONObject.put("time", "");
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("itemID", paramExchangeItem.itemId);
      localJSONObject2.put("number", paramExchangeItem.number);
      localJSONObject2.put("jftotal", paramExchangeItem.jfTotal);
      localJSONObject.put("orderList", localJSONObject2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    executeRequest(paramActivity, paramLoadCallback, localOrderSubmitCallback, RequestUtils.buildParams(localJSONObject), false, arrayOfString);
  }
}
