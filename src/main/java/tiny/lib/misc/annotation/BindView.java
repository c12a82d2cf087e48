/*
 * Runtime-visible field marker carrying a resource id given as a string and a bindOnClick flag
 * that defaults to false.
 */
package tiny.lib.misc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView
{
	/**
	 * static resource id
	 */
	String value();
	boolean bindOnClick() default false;
}
