/*
 * Member-less class marker recorded in class files but not readable through reflection at runtime;
 * only its presence matters.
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
public @interface KeepClassMemberNames {	}
