/*
 * Runnable that, when run, opens LoginActivity from the DrawerBaseActivity given at construction,
 * using that activity as the Intent's context.
 */
package app.drawer;

import android.content.Intent;

import com.zenvavan.glocomgo.ui.setup.LoginActivity;

class StartLoginRunnable implements Runnable {

    private final DrawerBaseActivity drawerBaseActivity;

    StartLoginRunnable(DrawerBaseActivity drawerBaseActivity) {
        this.drawerBaseActivity = drawerBaseActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(drawerBaseActivity, LoginActivity.class);
        drawerBaseActivity.startActivity(intent);
    }
}
