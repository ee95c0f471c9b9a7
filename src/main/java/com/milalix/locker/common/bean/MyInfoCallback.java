/*
 * Connects MyInfo to the request layer with a cache in preferences. Each "ok" reply is stored
 * under the request address. When requestBean is called, it re-parses the stored text and marks
 * the result as cached.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class MyInfoCallback implements RemoteDataSource{
	
    final MyInfo owner;
    
    MyInfoCallback(MyInfo owner){
        this.owner = owner;
    }
    @Override
    public final BaseResult parseBean(String response){ 
		BaseResult bean = MyInfo.parseMyInfo(response);
		// Caching only on "ok" keeps the last good profile when a later request fails.
		if(bean.getResult().equalsIgnoreCase("ok")){
			
			PrefsHelper.putString("http://data.lockscreen.example:8080/?m=MyInformation&a=GetMyInfo", response);
		}
		return bean;
	}
	
	@Override
    public final BaseResult requestBean(String url){
		// With nothing stored, the default text parses to a BaseResult with result "err"; the
		// state is then set to -203 like any cached result.
		String cached = PrefsHelper.getString("http://data.lockscreen.example:8080/?m=MyInformation&a=GetMyInfo","{\"Result\":\"err\"}");
		BaseResult bean = MyInfo.parseMyInfo(cached);
		bean.setStateId(-203);
		return bean;
	}
}
