/*
 * Plain holder of public string fields describing one order query.
 */
package com.milalix.locker.common.bean;

public final class OrderQuery
{
  public String itemType;
  public String orderNumber;
  public String orderTime;
  public String time;
  public String type;
}
