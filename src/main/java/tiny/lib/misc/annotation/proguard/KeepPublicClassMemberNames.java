/*
 * Member-less class marker with class-file retention, so reflection cannot see it at runtime; only
 * its presence on a type matters.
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
public @interface KeepPublicClassMemberNames {	}
