/*
 * A linked list that also offers the IExList operations. It inherits storage and List behaviour
 * from LinkedListCompat, and it forwards each extended operation unchanged to a wrapper built
 * around this same list.
 */
package tiny.lib.misc.utils.collections;

import java.util.Collection;

import tiny.lib.misc.compat.v9.LinkedListCompat;

public class ExLinkedList<E> extends LinkedListCompat<E> implements IExList<E>
{
    public ExLinkedList() { super(); }
    public ExLinkedList(Collection<? extends E> coll) { super(coll); }

    /**
     * Field initializers run after the super constructor, so the wrapper is built only once the
     * inherited list is set up; since this is a List, enhance resolves to its List overload.
     */
    private IExCollection<E> mWrapper = ExCollections.enhance(this);

    @Override
    public String toString() {
        // Reports only the class name and size, never the elements; a list of three gives
        // tiny.lib.misc.utils.collections.ExLinkedList[]:(size = 3), or the subclass name for a
        // subclass.
        return String.format("%s[]:(size = %s)", getClass().getName(), size());
    }

    /**
     * Each extended operation below is a one-line forward to mWrapper, so its handling of empty
     * lists or null callbacks is exactly that of the wrapper.
     */
    @Override
    public boolean any(Ops.Search<E> op) {
        return mWrapper.any(op);
    }

    @Override
    public void each(Ops.Op<E> op) {
        mWrapper.each(op);
    }

    @Override
    public <S> IExList<S> collect(Ops.Map<E, S> op) {
        return mWrapper.collect(op);
    }

    @Override
    public <S> void collect(Collection<S> collector, Ops.Map<E, S> op) {
        mWrapper.collect(collector, op);
    }

    @Override
    public <S> java.util.Map<S, E> collectEntries(Ops.Map<E, S> op) {
        return mWrapper.collectEntries(op);
    }

    @Override
    public <S, M extends java.util.Map<S, E>> M collectEntries(M collector,
            Ops.Map<E, S> op) {
        return mWrapper.collectEntries(collector, op);
    }

    @Override
    public <S, M extends java.util.Map<S, IExList<E>>> M map(M collector,
            Ops.Map<E, S> op) {
        return mWrapper.map(collector, op);
    }

    @Override
    public int count(Ops.Search<E> op) {
        return mWrapper.count(op);
    }

    @Override
    public E find(Ops.Search<E> op) {
        return mWrapper.find(op);
    }

    @Override
    public IExList<E> findAll(Ops.Search<E> op) {
        return mWrapper.findAll(op);
    }

    @Override
    public void findAll(Collection<E> collector, Ops.Search<E> op) {
        mWrapper.findAll(collector, op);
    }

    @Override
    public <S> S findResult(Ops.Map<E, S> op) {
        return mWrapper.findResult(op);
    }

    @Override
    public <S> S findResult(S defaultResult, Ops.Map<E, S> op) {
        return mWrapper.findResult(defaultResult, op);
    }

    @Override
    public <S> IExList<S> findResults(Ops.Map<E, S> op) {
        return mWrapper.findResults(op);
    }

    @Override
    public <S> void findResults(Collection<S> collector, Ops.Map<E, S> op) {
        mWrapper.findResults(collector, op);
    }

    @Override
    public <S> java.util.Map<S, IExList<E>> groupBy(Ops.Map<E, S> op) {
        return mWrapper.groupBy(op);
    }

    @Override
    public <S> void groupBy(java.util.Map<S, IExList<E>> collector, Ops.Map<E, S> op) {
        mWrapper.groupBy(collector, op);
    }

    @Override
    public E inject(Ops.Acc<E> op) {
        return mWrapper.inject(op);
    }

    @Override
    public E inject(E initial, Ops.Acc<E> op) {
        return mWrapper.inject(initial, op);
    }

    @Override
    public String join(String separator) {
        return mWrapper.join(separator);
    }

    @Override
    public String join(E initial, String separator) {
        return mWrapper.join(initial, separator);
    }

    @Override
    public IExList<IExList<E>> split(Ops.Search<E> op) {
        return mWrapper.split(op);
    }

    @Override
    public IExList<E> flatten() {
        return mWrapper.flatten();
    }
}
