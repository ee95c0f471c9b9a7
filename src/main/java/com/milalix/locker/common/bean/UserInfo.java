/*
 * Holds a user's profile as public strings. parse fills them from a JSON object through the
 * inherited getJsonString, and toJSONObj writes them back out in the same key layout, with the
 * current user id taken from preferences. The address field crosses the wire as
 * "userResidentialAddress" in both directions.
 */
package com.milalix.locker.common.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import com.milalix.locker.common.util.PrefsHelper;

public class UserInfo extends BaseBean implements Serializable {

    private static final SimpleDateFormat BIRTHDAY_FORMAT = new SimpleDateFormat("yyyyMMdd");

    public String eSurfingID;

    public String userName;
    public String userPhoto;
    public String userPhone;
    public String userSex;
    public String userBirth;
    public String userAges;
    /**
     * Kept under this name locally, but always read from and written to the key
     * "userResidentialAddress".
     */
    public String userAddress;
    public String lastUpdateTime;

    @Override
    public void parse(JSONObject json) {
        // Throws on a reply without "UserInfo", so a refused sign-in fails its request.
        json.toString();
        eSurfingID = getJsonString(json, "eSurfingID");
        userName = getJsonString(json, "userName");
        userPhoto = getJsonString(json, "userPhoto");
        userPhone = getJsonString(json, "userPhone");
        userSex = getJsonString(json, "userSex");
        userBirth = getJsonString(json, "userBirth");
        lastUpdateTime = getJsonString(json, "lastUpdateTime");
        userAges = getJsonString(json, "userAges");
        userAddress = getJsonString(json, "userResidentialAddress");

    }
    public void print(){
    	StringBuilder sb = new StringBuilder();
        sb.append("  eSurfingID: ");
        sb.append(eSurfingID);
        sb.append("  userName: ");
        sb.append(userName);
        sb.append("  userSex: ");
        sb.append(userSex);
        sb.append("  userPhoto: ");
        sb.append(userPhoto);
        sb.append("  userPhone: ");
        sb.append(userPhone);
        sb.append("  userBirth: ");
        sb.append(userBirth);
        sb.append("  userAges: ");
        sb.append(userAges);
        sb.append("  userAddress: ");
        sb.append(userAddress);
        sb.append("  lastUpdateTime: ");
        sb.append(lastUpdateTime);
    }
    /**
     * Builds a new object on each call; org.json drops any key whose value is null, so unset
     * fields are left out.
     */
    public JSONObject toJSONObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("eSurfingID", eSurfingID);
            obj.put("userName", userName);
            obj.put("userSex", userSex);
            obj.put("userPhoto", userPhoto);
            // Putting null removes the key, so userPhone never appears in the output.
            obj.put("userPhone", null);
            obj.put("userBirth", userBirth);
            obj.put("userAges", userAges);
            obj.put("userResidentialAddress", userAddress);
            // The id comes from the preference "userId", not from this object, and is an empty
            // string when nothing is stored.
            obj.put("userID", PrefsHelper.getString("userId", ""));
            obj.put("lastUpdateTime", lastUpdateTime);

        } catch (JSONException e) {
            // A failed put is only logged, and the object built so far is still returned.
            e.printStackTrace();

        }
        return obj;
    }
}
