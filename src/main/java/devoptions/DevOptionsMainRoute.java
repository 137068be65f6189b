/*
 * Draws the start destination of the dev options graph. The navigation host calls invoke, which
 * casts its arguments and calls DevOptionsMainContent. DevOptionsMainContent sets the view model's
 * title to the dev options screen's title and draws DevOptionsListScreen with both the nav
 * controller and the view model.
 */
package devoptions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.navigation.NavHostController;

final class DevOptionsMainRoute extends Lambda implements Function4 {
   final DevOptionsActivityViewModel viewModel;
   /**
    * The same controller that DevOptionsNavigation hands to NavHost, so the list screen works on
    * that host's back stack.
    */
   final NavHostController navController;

   DevOptionsMainRoute(DevOptionsActivityViewModel viewModel, NavHostController navController) {
      super(4);
      this.viewModel = viewModel;
      this.navController = navController;
   }

   public final void DevOptionsMainContent(androidx.navigation.NavBackStackEntry it, Composer $composer, int $changed) {
      Intrinsics.checkNotNullParameter(it, "it");
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-708384204, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:13)");
      }

      // The title is set anew on each composition of this destination.
      this.viewModel.setTitle(Screen.DevOptionsScreen.INSTANCE.getTitle());
      DevOptionsListScreenKt.DevOptionsListScreen(this.navController, this.viewModel, $composer, 72);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

   }

   /** As navigation-compose's composable calls its content: the animated scope first, then the entry. */
   @Override
   public Object invoke(Object scope, Object entry, Object composer, Object changed) {
      this.DevOptionsMainContent((androidx.navigation.NavBackStackEntry)entry, (Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
