package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class MyInfoCallback implements RemoteDataSource{
	
    final MyInfo owner;
    
    MyInfoCallback(MyInfo _owner){
        this.owner = _owner;
    }
    @Override
    public final BaseResult parseBean(String response){ 
    	BaseResult getMyInfo = null;
		
		getMyInfo = this.owner.parseMyInfo(response);
		if(getMyInfo.getResult().equalsIgnoreCase("ok")){
			
			PrefsHelper.putString2("http://data.lockscreen.example:8080/?m=MyInformation&a=GetMyInfo", response);
		}
		return getMyInfo;
	}
	
	@Override
    public final BaseResult requestBean(String url){
		BaseResult getMyInfo = null;
		String tag = "获得 我的信息 本地数据---url-》" + url;

		String myInfo = PrefsHelper.getString("http://data.lockscreen.example:8080/?m=MyInformation&a=GetMyInfo","{\"Result\":\"err\"}");
		String tag1 = "获得我的信息 的本地数据---consult-》" + myInfo;

		getMyInfo = this.owner.parseMyInfo(myInfo);
		getMyInfo.setStateId(-203);
		return getMyInfo;
	}
}
