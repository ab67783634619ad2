/*
 * Runtime-retained type annotation that lets a class declare root keys and collection keys as
 * string arrays, both empty by default, readable by reflection.
 */
package com.ixrovio.library.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonResponse {
    String[] rootKeys() default {};
    String[] collectionKeys() default {};
}
