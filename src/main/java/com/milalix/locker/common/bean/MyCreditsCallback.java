/*
 * Connects MyCredits to the request layer with a simple cache. Each successful reply is stored in
 * preferences under the request address. When requestBean is called, it re-parses that stored
 * reply.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

final class MyCreditsCallback implements RemoteDataSource{
    
    final MyCredits owner;
    MyCreditsCallback(MyCredits owner){
        this.owner = owner;
    }
    @Override
    public final BaseResult parseBean(String response){ 
        BaseResult bean = MyCredits.parseMyCredits(response);
        // Only an "ok" reply is cached, so a failure never overwrites the last good data.
        if(bean.getResult().equalsIgnoreCase("ok")){
            
            PrefsHelper.putString("http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyCredits", response);
        }
        return bean;
    }
    
    @Override
    public final BaseResult requestBean(String url){
        // With nothing stored, the default text parses to result "err": parseMyCredits builds a
        // plain BaseResult with state -106, and the next line replaces the state with -203.
        String cached = PrefsHelper.getString("http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyCredits","{\"Result\":\"err\"}");

        BaseResult bean = MyCredits.parseMyCredits(cached);
        // Every cached result, good or not, carries state -203, so callers can tell it apart from
        // a live reply.
        bean.setStateId(-203);
        return bean;
    }
}
