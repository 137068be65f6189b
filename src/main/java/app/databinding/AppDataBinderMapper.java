/*
 * Maps a layout id to a new binding over the given view, and maps a root view's tag back to its
 * layout id. Both cover the same five layouts and return null or 0 for any other. The array
 * overload binds only when it is given exactly one root view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvavan.glocomgo6play.R;

/**
 * Maps the app's data-binding layouts to their binding classes. Each layout's root carries the tag
 * "layout/<name>_0", which identifies it when a view is bound without a layout id.
 */
public class AppDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each layout id maps to one binding class, created fresh on every call, and the view is
        // handed to it unchanged.
        if (layoutId == R.layout.view_default_app_bar) return new ModuleToolbarBinding(component, view);
        if (layoutId == R.layout.activity_licences) return new ToolbarFragmentContainerBindingImpl(component, view);
        if (layoutId == R.layout.fragment_licences) return new RecyclerViewBinding(component, view);
        if (layoutId == R.layout.view_item_licence) return new LicenceDetailBindingImpl(component, view);
        if (layoutId == R.layout.fragment_licence_detail) return new LicenceDetailFragmentBinding(component, view);
        // Layouts not listed here get no binding from this mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null array, or one with more or fewer than one view, returns null. A single view is
        // bound as the single-view overload binds it.
        return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // An untagged view yields 0, which no layout id uses.
        if (tag == null) return 0;
        // Each tag is the layout name wrapped as "layout/<name>_0", so
        // "layout/fragment_licences_0" gives fragment_licences.
        switch (tag) {
            case "layout/view_default_app_bar_0":
                return R.layout.view_default_app_bar;
            case "layout/activity_licences_0":
                return R.layout.activity_licences;
            case "layout/fragment_licences_0":
                return R.layout.fragment_licences;
            case "layout/view_item_licence_0":
                return R.layout.view_item_licence;
            case "layout/fragment_licence_detail_0":
                return R.layout.fragment_licence_detail;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding variable names are kept here, so every id maps to null.
        return null;
    }
}
