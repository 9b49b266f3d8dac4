// Stand-in for com.google.gson.jpush.annotations.Expose, the Expose annotation of the gson copy that JPush
// repackages. Same members as gson's own com.google.gson.annotations.Expose.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {

    boolean serialize() default true;

    boolean deserialize() default true;
}
