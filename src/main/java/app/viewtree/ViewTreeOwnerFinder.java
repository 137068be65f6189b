package app.viewtree;

import android.view.View;

import hq.Function1;

import iq.Intrinsics;
import iq.Lambda;

final class ViewTreeOwnerFinder extends Lambda<LifecycleSavedStateOwner> implements Function1<View, LifecycleSavedStateOwner> {
    public static final ViewTreeOwnerFinder ownerFinder = new ViewTreeOwnerFinder();

    ViewTreeOwnerFinder() {
        super(1);
    }

    @Override
    public final LifecycleSavedStateOwner invoke(View view) {
        Intrinsics.g(view, "view");
        Object tag = view.getTag(ViewTreeTags.viewTreeOwnerTagId);
        // A tag of any other type, or no tag at all, counts as absent instead of throwing
        // ClassCastException.
        if (tag instanceof LifecycleSavedStateOwner) {
            return (LifecycleSavedStateOwner) tag;
        }
        return null;
    }
}
