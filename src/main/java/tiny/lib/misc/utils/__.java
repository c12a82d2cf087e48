package tiny.lib.misc.utils;

/** mutable holder of a single reference */
public class __<E> {

	public E ref;
	
	public __(E value) {
		ref = value;
	}
	
	public E g() {
		return ref;
	}
	
	public void s(E value) {
		ref = value;
	}
	
	@Override
	public String toString() {
		return ref == null ? "null" : ref.toString();
	}

	@Override
	public int hashCode() {
		// equals is not overridden, so holders of equal values stay unequal despite matching hash
		// codes.
		return ref == null ? super.hashCode() : ref.hashCode();
	}
}
