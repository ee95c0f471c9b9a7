/*
 * Serializable holder for one exchangeable item. toString labels each field with its own key text
 * and leaves out itemCode and itemImages.
 */
package com.milalix.locker.common.bean;

import java.io.Serializable;

public final class GoodsItem
  implements Serializable
{
  public String creditCost;
  public String itemCode;
  public String[] itemDescribe;
  public String itemId;
  public String[] itemImages;
  public String itemName;
  public String itemPic;
  public String onlineDate;
  
  @Override
  public final String toString()
  {
    return "GoodsItem [itemID=" + this.itemId + ", ItemName=" + this.itemName + ", ItemDescrib=" + this.itemDescribe + ", ootCredits=" + this.creditCost + ", itemPic=" + this.itemPic + ", itemOnlineDate=" + this.onlineDate + "]";
  }
}
