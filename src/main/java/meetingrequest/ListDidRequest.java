package meetingrequest;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

/**
 * Action "listDID"; the id is sent under "id".
 */
public final class ListDidRequest extends ActionMessage {
    @SerializedName("id")
    private final String didId;

    public ListDidRequest(String id) {
        super("listDID");
        didId = id;
    }

    /**
     * Two requests are equal when their ids match, and a null id is allowed here.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ListDidRequest)) return false;

        final ListDidRequest that = (ListDidRequest) other;
        if (!Objects.equals(this.didId, that.didId)) return false;

        return true;
    }

    /**
     * The id must be non-null here, because it is dereferenced.
     */
    @Override
    public int hashCode() {
        return didId.hashCode();
    }

    @Override
    public String toString() {
        return "ListDidRequest(id=" + didId + ")";
    }
}
