package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class CollectionCallback
  implements RemoteDataSource
{
  CollectionCallback(CollectionList paramCollectionList) {}
  
  @Override
  public final BaseResult parseBean(String paramString)
  {
    BaseResult localBaseBean2 = CollectionList.parseCollectionList(paramString, false);
    if ((localBaseBean2.getResult().equalsIgnoreCase("ok")) || (localBaseBean2.getResult().equalsIgnoreCase("nodata")))
    {
      PrefsHelper.putString2("http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect", paramString);
      PrefsHelper.putString2("http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect_del", "");
    }
    return localBaseBean2;
  }
  
  @Override
  public final BaseResult requestBean(String paramString)
  {
    System.out.println("得到本地缓存的收藏------url--------" + paramString);
    String str = PrefsHelper.getString("http://api.huaduapp.com:8080/?m=MyCollection&a=GetListCollect", "{\"Result\":\"err\"}");
    BaseResult localBaseBean2 = CollectionList.parseCollectionList(str, true);
    localBaseBean2.setStateId(-203);
    return localBaseBean2;
  }
}
