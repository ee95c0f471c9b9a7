package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExchangeOrderCallback
  implements RemoteDataSource
{
  final ExchangeOrderList owner;
  private final String orderTime;
  
  ExchangeOrderCallback(ExchangeOrderList paramExchangeOrderList, String paramString)
  {
    this.owner = paramExchangeOrderList;
    this.orderTime = paramString;
  }
  
  @Override
  public final BaseResult parseBean(String paramString)
  {
    BaseResult localBaseBean2 = this.owner.parseOrderList(paramString);
    if ((localBaseBean2.getResult().equalsIgnoreCase("ok")) || (localBaseBean2.getResult().equalsIgnoreCase("nodata"))) {
      if (this.orderTime.equals(""))
      {
        PrefsHelper.putString2("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_EXCHAGE", paramString);
        PrefsHelper.putString2("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", "");
      }
      else
      {
        String str1 = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", "");
        String str2 = "spdata  " + str1;
        String str3 = "tempItems  " + this.owner.cachedItemsJson;
        if (str1.equals(""))
        {
          if ((this.owner.cachedItemsJson != null) && (!this.owner.cachedItemsJson.equals(""))) {
            PrefsHelper.putString2("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", this.owner.cachedItemsJson);
          }
        }
        else if ((this.owner.cachedItemsJson != null) && (!this.owner.cachedItemsJson.equals("")))
        {
          // Join the stored JSON array and the new one into a single array text
          String str4 = str1.substring(0, -1 + str1.length());
          String str6 = "spdata ddddd   " + str4;
          String str5 = str4 + "," + this.owner.cachedItemsJson.substring(1, this.owner.cachedItemsJson.length());
          String str7 = "spdata wwww   " + str5;
          PrefsHelper.putString2("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", str5);
        }
      }
    }
    return localBaseBean2;
  }
  
  @Override
  public final BaseResult requestBean(String paramString)
  {
    String str1 = "获得 兑换记录的本地数据---url-》" + paramString;
    String str = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_EXCHAGE", "{\"Result\":\"err\"}");
    BaseResult localBaseBean2 = this.owner.parseOrderList(str);
    if (localBaseBean2.getResult().equals("ok"))
    {
      String str2 = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", "");
      ArrayList localArrayList = new ArrayList();
      if (!str2.equals(""))
      {
        try
        {
          JSONArray localJSONArray = new JSONArray(str2);
          int i = localJSONArray.length();
          if (i > 0)
          {
            for (int k = 0; k < i; k++)
            {
              JSONObject localJSONObject = localJSONArray.getJSONObject(k);
              ExchangeOrderList localExchangeOrderList = new ExchangeOrderList();
              localExchangeOrderList.orderedId = localJSONObject.getString("orderedID");
              localExchangeOrderList.subDate = localJSONObject.getString("subDate");
              localExchangeOrderList.orderState = localJSONObject.getString("orderState");
              localExchangeOrderList.itemId = localJSONObject.getString("itemID");
              localExchangeOrderList.itemName = localJSONObject.getString("itemName");
              localExchangeOrderList.itemNum = localJSONObject.getString("itemNum");
              localExchangeOrderList.itemPic = localJSONObject.getString("itemPic");
              localExchangeOrderList.jfCost = localJSONObject.getString("jfCost");
              localExchangeOrderList.orderType = localJSONObject.getString("orderType");
              localArrayList.add(localExchangeOrderList);
            }
          }
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
      if (localArrayList.size() > 0) {
        ((ExchangeOrderList)localBaseBean2).items.addAll(localArrayList);
      }
    }
    localBaseBean2.setStateId(-203);
    return localBaseBean2;
  }
}
