/*
 * Singleton function that reads a view's owner tag and returns it only when it is a
 * LifecycleSavedStateOwner, so ViewTreeOwners can skip views that have none.
 */
package app.viewtree;

import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ViewTreeOwnerFinder extends Lambda<LifecycleSavedStateOwner> implements Function1<View, LifecycleSavedStateOwner> {
    public static final ViewTreeOwnerFinder ownerFinder = new ViewTreeOwnerFinder();

    ViewTreeOwnerFinder() {
        super(1);
    }

    @Override
    public final LifecycleSavedStateOwner invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Object tag = view.getTag(ViewTreeTags.viewTreeOwnerTagId);
        // A missing tag and a tag of another type both give null, which mapNotNull drops.
        if (tag instanceof LifecycleSavedStateOwner) {
            return (LifecycleSavedStateOwner) tag;
        }
        return null;
    }
}
