package com.milalix.locker.common.http;

import com.milalix.locker.common.bean.BaseBean2;

public interface RemoteDataSource
{
  public abstract BaseBean2 parseBean(String str);

  public abstract BaseBean2 requestBean(String str);
}
