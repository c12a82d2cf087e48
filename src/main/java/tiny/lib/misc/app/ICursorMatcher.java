/*
 * Combines cursor-based object creation with constraint matching in one renderer.
 */
package tiny.lib.misc.app;

public interface ICursorMatcher<T> extends ICursorRenderer<T>, IMatcher<T> {

}
