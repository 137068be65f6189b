/*
 * Meeting list query whose single extra field is a query-string style filter, either given raw or
 * assembled from a ConferenceFilter and optional criteria.
 */
package meetingrequest;

import app.conference2.ConferenceFilter;
import com.google.gson.annotations.SerializedName;

public final class ListRequest extends ActionMessage {
    /**
     * Public and mutable, so setFilter or a direct write replaces the whole filter.
     */
    @SerializedName("filter")
    public String filter;

    public ListRequest() {
        super("list");
    }

    public final void setFilter(final String filter) {
        this.filter = filter;
    }

    /**
     * Null criteria are skipped and other values are appended verbatim; for example, the third
     * enum constant with tenant "t1" and page size "20" gives
     * "list_type=3&tenant_id=t1&p_size=20".
     */
    public ListRequest(final ConferenceFilter listType, final String email, final String tenantId, final String dateFrom, final String dateTo, final String pageSize) {
        this();

        // Query-style filter; list_type is the 1-based position of the list type
        StringBuilder sb = new StringBuilder();

        sb.append("list_type=" + (listType.ordinal() + 1));

        if(email != null)
            sb.append("&email=" + email);
        if(tenantId != null)
            sb.append("&tenant_id=" + tenantId);
        if(dateFrom != null)
            sb.append("&date_from=" + dateFrom);
        if(dateTo != null)
            sb.append("&date_to=" + dateTo);
        if(pageSize != null)
            sb.append("&p_size=" + pageSize);

        String filterStr = sb.toString();

        setFilter(filterStr);
    }

    public ListRequest(String filter) {
        this();
        setFilter(filter);
    }
}
