package com.milalix.locker.common.bean;

import com.milalix.locker.common.http.RemoteDataSource;

final class ItemDetailCallback implements RemoteDataSource{
    
    final ItemDetail owner;
    
    ItemDetailCallback(ItemDetail _owner){
        this.owner = _owner;
    }
    
    @Override
    public final BaseBean2 parseBean(String response){ 
        BaseBean2 itemDetail = null;
        
        itemDetail = this.owner.parseItemDetail(response);
        
        return itemDetail;
    }
    
    @Override
    public final BaseBean2 requestBean(String url){
        BaseBean2 itemDetail = new ItemDetail(); 
        itemDetail.setStateId(-203);
        return itemDetail;
    }
}
