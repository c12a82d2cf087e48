/*
 * An ArrayList that also offers IExList's bulk operations by forwarding every one of them to a
 * wrapper built from this list. The standard list methods still come from ArrayList. Each
 * constructor creates the wrapper after super has set up the contents. Because of that, what the
 * bulk methods return depends on the object ExCollections.enhance produces.
 */
package tiny.lib.misc.utils.collections;

import java.util.ArrayList;
import java.util.Collection;

public class ExArrayList<E> extends ArrayList<E> implements IExList<E>{
    /**
     * Assigned once in each constructor, from this same list, and not reassigned anywhere in this
     * class.
     */
    private IExCollection<E> mWrapper;
    public ExArrayList(){
        super();
        mWrapper = ExCollections.enhance(this);
    }

    public ExArrayList(int capacity){
        super(capacity);
        mWrapper = ExCollections.enhance(this);
    }

    public ExArrayList(Collection<? extends E> collection){
        super(collection);
        mWrapper = ExCollections.enhance(this);
    }

    /**
     * Replaces ArrayList's element listing with the class name and size only, so printing a list
     * no longer shows its contents.
     */
    @Override
    public  String toString(){
        return String.format("%s[]:(size = %s)", getClass().getName(), size());
    }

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
    public <S> void collect(Collection<S> results, Ops.Map<E, S> op) {
        mWrapper.collect(results, op);
    }

    @Override
    public <S> java.util.Map<S, E> collectEntries(Ops.Map<E, S> op) {
        return mWrapper.collectEntries(op);
    }

    /**
     * Groups by op's result into the given map, and returns that same map instance from the
     * wrapper.
     */
    @Override
    public <S, M extends java.util.Map<S, IExList<E>>> M map(M results, Ops.Map<E, S> op) {
        return mWrapper.map(results, op);
    }

    @Override
    public <S, M extends java.util.Map<S, E>> M collectEntries(M results, Ops.Map<E, S> op) {
        return mWrapper.collectEntries(results, op);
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
    public void findAll(Collection<E> results, Ops.Search<E> op) {
        mWrapper.findAll(results, op);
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
    public <S> void findResults(Collection<S> results, Ops.Map<E, S> op) {
        mWrapper.findResults(results, op);
    }

    @Override
    public <S> java.util.Map<S, IExList<E>> groupBy(Ops.Map<E, S> op) {
        return mWrapper.groupBy(op);
    }

    @Override
    public <S> void groupBy(java.util.Map<S, IExList<E>> results, Ops.Map<E, S> op) {
        mWrapper.groupBy(results, op);
    }

    @Override
    public E inject(Ops.Acc<E> op) {
        return mWrapper.inject(op);
    }

    @Override
    public E inject(E injectValue, Ops.Acc<E> op) {
        return mWrapper.inject(injectValue, op);
    }

    @Override
    public String join(String delimeter) {
        return mWrapper.join(delimeter);
    }

    @Override
    public String join(E initial, String delimeter) {
        return mWrapper.join(initial, delimeter);
    }

    /**
     * Returns the wrapper's pair of lists: rejected elements first, then accepted ones.
     */
    @Override
    public IExList<IExList<E>> split(Ops.Search<E> op) {
        return mWrapper.split(op);
    }

    /**
     * Nested Iterable elements are expanded by the wrapper, so the result can hold more entries
     * than this list.
     */
    @Override
    public IExList<E> flatten() {
        return mWrapper.flatten();
    }
}
