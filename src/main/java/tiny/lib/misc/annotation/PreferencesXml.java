/*
 * Runtime-visible class marker naming an xml resource by string, plus three optional
 * preference-name settings that default to an empty string, 0 and an empty string.
 */
package tiny.lib.misc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PreferencesXml
{
	/**
	 * static xml preferences resource
	 */
	String value();
	
	String prefName() default "";
	int prefNameResId() default 0;
	String prefNameResIdName() default "";
}
