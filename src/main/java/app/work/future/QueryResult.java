package app.work.future;

/**
 * The result of a raw SQL query, as app.events.QueryListener.onResult receives it beside the query's text.
 */
public final class QueryResult {
}
