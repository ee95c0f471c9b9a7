/*
 * Submits an order for one ExchangeItem and maps the reply's Result string to state ids. ok,
 * ifvForbidden and the two limit results each give an OrderSubmitResult with state id 0, 1 or 2
 * and no verification. check gives state id 0 plus the verifyType and verifyValue from the reply,
 * flagged by needsVerify.
 */
package com.milalix.locker.common.bean;

import android.app.Activity;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderSubmitResult
  extends BaseResult
{
  /**
   * True only for a check result. Since check and ok both get state id 0, this flag is the only
   * field that tells them apart.
   */
  public boolean needsVerify;
  public String verifyType;
  public String verifyValue;
  
  static BaseResult parseSubmitResponse(String response)
  {
    BaseResult bean;
    if (response == null)
    {
      bean = new BaseResult();
      bean.setResult("err");
      bean.setStateId(-106);
    }
    else
    {
      try
      {
        JSONObject json = new JSONObject(response);
        String result = json.getString("Result");
        if (result.equalsIgnoreCase("ok"))
        {
          OrderSubmitResult order = new OrderSubmitResult();
          // On every non-check result the verification fields are set to empty strings, never left
          // null.
          order.verifyType = "";
          order.verifyValue = "";
          order.needsVerify = false;
          order.setStateId(0);
          order.setResult(result);
          bean = order;
        }
        else if (result.equalsIgnoreCase("ifvForbidden"))
        {
          OrderSubmitResult order = new OrderSubmitResult();
          order.verifyType = "";
          order.verifyValue = "";
          order.needsVerify = false;
          order.setStateId(1);
          order.setResult(result);
          bean = order;
        }
        else if ((result.equalsIgnoreCase("limited")) || (result.equalsIgnoreCase("inputLimited")))
        {
          // limited and inputLimited share state id 2. The comparison ignores case, so "LIMITED"
          // also matches.
          OrderSubmitResult order = new OrderSubmitResult();
          order.verifyType = "";
          order.verifyValue = "";
          order.needsVerify = false;
          order.setStateId(2);
          order.setResult(result);
          bean = order;
        }
        else if (result.equalsIgnoreCase("check"))
        {
          OrderSubmitResult order = new OrderSubmitResult();
          // A check reply without verifyType or verifyValue throws here and ends as err with state
          // id -106.
          order.verifyType = json.getString("verifyType");
          order.verifyValue = json.getString("verifyValue");
          order.needsVerify = true;
          order.setStateId(0);
          order.setResult(result);
          bean = order;
        }
        else
        {
          // Unknown results keep their text on a plain BaseResult, and no state id is set here.
          bean = new BaseResult();
          bean.setResult(result);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        bean = new BaseResult();
        bean.setStateId(-106);
        bean.setResult("err");
      }
    }
    return bean;
  }
  
  public final void submitOrder(Activity activity, LoadCallback callback, ExchangeItem item)
  {
    OrderSubmitCallback source = new OrderSubmitCallback(this);
    String[] request = new String[2];
    request[0] = "http://api.lockservice.example:8080/?m=Exchange&a=Order";
    request[1] = "3";
    JSONObject json = RequestUtils.buildBaseJson();
    try
    {
      // The order is sent as one nested orderList object next to an empty time field.
      json.put("time", "");
      JSONObject order = new JSONObject();
      order.put("itemID", item.itemId);
      order.put("number", item.number);
      order.put("jftotal", item.jfTotal);
      json.put("orderList", order);
    }
    catch (Exception e)
    {
      // A failed put only logs; the request is still sent.
      e.printStackTrace();
    }
    executeRequest(activity, callback, source, RequestUtils.buildParams(json), false, request);
  }
}
