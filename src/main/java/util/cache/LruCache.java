/*
 * Keeps values up to a total size and evicts the least recently used entries once that total
 * exceeds the maximum; subclasses set each item's size through getSize and are told through
 * onItemEvicted when entries are dropped or replaced. The get, put and remove methods are
 * synchronized.
 */
package util.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
  /**
   * The third argument puts the map in access order, so get and put move a key to the end and
   * iteration starts at the least recently used key.
   */
  private final Map<T, Entry<Y>> cache = new LinkedHashMap<>(100, 0.75f, true);
  private final long initialMaxSize;
  private long maxSize;
  private long currentSize;

  public LruCache(long size) {
    this.initialMaxSize = size;
    this.maxSize = size;
  }

  private void evictIfNeeded() {
    trimToSize(maxSize);
  }

  public void clear() {
    trimToSize(0);
  }

  public synchronized Y get(T key) {
    Entry<Y> entry = cache.get(key);
    return entry != null ? entry.value : null;
  }

  public synchronized long getMaxSize() {
    return maxSize;
  }

  protected int getSize(Y item) {
    return 1;
  }

  protected void onItemEvicted(T key, Y item) {
  }

  public synchronized Y put(T key, Y item) {
    final int itemSize = getSize(item);
    // An item as large as the whole cache is never stored: it goes straight to onItemEvicted and
    // any existing entry for the key stays. Example: with maxSize 10, an item of size 10 is
    // rejected.
    if (itemSize >= maxSize) {
      onItemEvicted(key, item);
      return null;
    }
    if (item != null) {
      currentSize += itemSize;
    }
    Entry<Y> oldItem = cache.put(key, item == null ? null : new Entry<>(item, itemSize));
    if (oldItem != null) {
      currentSize -= oldItem.size;
      if (!oldItem.value.equals(item)) {
        onItemEvicted(key, oldItem.value);
      }
    }
    evictIfNeeded();
    return oldItem != null ? oldItem.value : null;
  }

  public synchronized Y remove(T key) {
    Entry<Y> item = cache.remove(key);
    if (item == null) {
      return null;
    }
    currentSize -= item.size;
    return item.value;
  }

  protected synchronized void trimToSize(long size) {
    while (currentSize > size) {
      Iterator<Map.Entry<T, Entry<Y>>> iterator = cache.entrySet().iterator();
      Map.Entry<T, Entry<Y>> last = iterator.next();
      Entry<Y> toRemove = last.getValue();
      currentSize -= toRemove.size;
      T key = last.getKey();
      iterator.remove();
      onItemEvicted(key, toRemove.value);
    }
  }

  static final class Entry<Y> {
    final Y value;
    final int size;

    Entry(Y value, int size) {
      this.value = value;
      this.size = size;
    }
  }
}
