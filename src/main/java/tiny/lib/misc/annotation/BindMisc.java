/*
 * Runtime-visible field marker holding one BindMiscType; ExActivity tags its actionBar and
 * contentView fields with it.
 */
package tiny.lib.misc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindMisc
{
	BindMiscType value();
}
