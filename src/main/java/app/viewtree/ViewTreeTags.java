package app.viewtree;

/**
 * Tag key shared by setViewTreeOwner and ViewTreeOwnerFinder; both must use it or lookups find
 * nothing.
 */
public final class ViewTreeTags {
    public static final int viewTreeOwnerTagId = 2131363926;
}
