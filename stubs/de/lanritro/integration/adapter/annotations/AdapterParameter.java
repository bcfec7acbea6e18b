/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.integration.adapter.annotations;

import de.lanritro.integration.adapter.core.AdapterParameterDataType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdapterParameter {

    String defaultValue() default "";

    AdapterParameterDataType dataType();

    String displayName();

    String description();

    boolean optional() default false;
}
