/*
 * Returns a new platform Person.Builder; android.app.Person needs API 28 or later.
 */
package app.notify;

import android.app.Person;

public final class PersonBuilderFactory {
    public static Person.Builder newPersonBuilder() {
        return new Person.Builder();
    }
}
