/*
 * Holds the three values submitOrder puts into the order JSON for one item.
 */
package com.milalix.locker.common.bean;

public final class ExchangeItem
{
  public String itemId;
  public String jfTotal;
  public String number;
}
