package com.zenvavan.glocomgo.ui;

import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo6play.R;

import app.drawer.DrawerBaseActivity;

/**
 * Base of the screens that show one module (dialer, chats, directory ...) at a time in their
 * content frame, with the side drawer. The module fragments find the drawer toggle and the
 * notification area here.
 */
public abstract class ModuleActivity extends DrawerBaseActivity {
    protected int currentModule = -1;

    /**
     * Replaces the content with the module's fragment and marks its drawer entry.
     */
    protected void showModule(int module, Fragment fragment) {
        currentModule = module;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_modules_content, fragment)
                .commit();
        markDrawerItem(module);
    }

    /**
     * Shows a screen over the module, which Back returns to.
     */
    public void pushScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_modules_content, fragment)
                .addToBackStack(null)
                .commit();
    }

    public int getCurrentModule() {
        return currentModule;
    }
}
