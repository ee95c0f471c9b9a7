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
    if (json == null)
    {
      BaseResult json2 = new BaseResult();
      json2.setResult("err");
      json2.setStateId(-106);
      return json2;
    }
    String str = "get verison info: " + json;

    BaseResult resultBean;
    try
    {
      JSONObject jsonObject = new JSONObject(json);
      String stateString = jsonObject.getString("Result");
      String resultLog = "get verison info result: " + stateString;

      if (stateString.equalsIgnoreCase("update"))
      {
        VersionInfo mVersionInfo = new VersionInfo();

        resultBean = mVersionInfo;
        mVersionInfo.url = jsonObject.getString("url");
        mVersionInfo.description = jsonObject.getString("description");
        mVersionInfo.clientVersion = jsonObject.getString("clientVersion");
        mVersionInfo.versionCode = jsonObject.getInt("versionCode");
        mVersionInfo.setStateId(0);
      }
      else if (stateString.equalsIgnoreCase("ok"))
      {
        VersionInfo mVersionInfo1 = new VersionInfo();
      
        resultBean = mVersionInfo1;
        mVersionInfo1.url = jsonObject.getString("url");
        mVersionInfo1.description = jsonObject.getString("description");
        mVersionInfo1.clientVersion = jsonObject.getString("clientVersion");
       
        mVersionInfo1.setStateId(0);
      }
      else {
        VersionInfo mVersionInfo2 = new VersionInfo();
      
        resultBean = mVersionInfo2;
        mVersionInfo2.url = null;
        mVersionInfo2.description = "1.模块描述：根据系统默认推送策略获得内容，根据发送请求用户勾选获得内容，根据用户访问足迹获得内容，过滤掉用户已经查看过的内容\r\n2.系统配置策略：根据系统默认推送策略获得内容\r\n3.依据用户勾选：根据用户勾选选项获得内容\r\n4.推荐算法：根据用户访问足迹获得内容\r\n2.系统配置策略：根据系统默认推送策略获得内容\r\n3.依据用户勾选：根据用户勾选选项获得内容\r\n4.推荐算法：根据用户访问足迹获得内容\r\n5.剔除已阅数据：剔除用户已经查看过的内容5.剔除已阅数据：剔除用户已经查看过的内容";
        mVersionInfo2.clientVersion = "err";
        mVersionInfo2.setStateId(-106);
      }

      resultBean.setResult(stateString);
    }
    catch (JSONException ex) {
      ex.printStackTrace();
      BaseResult mGoodRegistBean3 = new BaseResult();
      mGoodRegistBean3.setResult("err");
      mGoodRegistBean3.setStateId(-106);

      return mGoodRegistBean3;
    }
	return resultBean;
  }

  public final BaseResult requestBean(String url)
  {
    return null;
  }

  final VersionInfo owner;
}
