/*
 * Loads and parses a list of credit-detail records. loadDetails picks the request mode and body,
 * then runs it through executeRequest with a TrafficDetailsCallback. parseDetails turns the reply
 * into one outer TrafficDetails whose details list holds one new TrafficDetails for each JFDetail
 * entry. Only the entries use detailDate, userTotalJF, minus and total; the outer object uses only
 * the list.
 */
package com.milalix.locker.common.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

public final class TrafficDetails extends BaseResult{
    
    public String detailDate;
    public int userTotalJF;
    public int minus;
    public int total;
    /**
     * Every instance starts with its own empty list, so "ok" with no entries still gives a usable
     * list of size zero.
     */
    private ArrayList details = new ArrayList();

    /**
     * Returns BaseResult; only an "ok" reply is a TrafficDetails, and callers must check this
     * before calling getDetails.
     */
    static BaseResult parseDetails(String response){
        
        BaseResult errDetail = null;

        // A null reply returns at once with result "err" and state -106.
        if(response == null){
            errDetail = new BaseResult();
            errDetail.setResult("err");
            errDetail.setStateId(-106);
            return errDetail;
        }
        BaseResult bean;
        try{
            JSONObject json = new JSONObject(response);
            String result = json.getString("Result");
            if(result.equalsIgnoreCase("ok")){
                bean = new TrafficDetails();
                // A missing "JFDetail" array throws, and the reply is treated like malformed JSON.
                JSONArray entries = json.getJSONArray("JFDetail");
                int size = entries.length();
                if(size > 0){
                    
                    for(int i=0;i<size;i++){
                        JSONObject itemObj = entries.getJSONObject(i); 
                        TrafficDetails item = new TrafficDetails();
                        item.detailDate=(itemObj.getString("detailDate"));
                        // Read from the key "userTTotalJF", not "userTotalJF".
                        item.userTotalJF=(itemObj.getInt("userTTotalJF"));
                        item.minus=(itemObj.getInt("minus"));
                        // One bad entry throws and discards the whole reply, including entries
                        // already added.
                        item.total=(itemObj.getInt("total"));
                        
                        ((TrafficDetails)bean).details.add(item);
                    }
                }else{
                    // An empty JFDetail keeps the empty TrafficDetails: the record screen shows
                    // its no-data text.
                }
                bean.setStateId(0);
            }else{
                // Other results give a plain BaseResult with no state set here but the server's
                // Result text.
                bean = new BaseResult();
            }
            bean.setResult(result);
        }catch(JSONException e){
            e.printStackTrace();
            bean = new BaseResult();
            bean.setResult("err");
            bean.setStateId(-106);
        }
            
        return bean;
    }
    /** 获得 积分记录
     * @param loadCb   加载数据后的回调接口
     */
    public final void loadDetails(Context activity,int mode,LoadCallback loadCb,String type,String time){
        // The switch fills only the second slot of link and the body. Modes 1 and 3 send type and
        // time; mode 2 sends no body.
        TrafficDetailsCallback source = new TrafficDetailsCallback(this); 
        String[] link = {"http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyDetail","1"};
        List params = null;
        // Any other mode leaves the slot at "1" and params null.
        switch(mode){
            case 1:
                link[1] = "1";      
                JSONObject json =  RequestUtils.buildBaseJson();
                try {
                    json.put("type", type);
                    json.put("time", time);
                } catch (JSONException e) {
                }
                params = RequestUtils.buildParams(json); 
                break;
            case 2:
                link[1] = "2";
                break;
            case 3:
                link[1] = "3";    
                JSONObject json1 =  RequestUtils.buildBaseJson();
                try {
                    json1.put("type", type);
                    json1.put("time", time);
                } catch (JSONException e) {
                }
                params = RequestUtils.buildParams(json1);
                break;
        }  
        // Always passes true as the fifth argument, whatever the mode.
        executeRequest(activity, loadCb, source, params, true, link);
    }
    /**
     * Returns the live list, so changes made by the caller show up in this object.
     */
    public final ArrayList getDetails(){
        return this.details;
    }
}
