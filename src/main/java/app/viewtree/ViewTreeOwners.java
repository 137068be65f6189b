package app.viewtree;

import android.view.View;

import iq.Intrinsics;

import pq.j_2;

public final class ViewTreeOwners {
    // Walks up the parent chain and returns the first owner stored as a tag.
    public static final LifecycleSavedStateOwner getViewTreeOwner(View view) {
        Intrinsics.g(view, "<this>");
        return (LifecycleSavedStateOwner) j_2.n(j_2.t(j_2.f(view, ParentViewFinder.parentFinder), ViewTreeOwnerFinder.ownerFinder));
    }

    /**
     * Stores the owner on this view only; descendants reach it through getViewTreeOwner, and null
     * clears the tag.
     */
    public static final void setViewTreeOwner(View view, LifecycleSavedStateOwner owner) {
        Intrinsics.g(view, "<this>");
        view.setTag(ViewTreeTags.viewTreeOwnerTagId, owner);
    }
}
