/*
 * Creates ApiLogPointInterceptor objects, which take no dependencies, and shares one factory
 * object among all callers of create().
 */
package com.stripe.stripeterminal.api;

import dagger.internal.Factory;

public final class ApiLogPointInterceptor_Factory implements Factory<ApiLogPointInterceptor> {
  @Override
  public ApiLogPointInterceptor get() {
    return newInstance();
  }

  public static ApiLogPointInterceptor_Factory create() {
    // The holder idiom defers building the shared factory until the nested class is first used,
    // which the JVM's class initialisation makes happen once.
    return InstanceHolder.INSTANCE;
  }

  public static ApiLogPointInterceptor newInstance() {
    return new ApiLogPointInterceptor();
  }

  private static final class InstanceHolder {
    private static final ApiLogPointInterceptor_Factory INSTANCE = new ApiLogPointInterceptor_Factory();
  }
}
