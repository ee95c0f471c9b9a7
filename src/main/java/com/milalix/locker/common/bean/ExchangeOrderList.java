package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.http.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExchangeOrderList
  extends BaseResult
{
  String cachedItemsJson;
  ArrayList items = new ArrayList();
  public String itemId;
  public String itemName;
  public String itemNum;
  public String itemPic;
  public String jfCost;
  public String orderState;
  public String orderType;
  public String orderedId;
  public String subDate;
  
  final BaseResult parseOrderList(String paramString)
  {
    String str1 = "解析" + paramString;
    BaseResult localBaseBean23;
    if (paramString == null)
    {
      localBaseBean23 = new BaseResult();
      localBaseBean23.setResult("err");
      localBaseBean23.setStateId(-106);
    }
    else
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        String str = localJSONObject.getString("Result");
        if (str.equalsIgnoreCase("ok"))
        {
          ExchangeOrderList localExchangeOrderList = new ExchangeOrderList();
          localBaseBean23 = localExchangeOrderList;
          JSONArray localJSONArray = localJSONObject.getJSONArray("EXDetail");
          int i = localJSONArray.length();
          if (i > 0)
          {
            this.cachedItemsJson = localJSONArray.toString();
            String str2 = "tempItems  " + this.cachedItemsJson;
            for (int j = 0; j < i; j++)
            {
              JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
              ExchangeOrderList localExchangeOrderList2 = new ExchangeOrderList();
              localExchangeOrderList2.orderedId = localJSONObject2.getString("orderedID");
              localExchangeOrderList2.subDate = localJSONObject2.getString("subDate");
              localExchangeOrderList2.orderState = localJSONObject2.getString("orderState");
              localExchangeOrderList2.itemId = localJSONObject2.getString("itemID");
              localExchangeOrderList2.itemName = localJSONObject2.getString("itemName");
              localExchangeOrderList2.itemNum = localJSONObject2.getString("itemNum");
              localExchangeOrderList2.itemPic = localJSONObject2.getString("itemPic");
              localExchangeOrderList2.jfCost = localJSONObject2.getString("jfCost");
              localExchangeOrderList2.orderType = localJSONObject2.getString("orderType");
              localExchangeOrderList.items.add(localExchangeOrderList2);
            }
          }
          else
          {
            localBaseBean23 = localExchangeOrderList;
          }
          localBaseBean23.setStateId(0);
        }
        else
        {
          localBaseBean23 = new BaseResult();
        }
        localBaseBean23.setResult(str);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        BaseResult localBaseBean22 = new BaseResult();
        localBaseBean22.setResult("err");
        localBaseBean22.setStateId(-106);
        localBaseBean23 = localBaseBean22;
      }
    }
    return localBaseBean23;
  }
  
  public final void requestOrders(Context paramContext, int paramInt, LoadCallback paramLoadCallback, OrderQuery paramOrderQuery)
  {
    String str = paramOrderQuery.orderTime;
    RemoteDataSource localRemoteDataSource = new ExchangeOrderCallback(this, str);
    List localList = null;
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "http://api.lockservice.example:8080/?m=MyTrafficIntegr&a=GetMyDetail";
    arrayOfString[1] = "1";
    switch (paramInt)
    {
    case 2:
      arrayOfString[1] = ("" + paramInt);
      break;
    case 3:
    {
      JSONObject localJSONObject = RequestUtils.buildBaseJson();
      try
      {
        localJSONObject.put("type", paramOrderQuery.type);
        localJSONObject.put("time", paramOrderQuery.time);
        localJSONObject.put("orderNumber", paramOrderQuery.orderNumber);
        localJSONObject.put("orderTime", paramOrderQuery.orderTime);
        localJSONObject.put("itemType", paramOrderQuery.itemType);
      }
      catch (JSONException localJSONException) {}
      localList = RequestUtils.buildParams(localJSONObject);
      arrayOfString[1] = ("" + paramInt);
      break;
    }
    default:
      break;
    }
    executeRequest(paramContext, paramLoadCallback, localRemoteDataSource, localList, false, arrayOfString);
  }
  
  public final ArrayList getItems()
  {
    return this.items;
  }
}
