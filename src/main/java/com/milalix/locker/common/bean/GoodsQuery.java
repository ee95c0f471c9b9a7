/*
 * Plain holder of a goods query's text fields, with no logic.
 */
package com.milalix.locker.common.bean;

public final class GoodsQuery
{
  public String type;
  public String getNumber;
  public String offset;
  public String number;
}
