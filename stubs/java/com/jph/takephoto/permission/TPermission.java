// Stand-in for TakePhoto (com.jph.takephoto.permission.TPermission): the runtime permissions a TakePhoto call needs.
package com.jph.takephoto.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TPermission {

    String[] value();
}
