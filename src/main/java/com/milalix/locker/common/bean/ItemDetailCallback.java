/*
 * Connects ItemDetail to the request layer. parseBean turns a reply into a result through
 * ItemDetail.parseItemDetail. requestBean returns a ready-made placeholder result and does no
 * work.
 */
package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class ItemDetailCallback implements RemoteDataSource{
    
    final ItemDetail owner;
    
    ItemDetailCallback(ItemDetail owner){
        this.owner = owner;
    }
    
    @Override
    public final BaseResult parseBean(String response){ 
        return ItemDetail.parseItemDetail(response);
    }
    
    /**
     * Ignores url and any stored data; it always returns a new, empty ItemDetail with state -203
     * and no result text set here.
     */
    @Override
    public final BaseResult requestBean(String url){
        BaseResult itemDetail = new ItemDetail(); 
        itemDetail.setStateId(-203);
        return itemDetail;
    }
}
