// Stand-in for Rong Cloud's io.rong.imkit.model.ProviderTag (IM UI kit, not served): names the message type a
// message provider draws.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<?> messageContent();

    boolean showReadState() default false;

    boolean showProgress() default true;

    boolean showSummaryWithName() default true;
}
