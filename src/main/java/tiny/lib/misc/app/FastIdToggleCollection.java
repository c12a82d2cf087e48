/*
 * Selection set over a collection that must also be an IdCollection: it stores the ids of selected
 * objects in a FastToggleCollection and maps them back to objects when iterated. add, remove and
 * contains convert each object to its id through IdCollection.getIdOfObject. clear, size and
 * toggleAll delegate to the id set. setObjects swaps the source collection in both this class and
 * the id set.
 */
package tiny.lib.misc.app;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

import tiny.lib.misc.utils.collections.FindNextIterator;

class FastIdToggleCollection<T> extends AbstractCollection<T> implements ToggleCollection<T> {

  private final FastToggleCollection<Integer> mToggleMap;
  private Collection<?> mObjects;

  public FastIdToggleCollection(Collection<?> objects) {
    mObjects = objects;
    mToggleMap = new FastToggleCollection<Integer>(mObjects);
  }

  public Iterator<T> iterator() {
    // Three modes. When all are toggled, it iterates the source objects directly. Otherwise,
    // non-inverted mode maps each stored id back to its object, and inverted mode scans the source
    // objects and keeps those whose id mToggleMap.contains reports.
    return mToggleMap.isAllToggled()
        ? (Iterator<T>) mObjects.iterator()
        : new IDFastToggleIterator(!mToggleMap.mInverted
            ? new SelectedIterator(mToggleMap.iterator())
            : new InvertedIterator((Iterator<T>) mObjects.iterator()));
  }

  public void clear() {
    mToggleMap.clear();
  }

  public int size() {
    return mToggleMap.size();
  }

  public boolean contains(Object object) {
    // An empty set, a null object or an id of 0 is never reported as contained.
    if(mToggleMap.isEmpty() || object == null) return false;
    int id = ((IdCollection) mObjects).getIdOfObject(object);
    if(id != 0 && mToggleMap.contains(id)) return true;
    else return false;
  }

  public boolean remove(final Object object) {
    return mToggleMap.remove(((IdCollection) mObjects).getIdOfObject(object));
  }

  public boolean add(final T object) {
    mToggleMap.add(((IdCollection) mObjects).getIdOfObject(object));
    // Always returns true, whatever the id set did with the id.
    return true;
  }

  public void toggleAll(final boolean bToggle) {
    mToggleMap.toggleAll(bToggle);
  }

  public boolean isAllToggled() {
    return mToggleMap.isAllToggled();
  }

  @Override
  public void setObjects(final Collection<?> objects) {
    mObjects = objects;
    mToggleMap.setObjects(objects);
  }

  class SelectedIterator extends FindNextIterator<T> {

    Iterator<Integer> mSource;

    public SelectedIterator(final Iterator<Integer> source) {
      mSource = source;
    }

    @Override
    protected T findNext() {
      T ret = null;
      // Returns null once the id iterator is exhausted.
      if(mSource.hasNext()) {
        int id = mSource.next();
        ret = (T) ((IdCollection) mObjects).getObjectById(id);
      }
      return ret;
    }
  }

  class IDFastToggleIterator extends FindNextIterator<T> {

    Iterator<T> mSource;

    public IDFastToggleIterator(final Iterator<T> source) {
      mSource = source;
    }

    @Override
    protected T findNext() {
      return mSource.next();
    }
  }

  class InvertedIterator extends FindNextIterator<T> {

    Iterator<T> mSource;

    public InvertedIterator(final Iterator<T> iterator) {
      mSource = iterator;
    }

    @Override
    protected T findNext() {
      T ret = null;
      // Skips source objects whose id is not contained and returns null when the source runs out.
      while(mSource.hasNext()) {
        ret = mSource.next();
        final Boolean exists = mToggleMap.contains(((IdCollection) mObjects).getIdOfObject(ret));
        if(exists == null || exists) break;
        ret = null;
      }
      return ret;
    }
  }
}
