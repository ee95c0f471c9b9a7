/*
 * Fills any class's public fields from the JSON keys of the same name using reflection, recursing
 * into a nested UserInfo. It works field by field, so one bad field is logged and skipped while
 * the rest are still set.
 */
package com.milalix.locker.common.bean;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class ParseJson2BeanUtils {
    public static Object parseJson2Bean(JSONObject json,Class<?> cls){
        // getFields returns only public fields, including inherited ones, so private fields are
        // never filled.
        Field[] fields = cls.getFields();
        Object bean = null;
        try {
            // newInstance needs an accessible no-arg constructor; if it fails, bean is null and
            // each later set call throws inside the per-field catch.
            bean = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for(int i=0;i<fields.length;i++){
            String name = fields[i].getName();
            try {
                // The key name is swapped before lookup, so the userAddress field is read from
                // "userResidentialAddress".
                if(name.equals("userAddress")){
                    name = "userResidentialAddress";
                }
                if(json.has(name)){
                    // Only keys present in the JSON are copied; fields whose keys are absent keep
                    // their default values.
                    if(name.equals("Result")){
                        fields[i].set(bean, json.getString(name));
                    }else if(name.equals("UserInfo")){
                        Object userInfo = parseJson2Bean(json.getJSONObject("UserInfo"),UserInfo.class);
                        fields[i].set(bean, userInfo);
                    }else{
                        if(json.getString(name) == null){
                            fields[i].set(bean, "");
                        }else{
                            // Every other field is set to a String, so a field of another type,
                            // such as an int, throws and is skipped.
                            fields[i].set(bean, json.getString(name));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        return bean;
    }
}
