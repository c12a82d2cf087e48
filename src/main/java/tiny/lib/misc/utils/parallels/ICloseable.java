/*
 * Declares a single no-argument close method for implementing types.
 */
package tiny.lib.misc.utils.parallels;

public interface ICloseable {
	void close();
}
