/*
 * Connects TrafficDetails to the request layer with a cache in preferences. Each "ok" reply is
 * stored under the request address. When requestBean is called, it re-parses the last stored reply
 * and gives it state -203.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class TrafficDetailsCallback implements RemoteDataSource{
	
    /**
     * Stored only; the methods below do not use it.
     */
    final TrafficDetails owner;
    TrafficDetailsCallback(TrafficDetails owner){
        this.owner = owner;
    }
	@Override
    public final BaseResult parseBean(String response){ 
		BaseResult bean = TrafficDetails.parseDetails(response);
		// Only "ok" replies are cached, so the stored text always parsed as successful when it was
		// saved.
		if(bean.getResult().equalsIgnoreCase("ok")){
			
			PrefsHelper.putString("http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyDetail", response);
		}
		return bean;
	}
	
	@Override
    public final BaseResult requestBean(String url){
		// With nothing stored, the default text gives a BaseResult with result "err"; the state
		// then becomes -203.
		String cached = PrefsHelper.getString("http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyDetail","{\"Result\":\"err\"}");
		BaseResult bean = TrafficDetails.parseDetails(cached);
        bean.setStateId(-203);
		return bean;
	}
}
