package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class MyCreditsCallback implements RemoteDataSource{
    
    final MyCredits owner;
    MyCreditsCallback(MyCredits _owner){
        this.owner = _owner;
    }
    @Override
    public final BaseResult parseBean(String response){ 
        BaseResult getMyCredits = null;
        
        getMyCredits = this.owner.parseMyCredits(response);
        if(getMyCredits.getResult().equalsIgnoreCase("ok")){
            
            PrefsHelper.putString2("http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyCredits", response);
        }
        return getMyCredits;
    }
    
    @Override
    public final BaseResult requestBean(String url){
        String tag = "获得 我的积分的本地数据---url-》" + url;

        BaseResult getMyCredits = null;
        String myCredits = PrefsHelper.getString("http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyCredits","{\"Result\":\"err\"}");

        getMyCredits = this.owner.parseMyCredits(myCredits);
        getMyCredits.setStateId(-203);
        return getMyCredits;
    }
}
