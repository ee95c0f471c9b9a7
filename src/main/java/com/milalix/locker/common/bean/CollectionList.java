/*
 * Parses the saved-collection JSON into a list of AdBean items and starts the network request for
 * it. parseCollectionList turns a response into one of three results: a filled CollectionList on
 * ok, an empty CollectionList on nodata, or a plain BaseResult otherwise. CollectionCallback uses
 * it for both fresh and cached text. requestCollection builds the request arguments for a mode and
 * hands them, with a CollectionCallback, to executeRequest.
 */
package com.milalix.locker.common.bean;

import android.app.Activity;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.http.RequestUtils;
import com.milalix.locker.common.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CollectionList
  extends BaseResult
{
  /**
   * Holds AdBean objects, and stays null on a CollectionList built for a nodata result.
   */
  public ArrayList items;
  
  // Drops the items whose ids are listed in the stored deletion list
  private static void removeDeleted(CollectionList list)
  {
    if ((list != null) && (list.items != null) && (list.items.size() > 0))
    {
      // The stored deletion list is a comma-separated id string. For example, "7,9" against items
      // with ids 3, 7 and 9 leaves only item 3.
      String[] deletedIds = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect_del", "").split(",");
      ArrayList deleted = new ArrayList();
      for (String id : deletedIds)
      {
        Iterator iterator = list.items.iterator();
        while (iterator.hasNext())
        {
          AdBean ad = (AdBean)iterator.next();
          if (id.equals(ad.id))
          {
            deleted.add(ad);
            // Stops at the first item with this id, so at most one item is collected per listed
            // id.
            break;
          }
        }
      }
      // Removing after both loops means no iterator sees the list change while it is walking it.
      list.items.removeAll(deleted);
    }
  }
  
  static BaseResult parseCollectionList(String response, boolean dropDeleted)
  {
    BaseResult bean;
    // A null response gives err with state id -106, the same as unparsable JSON.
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
          CollectionList collectionList = new CollectionList();
          collectionList.items = new ArrayList();
          JSONArray entries = json.getJSONArray("CollectCollection");
          // If any entry lacks one of these keys, JSONException is thrown and the whole response
          // becomes err -106 rather than a partial list.
          for (int i = 0; i < entries.length(); i++)
          {
            AdBean ad = new AdBean();
            ad.id = entries.getJSONObject(i).getString("adID");
            ad.name = entries.getJSONObject(i).getString("adName");
            ad.clickType = entries.getJSONObject(i).getString("adClickType");
            ad.imageHi = entries.getJSONObject(i).getString("adImageLinkHi");
            ad.imageSd = entries.getJSONObject(i).getString("adImageLinkSd");
            ad.clickUrl = entries.getJSONObject(i).getString("adClickURL");
            ad.contentType = entries.getJSONObject(i).getString("contentType");
            ad.logo = entries.getJSONObject(i).getString("adLogo");
            ad.shareUrl = entries.getJSONObject(i).getString("shareUrl");
            ad.checked = false;
            collectionList.items.add(ad);
          }
          // Only the cache path asks for this filtering; a fresh response is kept whole.
          if (dropDeleted) {
            removeDeleted(collectionList);
          }
          collectionList.setStateId(0);
          bean = collectionList;
        }
        else if (result.equalsIgnoreCase("nodata"))
        {
          bean = new CollectionList();
          bean.setStateId(0);
        }
        else
        {
          bean = new BaseResult();
        }
        // Every branch sets a result string, so callers can use getResult() without a null check.
        bean.setResult(result);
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
  
  public final void requestCollection(Activity activity, LoadCallback callback, int mode)
  {
    RemoteDataSource source = new CollectionCallback(this);
    List params = null;
    String[] request = new String[2];
    request[0] = "http://apiv3.lockservice.example:8888/lockmm_portals/getMyCollectArticles";
    request[1] = "1";
    JSONObject json = RequestUtils.buildBaseJson();
    // Modes 1 and 3 send the base JSON as parameters. Mode 2 and any other mode send none, and any
    // mode other than 2 or 3 keeps "1" as the second request value.
    switch (mode)
    {
    case 1:
      request[1] = "1";
      params = RequestUtils.buildParams(json);
      break;
    case 2:
      request[1] = "2";
      break;
    case 3:
      request[1] = "3";
      params = RequestUtils.buildParams(json);
      break;
    default:
      break;
    }
    executeRequest(activity, callback, source, params, false, request);
  }
}
