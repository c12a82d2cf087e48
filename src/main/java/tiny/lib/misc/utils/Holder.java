/*
 * A mutable box around one reference, whose toString and hashCode follow the held value; with
 * null, the hash is the box's identity hash.
 */
package tiny.lib.misc.utils;

/** mutable holder of a single reference */
public class Holder<E> {

	public E ref;
	
	public Holder(E value) {
		ref = value;
	}
	
	public E get() {
		return ref;
	}
	
	public void set(E value) {
		ref = value;
	}
	
	@Override
	public String toString() {
		return ref == null ? "null" : ref.toString();
	}

	@Override
	public int hashCode() {
		return ref == null ? super.hashCode() : ref.hashCode();
	}
}
