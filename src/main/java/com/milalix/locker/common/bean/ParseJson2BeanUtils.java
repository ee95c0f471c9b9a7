package com.milalix.locker.common.bean;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class ParseJson2BeanUtils {
    public static Object parseJson2Bean(JSONObject jsonObj,Class<?> cls){
        Field[] mF = cls.getFields();
        Object oBject = null;
        try {
            oBject = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for(int i=0;i<mF.length;i++){
            String mF_name = mF[i].getName();
            try {
                if(mF_name.equals("userAddress")){
                    mF_name = "userResidentialAddress";
                }
                if(jsonObj.has(mF_name)){
                    String result = "jsonName  " + i + ":  " + mF_name;
                    if(mF_name.equals("Result")){
                        mF[i].set(oBject, jsonObj.getString(mF_name));
                    }else if(mF_name.equals("UserInfo")){
                        Object UserInfoBean = parseJson2Bean(jsonObj.getJSONObject("UserInfo"),UserInfo.class);
                        mF[i].set(oBject, UserInfoBean);
                    }else{
                        if(jsonObj.getString(mF_name) == null){
                            result = mF_name + ": value is null";
                            mF[i].set(oBject, "");
                        }else{
                            mF[i].set(oBject, jsonObj.getString(mF_name));
                            result = mF_name + ": value not null";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        return oBject;
    }
}
