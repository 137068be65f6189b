/*
 * Tag key for view-tree owners; a resource ID, as View.setTag keys require.
 */
package app.viewtree;

import com.zenvavan.glocomgo6play.R;

public final class ViewTreeTags {
    public static final int viewTreeOwnerTagId = R.id.view_tree_owner;
}
