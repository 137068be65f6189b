/*
 * Sets owners on views and finds them again under a shared tag key.
 */
package app.viewtree;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.SequencesKt;

public final class ViewTreeOwners {
    // Walks up the parent chain and returns the first owner stored as a tag.
    public static final LifecycleSavedStateOwner getViewTreeOwner(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The sequence starts at the view itself and is lazy, so the view's own tag wins and the
        // walk stops at the first hit; it returns null if none is found.
        return (LifecycleSavedStateOwner) SequencesKt.firstOrNull(SequencesKt.mapNotNull(SequencesKt.generateSequence(view, ParentViewFinder.parentFinder), ViewTreeOwnerFinder.ownerFinder));
    }

    public static final void setViewTreeOwner(View view, LifecycleSavedStateOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Setting null hides this view's owner, so lookups go on to its ancestors.
        view.setTag(ViewTreeTags.viewTreeOwnerTagId, owner);
    }
}
