/*
 * Names the two kinds of field a BindMisc marker can tag.
 */
package tiny.lib.misc.annotation;

public enum BindMiscType
{
	ContentView,
	ExActionBar
}
