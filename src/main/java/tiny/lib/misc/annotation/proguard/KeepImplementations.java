/*
 * Member-less class marker recorded in class files but invisible to runtime reflection; it carries
 * no values to read.
 */
package tiny.lib.misc.annotation.proguard;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KeepImplementations {	}
