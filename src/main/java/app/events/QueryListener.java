/*
 * Callback pair that observes a raw SQL query when it is issued and again with its result.
 */
package app.events;

import app.work.future.QueryResult;

public interface QueryListener {

    void onQuery(String rawSql);

    void onResult(String rawSql, QueryResult result);

}
