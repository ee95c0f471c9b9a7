/*
 * Submits a user opinion built from an OpinionForm and parses the reply. The parsed result carries
 * only a result string and a state id.
 */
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
  static BaseResult parseSubmitResponse(String response)
  {
    BaseResult bean;
    // A null response and unparsable JSON both give err with state id -106.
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
        String result = new JSONObject(response).getString("Result");
        // Only ok gives an OpinionSubmitResult with state id 0. Any other result string is kept on
        // a plain BaseResult, and no state id is set here.
        if (result.equalsIgnoreCase("ok"))
        {
          bean = new OpinionSubmitResult();
          bean.setStateId(0);
          bean.setResult(result);
        }
        else
        {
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
  
  public final void submitOpinion(Activity activity, LoadCallback callback, OpinionForm form)
  {
    OpinionSubmitCallback source = new OpinionSubmitCallback(this);
    String[] request = new String[2];
    request[0] = "http://api.lockservice.example:8080/?m=Base&a=SubOpinion";
    request[1] = "1";
    JSONObject json = RequestUtils.buildBaseJson();
    try
    {
      json.put("phoneNumber", form.phoneNumber);
      json.put("email", form.email);
      json.put("opinion", form.opinion);
    }
    catch (Exception e)
    {
      // A failed put only logs, and the request still goes out with the fields added so far.
      e.printStackTrace();
    }
    List params = RequestUtils.buildParams(json);
    request[1] = "1";
    executeRequest(activity, callback, source, params, false, request);
  }
}
