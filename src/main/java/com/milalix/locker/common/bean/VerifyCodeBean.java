/*
 * Sends a verification code and maps the reply to state ids. requestVerifyCode must run first: it
 * stores the query's requestType on this instance. parseVerifyResponse, reached through
 * VerifyCodeCallback, copies that type onto the new result and checks it to decide whether to read
 * ActivityInfo. On non-ok replies, the checkCount value chooses between state ids 3 and 6.
 */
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
  
  final BaseResult parseVerifyResponse(String response)
  {
    int count = 0;
    if (response == null)
    {
      BaseResult bean = new BaseResult();
      bean.setResult("err");
      bean.setStateId(-106);
      return bean;
    }
    BaseResult bean;
    try
    {
      // Whitespace around the response is trimmed before parsing.
      JSONObject json = new JSONObject(response.trim());
      String result = json.getString("Result");
      if (result.equalsIgnoreCase("ok"))
      {
        VerifyCodeBean verify = new VerifyCodeBean();
        bean = verify;
        verify.requestType = this.requestType;
        verify.checkCount = "";
        // Only a requestType ending in 4002 reads ActivityInfo. Other ok replies leave the five
        // message fields null.
        if (this.requestType.endsWith("4002"))
        {
          JSONObject activityInfo = json.getJSONObject("ActivityInfo");
          verify.logoUrl = activityInfo.getString("logoURL");
          verify.msgName = activityInfo.getString("msgName");
          verify.msgContent = activityInfo.getString("msgContent");
          verify.msgAction = activityInfo.getString("msgAction");
          verify.msgActionUrl = activityInfo.getString("msgActionURL");
        }
        verify.setStateId(0);
      }
      else if ((!result.equalsIgnoreCase("inputerr")) && (!result.equalsIgnoreCase("limited")))
      {
        // Results other than ok, inputerr and limited also read checkCount. For example, "3" gives
        // state id 3, while "1" or an empty string gives 6.
        VerifyCodeBean verify = new VerifyCodeBean();
        bean = verify;
        verify.requestType = this.requestType;
        verify.checkCount = json.getString("checkCount");
        // Integer.valueOf throws NumberFormatException for a non-numeric count, and the
        // JSONException handler below does not catch it.
        int checks = !verify.checkCount.equals("") ? Integer.valueOf(verify.checkCount).intValue() : count;
        if (checks >= 3) {
          verify.setStateId(3);
        } else {
          verify.setStateId(6);
        }
      }
      else
      {
        VerifyCodeBean verify = new VerifyCodeBean();
        bean = verify;
        verify.requestType = this.requestType;
        verify.checkCount = json.getString("checkCount");
        if (!verify.checkCount.equals("")) {
          count = Integer.valueOf(verify.checkCount).intValue();
        }
        // inputerr with count 4 gives state id 3 and with count 2 gives 6; limited always gives 3
        // whatever the count.
        if (result.equalsIgnoreCase("inputerr"))
        {
          if (count >= 3) {
            verify.setStateId(3);
          } else {
            verify.setStateId(6);
          }
        }
        else
        {
          verify.setStateId(3);
        }
      }
      bean.setResult(result);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      bean = new BaseResult();
      bean.setResult("err");
      // A parse failure here gets state id 8, not the -106 used by the other parsers shown.
      bean.setStateId(8);
    }
    return bean;
  }
  
  public final void requestVerifyCode(Context context, LoadCallback callback, VerifyCodeQuery query)
  {
    this.requestType = query.requestType;
    VerifyCodeCallback source = new VerifyCodeCallback(this);
    String[] request = new String[2];
    request[0] = "http://api.lockservice.example:8080/?m=Exchange&a=VerifyCode";
    request[1] = "3";
    JSONObject json = RequestUtils.buildBaseJson();
    try
    {
      json.put("requestType", query.requestType);
      json.put("requestId", query.requestId);
      json.put("verifyValue", query.verifyValue);
      json.put("verifyType", query.verifyType);
    }
    catch (JSONException e) {}
    executeRequest(context, callback, source, RequestUtils.buildParams(json), false, request);
  }
}
