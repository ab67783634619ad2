package com.stripe.stripeterminal.api;

import i7.c_2;

public final class ApiLogPointInterceptor_Factory implements c_2<ApiLogPointInterceptor> {
  @Override
  public ApiLogPointInterceptor get() {
    return newInstance();
  }

  public static ApiLogPointInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiLogPointInterceptor newInstance() {
    return new ApiLogPointInterceptor();
  }

  private static final class InstanceHolder {
    private static final ApiLogPointInterceptor_Factory INSTANCE = new ApiLogPointInterceptor_Factory();
  }
}
