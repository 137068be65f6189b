/*
 * A mutable key of up to three classes, whose set method lets one instance be refilled and reused
 * for lookups.
 */
package util.cache;

import com.bumptech.glide.util.Util;

public class MultiClassKey {
  private Class<?> first;
  private Class<?> second;
  private Class<?> third;

  public MultiClassKey() {
  }

  public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
    set(first, second, third);
  }

  public void set(Class<?> first, Class<?> second, Class<?> third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MultiClassKey that = (MultiClassKey) o;
    // first and second are dereferenced here and in hashCode, so both must be set before the key
    // is compared or hashed; only third may be null.
    return first.equals(that.first)
        && second.equals(that.second)
        && Util.bothNullOrEqual(third, that.third);
  }

  @Override
  public int hashCode() {
    int result = first.hashCode();
    result = 31 * result + second.hashCode();
    result = 31 * result + (third != null ? third.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
  }
}
