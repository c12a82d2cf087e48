/*
 * Adds the RandomAccess marker to ExAbstractList, which the bulk operations check.
 */
package tiny.lib.misc.utils.collections;

import java.util.RandomAccess;

public abstract class ExAbstractRandomAcessList<E> extends ExAbstractList<E> implements RandomAccess {

}
