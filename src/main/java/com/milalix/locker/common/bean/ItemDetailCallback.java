package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class ItemDetailCallback implements RemoteDataSource{
    
    final ItemDetail owner;
    
    ItemDetailCallback(ItemDetail _owner){
        this.owner = _owner;
    }
    
    @Override
    public final BaseResult parseBean(String response){ 
        BaseResult itemDetail = null;
        
        itemDetail = this.owner.parseItemDetail(response);
        
        return itemDetail;
    }
    
    @Override
    public final BaseResult requestBean(String url){
        BaseResult itemDetail = new ItemDetail(); 
        itemDetail.setStateId(-203);
        return itemDetail;
    }
}
