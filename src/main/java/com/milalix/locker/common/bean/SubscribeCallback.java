/*
 * Parses the reply to a subscription request and, on success, stores the owner's subscribeCode
 * under the push_content preference key. It reads owner.subscribeCode when the reply arrives, so
 * SubscribeRequest.subscribe sets that field before the request is sent.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;
import com.milalix.locker.common.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class SubscribeCallback implements RemoteDataSource {
	
    final SubscribeRequest owner;
    
    SubscribeCallback(SubscribeRequest subscribeRequest) {
        owner = subscribeRequest; 
    }

    public final BaseResult parseBean(String jsonData) {

        BaseResult baseBean;
        
        // A null reply or malformed JSON gives "err" with state -106.
        if (jsonData == null) {
            baseBean = new BaseResult();
            baseBean.setResult("err");
            baseBean.setStateId(-106);
        } else {

            try {
                JSONObject jsObject = new JSONObject(jsonData);
                String result = jsObject.getString("Result");
               
                // Only "ok", ignoring case, saves the code and sets state 0. Other results carry
                // just the Result text, and SubscribeResultCallback then reports failure.
                if (result.equalsIgnoreCase("ok")) {
                	
                	PrefsHelper.putString("push_content", owner.subscribeCode);
           
                	baseBean = new BaseResult();
                	baseBean.setStateId(0);
                	
                } else {
                	
                	baseBean = new BaseResult();
                }
                baseBean.setResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
                baseBean = new BaseResult();
                baseBean.setResult("err");
                baseBean.setStateId(-106);
            }
        }
        return baseBean;
    }

	@Override
	public BaseResult requestBean(String url) {
        System.err.println("没完成呢2   空的函数");
		return null;
	}
}
