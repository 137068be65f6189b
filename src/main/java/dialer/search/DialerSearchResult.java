/*
 * Immutable value for one dialer search hit. It holds an id, a source type, display fields, the
 * matched character positions in name and number, and optionally an Extension or ContactInfo. The
 * constructor rejects null id, type, name, number and position lists. avatarUrl, extension and
 * contactInfo may be null. equals, hashCode and toString cover all nine fields, so two hits are
 * equal only when every field matches.
 */
package dialer.search;

import com.zenvavan.glocomgo.roomdb.Extension;

import app.contact.model.ContactInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DialerSearchResult {
    private final String id;
    private final ResultType type;
    private final String avatarUrl;
    private final String name;
    private final String number;
    /**
     * Indices into name of characters matched by the query. The list is stored as given, not
     * copied, so later changes by the caller show through.
     */
    private final List<Integer> nameFoundCharactersPositions;
    /**
     * Same as the name list, but indexing into number.
     */
    private final List<Integer> numberFoundCharactersPositions;
    private final Extension extension;
    private final ContactInfo contactInfo;

    public DialerSearchResult(String id, ResultType type, String avatarUrl, String name, String number, List<Integer> nameFoundCharactersPositions, List<Integer> numberFoundCharactersPositions, Extension extension, ContactInfo contactInfo) {
        // Each check throws on null, so a bad hit fails at construction rather than later in
        // display code.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(nameFoundCharactersPositions, "nameFoundCharactersPositions");
        Intrinsics.checkNotNullParameter(numberFoundCharactersPositions, "numberFoundCharactersPositions");

        this.id = id;
        this.type = type;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.number = number;
        this.nameFoundCharactersPositions = nameFoundCharactersPositions;
        this.numberFoundCharactersPositions = numberFoundCharactersPositions;
        this.extension = extension;
        this.contactInfo = contactInfo;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final ContactInfo getContactInfo() {
        return this.contactInfo;
    }

    public final Extension getExtension() {
        return this.extension;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final List<Integer> getNameFoundCharactersPositions() {
        return this.nameFoundCharactersPositions;
    }

    public final String getNumber() {
        return this.number;
    }

    public final List<Integer> getNumberFoundCharactersPositions() {
        return this.numberFoundCharactersPositions;
    }

    public final ResultType getType() {
        return this.type;
    }

    public enum ResultType {
        EXTENSION,
        CENTRAL_PHONE_BOOK,
        LOCAL_PHONE_BOOK;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DialerSearchResult)) return false;

        DialerSearchResult that = (DialerSearchResult)other;
        // Fields are compared in declaration order and the method stops at the first difference.
        // Intrinsics.areEqual treats two nulls as equal, and type is compared by reference because
        // enum constants are singletons.
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        } else if (this.type != that.type) {
            return false;
        } else if (!Intrinsics.areEqual(this.avatarUrl, that.avatarUrl)) {
            return false;
        } else if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        } else if (!Intrinsics.areEqual(this.number, that.number)) {
            return false;
        } else if (!Intrinsics.areEqual(this.nameFoundCharactersPositions, that.nameFoundCharactersPositions)) {
            return false;
        } else if (!Intrinsics.areEqual(this.numberFoundCharactersPositions, that.numberFoundCharactersPositions)) {
            return false;
        } else if (!Intrinsics.areEqual(this.extension, that.extension)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.contactInfo, that.contactInfo);
        }
    }

    public int hashCode() {
        // Each field is folded in as h = h*31 + fieldHash, with 0 for a null nullable field. For
        // example, id hash 1, type hash 2 and a null avatarUrl give ((1*31+2)*31+0)*31 = 31713
        // before name's hash is added. Overflow wraps silently, which is harmless for a hash.
        int hash = ((this.id.hashCode() * 31 + this.type.hashCode()) * 31 + (this.avatarUrl == null ? 0 : this.avatarUrl.hashCode())) * 31;
        int result = this.name.hashCode();
        result = ((hash + result) * 31 + this.number.hashCode()) * 31;
        // hash and result alternate as temporaries. Each step still adds one field's hash and then
        // multiplies by 31.
        hash = this.nameFoundCharactersPositions.hashCode();
        result = (result + hash) * 31;
        hash = this.numberFoundCharactersPositions.hashCode();
        result = (result + hash) * 31;
        hash = this.extension == null ? 0 : this.extension.hashCode();
        result = (result + hash) * 31;
        hash = this.contactInfo == null ? 0 : this.contactInfo.hashCode();
        // The last field is added without a trailing multiply. Every field used by equals feeds
        // in, so equal hits hash alike. type's hash is the enum identity hash, which differs
        // between runs, so never persist it.
        return result + hash;
    }

    public String toString() {
        // Lists every field, including both position lists, in declaration order.
        return "DialerSearchResult(id=" + this.id + ", type=" + this.type + ", avatarUrl=" + this.avatarUrl + ", name=" + this.name + ", number=" + this.number + ", nameFoundCharactersPositions=" + this.nameFoundCharactersPositions + ", numberFoundCharactersPositions=" + this.numberFoundCharactersPositions + ", extension=" + this.extension + ", contactInfo=" + this.contactInfo + ")";
    }
}
