/*
 * Serves the saved-collection list from the network or from a local preferences cache. parseBean
 * parses a fresh response and, on ok or nodata, stores the raw text as the cache and empties the
 * pending-deletion list. requestBean rebuilds the list from that cached text with pending
 * deletions filtered out, and tags it with state id -203.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class CollectionCallback
  implements RemoteDataSource
{
  CollectionCallback(CollectionList collectionList) {}
  
  @Override
  public final BaseResult parseBean(String response)
  {
    BaseResult bean = CollectionList.parseCollectionList(response, false);
    if ((bean.getResult().equalsIgnoreCase("ok")) || (bean.getResult().equalsIgnoreCase("nodata")))
    {
      PrefsHelper.putString("http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect", response);
      PrefsHelper.putString("http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect_del", "");
    }
    return bean;
  }
  
  @Override
  public final BaseResult requestBean(String url)
  {
    System.out.println("得到本地缓存的收藏------url--------" + url);
    // When no cache entry exists, the default text has Result err, which parses to a plain
    // BaseResult.
    String cached = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect", "{\"Result\":\"err\"}");
    BaseResult bean = CollectionList.parseCollectionList(cached, true);
    bean.setStateId(-203);
    return bean;
  }
}
