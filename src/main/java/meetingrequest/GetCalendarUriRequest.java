/*
 * Parameterless ActionMessage for the "getCalendarURI" action; it adds no fields.
 */
package meetingrequest;

public final class GetCalendarUriRequest extends ActionMessage {
    public GetCalendarUriRequest() {
        super("getCalendarURI");
    }
}
