/*
 * Connects an ExchangeOrderList request to a two-part preferences cache of exchange orders. When
 * orderTime is empty, the response is the first page: its raw text replaces the main cache and the
 * extra-pages cache is cleared. Otherwise the owner's cachedItemsJson, set by parseOrderList just
 * before, is appended to the extra-pages array. requestBean rebuilds the first page from the main
 * cache, appends every stored extra order, and tags the result with state id -203.
 */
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
  /**
   * parseOrderList runs on this object and leaves the EXDetail array text in its cachedItemsJson,
   * which both methods here read.
   */
  final ExchangeOrderList owner;
  /**
   * Must be non-null, because parseBean calls equals on it.
   */
  private final String orderTime;
  
  ExchangeOrderCallback(ExchangeOrderList orderList, String orderTime)
  {
    this.owner = orderList;
    this.orderTime = orderTime;
  }
  
  @Override
  public final BaseResult parseBean(String response)
  {
    BaseResult bean = this.owner.parseOrderList(response);
    if ((bean.getResult().equalsIgnoreCase("ok")) || (bean.getResult().equalsIgnoreCase("nodata"))) {
      if (this.orderTime.equals(""))
      {
        PrefsHelper.putString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_EXCHAGE", response);
        PrefsHelper.putString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", "");
      }
      else
      {
        String storedMore = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", "");
        // No extra pages are stored yet, so the new array text is stored as is.
        if (storedMore.equals(""))
        {
          if ((this.owner.cachedItemsJson != null) && (!this.owner.cachedItemsJson.equals(""))) {
            PrefsHelper.putString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", this.owner.cachedItemsJson);
          }
        }
        else if ((this.owner.cachedItemsJson != null) && (!this.owner.cachedItemsJson.equals("")))
        {
          // Join the stored JSON array and the new one into a single array text
          String storedHead = storedMore.substring(0, -1 + storedMore.length());
          // Dropping the stored array's closing bracket and the new array's opening bracket merges
          // the two. For example, [a] and [b] become [a,b].
          String joined = storedHead + "," + this.owner.cachedItemsJson.substring(1, this.owner.cachedItemsJson.length());
          PrefsHelper.putString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", joined);
        }
      }
    }
    return bean;
  }
  
  @Override
  public final BaseResult requestBean(String url)
  {
    String cached = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_EXCHAGE", "{\"Result\":\"err\"}");
    // Parsing the cache also overwrites the owner's cachedItemsJson with the cached first-page
    // array when that array is non-empty.
    BaseResult bean = this.owner.parseOrderList(cached);
    // Only an ok result is an ExchangeOrderList, so the cast below is reached only for that type.
    if (bean.getResult().equals("ok"))
    {
      String storedMore = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyTrafficIntegr&a=GetMyDetail_MORE", "");
      ArrayList moreItems = new ArrayList();
      if (!storedMore.equals(""))
      {
        try
        {
          JSONArray entries = new JSONArray(storedMore);
          int count = entries.length();
          if (count > 0)
          {
            for (int k = 0; k < count; k++)
            {
              JSONObject entry = entries.getJSONObject(k);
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
              moreItems.add(item);
            }
          }
        }
        catch (JSONException e)
        {
          // A malformed extra entry ends the loop. Orders read before it are still appended; the
          // rest are dropped.
          e.printStackTrace();
        }
      }
      if (moreItems.size() > 0) {
        ((ExchangeOrderList)bean).items.addAll(moreItems);
      }
    }
    // Even an err result from a missing cache gets this state id.
    bean.setStateId(-203);
    return bean;
  }
}
