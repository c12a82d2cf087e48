package tiny.lib.misc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentLayout
{
	/**
	 * static layout resource
	 */
	String value();
	
	/**
	 * Class-level and readable at run time; lazy loading is off unless set.
	 */
	boolean lazyLoad() default false;
	/**
	 * optional loading screen layout resource
	 */
	String loading() default "";
	/**
	 * optional error screen layout resource
	 */
	String error() default "";
}
