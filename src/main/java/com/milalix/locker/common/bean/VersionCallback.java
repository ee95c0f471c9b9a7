/*
 * Turns the client-info reply into a VersionInfo for VersionInfo.checkUpdate, choosing the fields
 * and state from the Result text.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCallback
  implements RemoteDataSource
{
  VersionCallback(VersionInfo versionInfo)
  {
    this.owner = versionInfo;
  }

  public final BaseResult parseBean(String json)
  {
    // A null reply or any JSONException, such as a missing key, gives a plain BaseResult with
    // "err" and state -106 rather than a VersionInfo.
    if (json == null)
    {
      BaseResult error = new BaseResult();
      error.setResult("err");
      error.setStateId(-106);
      return error;
    }
    BaseResult resultBean;
    try
    {
      JSONObject jsonObject = new JSONObject(json);
      String result = jsonObject.getString("Result");
      // "update" also requires versionCode via getInt, which throws if the value can't be read as
      // an int; "ok" skips it, so versionCode stays 0. For example,
      // {"Result":"ok","url":"u","description":"d","clientVersion":"1.0"} yields state 0 and
      // versionCode 0.
      if (result.equalsIgnoreCase("update"))
      {
        VersionInfo info = new VersionInfo();

        resultBean = info;
        info.url = jsonObject.getString("url");
        info.description = jsonObject.getString("description");
        info.clientVersion = jsonObject.getString("clientVersion");
        info.versionCode = jsonObject.getInt("versionCode");
        info.setStateId(0);
      }
      else if (result.equalsIgnoreCase("ok"))
      {
        VersionInfo info = new VersionInfo();
      
        resultBean = info;
        info.url = jsonObject.getString("url");
        info.description = jsonObject.getString("description");
        info.clientVersion = jsonObject.getString("clientVersion");
       
        info.setStateId(0);
      }
      else {
        // Any other Result still returns a VersionInfo, with null url, a fixed description,
        // clientVersion "err" and state -106, and keeps the server's Result text.
        VersionInfo info = new VersionInfo();
      
        resultBean = info;
        info.url = null;
        info.description = "1.模块描述：根据系统默认推送策略获得内容，根据发送请求用户勾选获得内容，根据用户访问足迹获得内容，过滤掉用户已经查看过的内容\r\n2.系统配置策略：根据系统默认推送策略获得内容\r\n3.依据用户勾选：根据用户勾选选项获得内容\r\n4.推荐算法：根据用户访问足迹获得内容\r\n2.系统配置策略：根据系统默认推送策略获得内容\r\n3.依据用户勾选：根据用户勾选选项获得内容\r\n4.推荐算法：根据用户访问足迹获得内容\r\n5.剔除已阅数据：剔除用户已经查看过的内容5.剔除已阅数据：剔除用户已经查看过的内容";
        info.clientVersion = "err";
        info.setStateId(-106);
      }

      resultBean.setResult(result);
    }
    catch (JSONException ex) {
      ex.printStackTrace();
      BaseResult error = new BaseResult();
      error.setResult("err");
      error.setStateId(-106);

      return error;
    }
	return resultBean;
  }

  public final BaseResult requestBean(String url)
  {
    return null;
  }

  final VersionInfo owner;
}
