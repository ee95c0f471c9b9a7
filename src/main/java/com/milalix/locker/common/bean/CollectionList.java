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
  public ArrayList items;
  
  // Drops the items whose ids are listed in the stored deletion list
  private static void removeDeleted(CollectionList paramCollectionList)
  {
    if ((paramCollectionList != null) && (paramCollectionList.items != null) && (paramCollectionList.items.size() > 0))
    {
      String[] arrayOfString = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect_del", "").split(",");
      ArrayList localArrayList = new ArrayList();
      for (String str : arrayOfString)
      {
        Iterator localIterator = paramCollectionList.items.iterator();
        while (localIterator.hasNext())
        {
          AdBean localAdBean = (AdBean)localIterator.next();
          if (str.equals(localAdBean.id))
          {
            localArrayList.add(localAdBean);
            break;
          }
        }
      }
      paramCollectionList.items.removeAll(localArrayList);
    }
  }
  
  static BaseResult parseCollectionList(String paramString, boolean paramBoolean)
  {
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
          CollectionList localCollectionList = new CollectionList();
          localCollectionList.items = new ArrayList();
          JSONArray localJSONArray = localJSONObject.getJSONArray("CollectCollection");
          for (int i = 0; i < localJSONArray.length(); i++)
          {
            AdBean localAdBean = new AdBean();
            localAdBean.id = localJSONArray.getJSONObject(i).getString("adID");
            localAdBean.name = localJSONArray.getJSONObject(i).getString("adName");
            localAdBean.clickType = localJSONArray.getJSONObject(i).getString("adClickType");
            localAdBean.imageHi = localJSONArray.getJSONObject(i).getString("adImageLinkHi");
            localAdBean.imageSd = localJSONArray.getJSONObject(i).getString("adImageLinkSd");
            localAdBean.clickUrl = localJSONArray.getJSONObject(i).getString("adClickURL");
            localAdBean.contentType = localJSONArray.getJSONObject(i).getString("contentType");
            localAdBean.logo = localJSONArray.getJSONObject(i).getString("adLogo");
            localAdBean.shareUrl = localJSONArray.getJSONObject(i).getString("shareUrl");
            localAdBean.checked = false;
            localCollectionList.items.add(localAdBean);
          }
          if (paramBoolean) {
            removeDeleted(localCollectionList);
          }
          localCollectionList.setStateId(0);
          localBaseBean23 = localCollectionList;
        }
        else if (str.equalsIgnoreCase("nodata"))
        {
          localBaseBean23 = new CollectionList();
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
        localBaseBean22.setStateId(-106);
        localBaseBean22.setResult("err");
        localBaseBean23 = localBaseBean22;
      }
    }
    return localBaseBean23;
  }
  
  public final void requestCollection(Activity paramActivity, LoadCallback paramLoadCallback, int paramInt)
  {
    RemoteDataSource localRemoteDataSource = new CollectionCallback(this);
    List localList = null;
    String[] arrayOfString = new String[2];
    arrayOfString[0] = "http://apiv3.lockservice.example:8888/lockmm_portals/getMyCollectArticles";
    arrayOfString[1] = "1";
    JSONObject localJSONObject = RequestUtils.buildBaseJson();
    switch (paramInt)
    {
    case 1:
      arrayOfString[1] = "1";
      localList = RequestUtils.buildParams(localJSONObject);
      break;
    case 2:
      arrayOfString[1] = "2";
      break;
    case 3:
      arrayOfString[1] = "3";
      localList = RequestUtils.buildParams(localJSONObject);
      break;
    default:
      break;
    }
    executeRequest(paramActivity, paramLoadCallback, localRemoteDataSource, localList, false, arrayOfString);
  }
}
