package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class TrafficDetailsCallback implements RemoteDataSource{
	
    final TrafficDetails owner;
    TrafficDetailsCallback(TrafficDetails _owner){
        this.owner = _owner;
    }
	@Override
    public final BaseResult parseBean(String response){ 
		BaseResult getMyUsage = null;
		
		getMyUsage = this.owner.parseDetails(response);
		if(getMyUsage.getResult().equalsIgnoreCase("ok")){
			
			PrefsHelper.putString2("http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyDetail", response);
		}
		return getMyUsage;
	}
	
	@Override
    public final BaseResult requestBean(String url){
		String tag = "获得 积分记录的本地数据---url-》" + url;

		BaseResult getMyUsage = null;
		String history = PrefsHelper.getString("http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyDetail","{\"Result\":\"err\"}");
		getMyUsage = this.owner.parseDetails(history);
        getMyUsage.setStateId(-203);
		return getMyUsage;
	}
}
