/*
 * Declares callback-driven queries and transforms on top of Collection, each taking one of the Ops
 * interfaces: Search as a predicate, Map as a function, Op as a per-element action and Acc as a
 * two-argument combiner. Many overloads also take a collection or map parameter, and most other
 * results come back as IExList, or for grouping as a Map from key to IExList.
 */
package tiny.lib.misc.utils.collections;

import java.util.Collection;
import java.util.Map;

public interface IExCollection<E> extends Collection<E>
{
    public boolean                  any(Ops.Search<E> op);
    public void                     each(Ops.Op<E> op);
    public <S>      IExList<S>      collect(Ops.Map<E,S> op);
    public <S>      void            collect(Collection<S> collector, Ops.Map<E,S> op);
    public <S>      Map<S,E>        collectEntries(Ops.Map<E,S> op);
    /**
     * Typed on M so the caller gets back its own concrete map type without a cast.
     */
    public <S, M extends Map<S,E>>  M collectEntries(M collector, Ops.Map<E,S> op);
    public <S, M extends Map<S,IExList<E>>> M map(M collector, Ops.Map<E,S> op);
    public int                      count(Ops.Search<E> op);
    public E                        find(Ops.Search<E> op);
    public IExList<E>               findAll(Ops.Search<E> op);
    public void                     findAll(Collection<E> collector, Ops.Search<E> op);
    public <S>      S               findResult(Ops.Map<E,S> op);
    public <S>      S               findResult(S defaultResult, Ops.Map<E,S> op);
    public <S>      IExList<S>      findResults(Ops.Map<E,S> op);
    public <S>      void            findResults(Collection<S> collector, Ops.Map<E,S> op);
    public <S>      Map<S,IExList<E>> groupBy(Ops.Map<E,S> op);
    public <S>      void            groupBy(Map<S,IExList<E>> collector, Ops.Map<E,S> op);
    public          E               inject(Ops.Acc<E> op);
    public          E               inject(E initial, Ops.Acc<E> op);
    public          String          join(String separator);
    public          String          join(E initial, String separator);
    /**
     * Returns an IExList whose elements are themselves IExList of E.
     */
    public          IExList<IExList<E>> split(Ops.Search<E> op);
    public          IExList<E>      flatten();
}
