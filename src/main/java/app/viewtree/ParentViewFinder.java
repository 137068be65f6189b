/*
 * Singleton function that maps a view to its parent view. It returns null when the parent is
 * absent or is not a View, which ends the parent walk in ViewTreeOwners.
 */
package app.viewtree;

import android.view.View;
import android.view.ViewParent;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ParentViewFinder extends Lambda<View> implements Function1<View, View> {
    public static final ParentViewFinder parentFinder = new ParentViewFinder();

    ParentViewFinder() {
        super(1);
    }

    @Override
    public final View invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ViewParent viewParent = view.getParent();
        // A detached view's null parent also fails this check, so null is returned.
        if (viewParent instanceof View) {
            return (View) viewParent;
        }
        return null;
    }
}
