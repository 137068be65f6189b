/*
 * Holds two values of one type, set only by the constructor.
 */
package app.util2;

public class Pair2<T> {

    private T first;
    private T second;

    public Pair2(T first, T second) {
        this.first = first;
        this.second = second;
    }
}
