/*
 * Runtime-visible field marker carrying a preference key string and three flags: required defaults
 * to true, while bindOnChanged and bindOnClick default to false.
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
public @interface BindPreference
{
	/**
	 * static preference key
	 */
	String value();
	boolean required() default true;
	boolean bindOnChanged() default false;
	boolean bindOnClick() default false;
}
