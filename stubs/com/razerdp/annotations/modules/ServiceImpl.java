// Stand-in for the service-module annotation library the code marks its service classes with:
// a marker only; the registries (com.zentaren.holders.ClassHolder) list the services by hand.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
