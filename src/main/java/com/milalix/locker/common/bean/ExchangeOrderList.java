/*
 * One type serves both as a list of exchange orders and as a single order. A list instance keeps
 * its orders in items, and each order is an ExchangeOrderList whose string fields come from one
 * EXDetail entry. parseOrderList turns a response into such a list and records the array text for
 * ExchangeOrderCallback's paging cache. requestOrders builds request arguments from an OrderQuery
 * and passes them to executeRequest together with that callback.
 */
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
  /**
   * Text of the last non-empty EXDetail array parsed through this instance. ExchangeOrderCallback
   * reads it when appending pages.
   */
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
  
  final BaseResult parseOrderList(String response)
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
          ExchangeOrderList orderList = new ExchangeOrderList();
          bean = orderList;
          JSONArray entries = json.getJSONArray("EXDetail");
          int count = entries.length();
          if (count > 0)
          {
            // This is stored on this instance, not on the returned list, because the callback
            // holds this instance as its owner.
            this.cachedItemsJson = entries.toString();
            for (int j = 0; j < count; j++)
            {
              JSONObject entry = entries.getJSONObject(j);
              ExchangeOrderList item = new ExchangeOrderList();
              item.orderedId = entry.getString("orderedID");
              item.subDate = entry.getString("subDate");
              item.orderState = entry.getString("orderState");
              item.itemId = entry.getString("itemID");
              item.itemName = entry.getString("itemName");
              item.itemNum = entry.getString("itemNum");
              item.itemPic = entry.getString("itemPic");
              item.jfCost = entry.getString("jfCost");
              item.orderType = entry.getString("orderType");
              orderList.items.add(item);
            }
          }
          else
          {
            // An empty array still gives an ok list with no items and leaves cachedItemsJson
            // unchanged.
            bean = orderList;
          }
          bean.setStateId(0);
        }
        else
        {
          // Any result other than ok, including nodata, becomes a plain BaseResult that carries
          // only the result string.
          bean = new BaseResult();
        }
        bean.setResult(result);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        bean = new BaseResult();
        bean.setResult("err");
        bean.setStateId(-106);
      }
    }
    return bean;
  }
  
  public final void requestOrders(Context context, int mode, LoadCallback callback, OrderQuery query)
  {
    // query is dereferenced here, so it must be non-null even for modes that send no parameters.
    RemoteDataSource source = new ExchangeOrderCallback(this, query.orderTime);
    List params = null;
    String[] request = new String[2];
    request[0] = "http://api.lockservice.example:8080/?m=MyTrafficIntegr&a=GetMyDetail";
    request[1] = "1";
    switch (mode)
    {
    case 2:
      request[1] = ("" + mode);
      break;
    case 3:
    {
      JSONObject json = RequestUtils.buildBaseJson();
      try
      {
        json.put("type", query.type);
        json.put("time", query.time);
        json.put("orderNumber", query.orderNumber);
        json.put("orderTime", query.orderTime);
        json.put("itemType", query.itemType);
      }
      catch (JSONException e) {}
      params = RequestUtils.buildParams(json);
      request[1] = ("" + mode);
      break;
    }
    // Any other mode keeps "1" and sends no parameters.
    default:
      break;
    }
    executeRequest(context, callback, source, params, false, request);
  }
  
  public final ArrayList getItems()
  {
    return this.items;
  }
}
