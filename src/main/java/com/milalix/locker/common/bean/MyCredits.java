/*
 * Loads and parses the user's credit summary. loadMyCredits sends the shared base JSON through
 * executeRequest with a MyCreditsCallback. The callback turns the reply into a result with
 * parseMyCredits. Only an "ok" reply yields a MyCredits; every other outcome is a plain BaseResult
 * with state -106.
 */
package com.milalix.locker.common.bean;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

public final class MyCredits  extends BaseResult{
    /**
     * Set only by parseMyCredits, where a null or absent value becomes "---".
     */
    public String moreJF; 
    
    /**
     * The declared type is BaseResult, so check getResult or use instanceof before casting to
     * MyCredits.
     */
    protected static BaseResult parseMyCredits(String response){
        
        BaseResult myCredits = null;
        
        // A null reply gets result "err" and state -106 without any parsing.
        if(response == null){
            myCredits = new BaseResult();
            myCredits.setResult("err");
            myCredits.setStateId(-106);
        }else{
            try{
                JSONObject json = new JSONObject(response);
                String result = json.getString("Result");
                if(result.equalsIgnoreCase("ok")){
                    // A reply with Result "ok" but no "MyCredits" object throws here and ends in
                    // the catch as "err".
                    JSONObject itemObj = json.getJSONObject("MyCredits"); 
                    myCredits = new MyCredits();

                    ((MyCredits)myCredits).moreJF = (itemObj.isNull("moreJF") ? "---" : itemObj.getString("moreJF"));
                    myCredits.setStateId(0);
                }else{
                    myCredits = new BaseResult();
                    // Unlike the other parsers here, any result other than "ok" is also given
                    // state -106, while keeping the server's Result text.
                    myCredits.setStateId(-106);
                }
                myCredits.setResult(result);
            }catch(JSONException e){
                e.printStackTrace();
                myCredits = new BaseResult();
                myCredits.setStateId(-106);
                myCredits.setResult("err");
            }
        }
        return myCredits;
    }
    
    /**
     * Sends the base JSON unchanged, with no extra fields, and passes true where ItemDetail and
     * MyInfo pass false.
     */
    public final void loadMyCredits(Context activity,LoadCallback loadCb){
        MyCreditsCallback myCreditsCb = new MyCreditsCallback(this);
        String[] link = {"http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyCredits","1"};
        JSONObject json =  RequestUtils.buildBaseJson();
        List params = RequestUtils.buildParams(json);  
        // This overwrites the second slot with the same "1" it already held.
        link[1] = "1";
        executeRequest(activity, loadCb, myCreditsCb, params, true, link);
    }
}
