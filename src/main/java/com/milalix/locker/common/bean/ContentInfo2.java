package com.milalix.locker.common.bean;

public final class ContentInfo2
{
  public String imageUrl;
  public String linkUrl;
  public String summary;
  public String titleText;
}
