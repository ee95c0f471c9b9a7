/*
 * Loads and parses the detail of one exchange item. loadItemDetail builds the request body, pairs
 * it with an ItemDetailCallback and hands both to the inherited executeRequest. The callback then
 * passes the raw reply to parseItemDetail. That method always returns a BaseResult: a filled
 * ItemDetail on "ok", an empty ItemDetail on "nodata", and a plain BaseResult on any other result,
 * on a null reply or on malformed JSON.
 */
package com.milalix.locker.common.bean;

import android.app.Activity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RequestUtils;

public final class ItemDetail extends BaseResult {
    public String itemId;
    public String itemName;
    /**
     * Parallel arrays: index i of heads and bodies come from the same element of ItemDescrib, and
     * both arrays always have the same length.
     */
    public String[] itemDescribHeads;
    public String[] itemDescribBodies;
    public String itemOperator;
    public String itemStock;
    public String ootCredits;
    public String userCredits;
    public String itemPicBig;
    public String price;
    /**
     * The declared type is BaseResult, so callers must check the result, or use instanceof, before
     * casting the value to ItemDetail.
     */
    static BaseResult parseItemDetail(String response){
        
        BaseResult itemDetail = null;   
        
        // A null reply never reaches the JSON parser; it gets result "err" and state -106, the
        // same as malformed JSON.
        if(response == null){
            itemDetail = new BaseResult();
            itemDetail.setResult("err");
            itemDetail.setStateId(-106);
        }else{
            try{
                JSONObject json = new JSONObject(response);
                String result = json.getString("Result");
                // The comparison ignores case, so "OK" and "Ok" also take this branch.
                if(result.equalsIgnoreCase("ok")){
                    itemDetail = new ItemDetail();
                    JSONObject itemObj = json.getJSONObject("ItemDtl");
                    ((ItemDetail)itemDetail).itemId = itemObj.getString("itemID");
                    ((ItemDetail)itemDetail).itemName = itemObj.getString("ItemName");
                    
                    // ItemDescrib is read as a string and parsed a second time, so the reply must
                    // carry the array as text. For example, "[{\"head\":\"A\",\"body\":\"B\"}]"
                    // gives heads ["A"] and bodies ["B"].
                    JSONArray item = new JSONArray(itemObj.getString("ItemDescrib"));
                    ((ItemDetail)itemDetail).itemDescribHeads = new String[item.length()];
                    ((ItemDetail)itemDetail).itemDescribBodies = new String[item.length()];
                    // If any element lacks "head" or "body", getString throws and the whole reply
                    // drops into the catch, so partly filled arrays are never returned.
                    for (int i = 0; i < item.length(); i++) {
                        String head = item.getJSONObject(i).getString("head");
                        String body = item.getJSONObject(i).getString("body");
                        ((ItemDetail)itemDetail).itemDescribHeads[i] = head;
                        ((ItemDetail)itemDetail).itemDescribBodies[i] = body;
                    } 

                    ((ItemDetail)itemDetail).itemOperator = itemObj.getString("ItemOperator");
                    ((ItemDetail)itemDetail).itemStock = itemObj.getString("ItemStock");
                    ((ItemDetail)itemDetail).price = itemObj.getString("price");
                    ((ItemDetail)itemDetail).ootCredits = itemObj.getString("ootCredits");
                    ((ItemDetail)itemDetail).userCredits = itemObj.getString("userCredits");
                    ((ItemDetail)itemDetail).itemPicBig = itemObj.getString("itemPicBig");
                    itemDetail.setStateId(0);
                }else if(result.equalsIgnoreCase("nodata")){
                    itemDetail = new ItemDetail();
                    itemDetail.setStateId(0);
                }else{
                    // Any other result gets no state set here, so the state is whatever BaseResult
                    // starts with.
                    itemDetail = new BaseResult();
                }
                // The server's own Result text is kept on every non-exception path, including the
                // "nodata" case and unknown values.
                itemDetail.setResult(result);
            }catch(JSONException e){
                e.printStackTrace();
                itemDetail = new BaseResult();
                itemDetail.setStateId(-106);
                itemDetail.setResult("err");
            }
        }
        
        return itemDetail;
    }
    
    /**
     * Builds a body from the shared base JSON plus itemID, then runs the request through
     * executeRequest with the callback that parses the reply.
     */
    public final void loadItemDetail(Activity activity,LoadCallback loadCb,String itemid){
        ItemDetailCallback itemDetailCb = new ItemDetailCallback(this);
        String[] link = { "http://data.lockscreen.example:8080/?m=Exchange&a=GetItemDetail", "1" };
        
        JSONObject json = RequestUtils.buildBaseJson();
        try {
            // If put fails, the request still goes out without itemID; the exception is only
            // printed.
            json.put("itemID", itemid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List params = RequestUtils.buildParams(json);
        
        // The second slot starts as "1" and is always overwritten with "3" before the request
        // runs.
        link[1] = "3";  
        executeRequest(activity, loadCb, itemDetailCb, params, false, link);
        
    }
}
