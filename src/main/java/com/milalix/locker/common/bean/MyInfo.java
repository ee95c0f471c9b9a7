/*
 * Loads and parses the user's profile summary. loadMyInfo sends the shared base JSON through
 * executeRequest with a MyInfoCallback. The callback passes the reply to parseMyInfo. Only an "ok"
 * reply yields a MyInfo; the rest become a plain BaseResult. The fields are private and reached
 * through getters, so only parseMyInfo fills them.
 */
package com.milalix.locker.common.bean;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

public final class MyInfo extends BaseResult implements Serializable{
    private String eSurfingID;
    private String userName;
    private String userPhoto; 
    /**
     * yesdayJF and userTotalJF are never assigned in this class, so they stay null and toString
     * prints null for them.
     */
    private String yesdayJF;
    private String realtimeJF;
    private String userCredits;
    private String userOot;
    private String userTotalJF;
    private String userSex;
 
    /**
     * Returns BaseResult, so callers must check for MyInfo before using the getters.
     */
    protected static BaseResult parseMyInfo(String response){
        
        BaseResult myInfo = null;
        
        // A null reply returns at once with result "err" and state -106.
        if(response == null){
            myInfo = new BaseResult();
            myInfo.setResult("err");
            myInfo.setStateId(-106);
            return myInfo;
        }
        try{
            JSONObject json = new JSONObject(response);
            String result = json.getString("Result");
            if(result.equalsIgnoreCase("ok")){
            	// A missing "MyInfo" object throws JSONException, and the reply is then treated
            	// like malformed JSON.
            	JSONObject itemObj = json.getJSONObject("MyInfo"); 
            	myInfo = new MyInfo();
            	((MyInfo)myInfo).eSurfingID = (itemObj.isNull("eSurfingID")?"":itemObj.getString("eSurfingID"));
            	((MyInfo)myInfo).userPhoto = (itemObj.isNull("userPhoto")?"":itemObj.getString("userPhoto"));
            	((MyInfo)myInfo).realtimeJF = (itemObj.isNull("realtimeJF")?"0":itemObj.getInt("realtimeJF") + "");
            	((MyInfo)myInfo).userCredits = (itemObj.isNull("userCredits") ? "0" : itemObj.getInt("userCredits")+ "");
            	((MyInfo)myInfo).userOot = (itemObj.isNull("userOot")?"0":itemObj.getInt("userOot")+"");
            	((MyInfo)myInfo).userName = (itemObj.isNull("userName")?"":itemObj.getString("userName"));
            	((MyInfo)myInfo).userSex = (itemObj.isNull("userSex")?"":itemObj.getString("userSex"));
            	myInfo.setStateId(0);
            }else{
            	// Any result other than "ok" gives a plain BaseResult with no state set here, but
            	// it keeps the server's Result text.
            	myInfo = new BaseResult();
            }
            myInfo.setResult(result);
        }catch(JSONException e){
            e.printStackTrace();
            myInfo = new BaseResult();
            myInfo.setStateId(-106);
            myInfo.setResult("err");
        }
        return myInfo;
    }
    /**
     * Sends the base JSON with no extra fields and passes false as executeRequest's fifth
     * argument.
     */
    public final void loadMyInfo(Context activity,LoadCallback loadCb){
    	MyInfoCallback myInfoCb = new MyInfoCallback(this);
        String[] link = {"http://data.lockscreen.example:8080/?m=MyInformation&a=GetMyInfo","1"};
        JSONObject json =  RequestUtils.buildBaseJson();
        List params = RequestUtils.buildParams(json);
        link[1] = "1";     
        executeRequest(activity, loadCb, myInfoCb, params, false, link);
    }
    /**
     * On a MyInfo that did not come from parseMyInfo, these getters return null.
     */
    public final String getUserName(){
    	return userName;
    }
    public final String getUserPhoto(){
    	return userPhoto;
    }
    public final String getRealtimeJF(){
    	return realtimeJF;
    }
    public final String getUserCredits(){
    	return userCredits;
    }
	/**
	 * userSex is filled by the parser but left out of this text.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append("  MyInfo [eSurfingID=");
		builder.append(eSurfingID);
		builder.append(", userName=");
		builder.append(userName);
		builder.append(", userPhoto=");
		builder.append(userPhoto);
		builder.append(", yesdayJF=");
		builder.append(yesdayJF);
		builder.append(", realtimeJF=");
		builder.append(realtimeJF);
		builder.append(", userCredits=");
		builder.append(userCredits);
		builder.append(", userOot=");
		builder.append(userOot);
		builder.append(", userTotalJF=");
		builder.append(userTotalJF);
		builder.append("]");
		return builder.toString();
	}
	
}
