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
    private ArrayList details = new ArrayList();

    static BaseResult parseDetails(String response){
        
        String tag = "解析" + response;
        
        BaseResult errDetail = null;

        if(response == null){
            errDetail = new BaseResult();
            ((BaseResult)errDetail).setResult("err");
            ((BaseResult)errDetail).setStateId(-106);
            return errDetail;
        }
        BaseResult getMyDetail;
        try{
            JSONObject json = new JSONObject(response);
            String result = json.getString("Result");
            if(result.equalsIgnoreCase("ok")){
                getMyDetail = new TrafficDetails();
                JSONArray myUsage = json.getJSONArray("JFDetail");
                int size = myUsage.length();
                if(size > 0){
                    
                    for(int i=0;i<size;i++){
                        JSONObject itemObj = myUsage.getJSONObject(i); 
                        TrafficDetails item = new TrafficDetails();
                        item.detailDate=(itemObj.getString("detailDate"));
                        item.userTotalJF=(itemObj.getInt("userTTotalJF"));
                        item.minus=(itemObj.getInt("minus"));
                        item.total=(itemObj.getInt("total"));
                        
                        ((TrafficDetails)getMyDetail).details.add(item);
                    }
                }else{
                    // An empty JFDetail keeps the empty TrafficDetails: the record screen shows
                    // its no-data text.
                }
                ((BaseResult)getMyDetail).setStateId(0);
            }else{
                getMyDetail = new BaseResult();
            }
            ((BaseResult)getMyDetail).setResult(result);
        }catch(JSONException e){
            e.printStackTrace();
            getMyDetail = new BaseResult();
            ((BaseResult)getMyDetail).setResult("err");
            ((BaseResult)getMyDetail).setStateId(-106);
        }
            
        return getMyDetail;
    }
    /** 获得 积分记录
     * @param loadCb   加载数据后的回调接口
     */
    public final void loadDetails(Context activity,int mode,LoadCallback loadCb,String page,String row){
        TrafficDetailsCallback mTrafficDetailsCb = new TrafficDetailsCallback(this); 
        String[] link = {"http://data.lockscreen.example:8080/?m=MyTrafficIntegr&a=GetMyDetail","1"};
        List params = null;
        switch(mode){
            case 1:
                link[1] = "1";      
                JSONObject json =  RequestUtils.buildBaseJson();
                try {
                    json.put("type", page);
                    json.put("time", row);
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
                    json1.put("type", page);
                    json1.put("time", row);
                } catch (JSONException e) {
                }
                params = RequestUtils.buildParams(json1);
                break;
        }  
        executeRequest(activity, loadCb, mTrafficDetailsCb, params, true, link);
    }
    public final ArrayList getDetails(){
        return this.details;
    }
}
