/*
 * Draws the feature flag destination. invoke casts the navigation host's arguments and calls
 * FeatureFlagsContent. FeatureFlagsContent sets the view model's title to the feature flagging
 * screen's title and then draws FeatureFlaggingScreens.FeatureFlaggingScreen with the view model.
 */
package devoptions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FeatureFlagsRoute extends Lambda implements Function4 {
   /**
    * DevOptionsNavigation passes the same view model instance to each of the three route objects.
    */
   final DevOptionsActivityViewModel viewModel;

   FeatureFlagsRoute(DevOptionsActivityViewModel viewModel) {
      super(4);
      this.viewModel = viewModel;
   }

   public final void FeatureFlagsContent(androidx.navigation.NavBackStackEntry it, Composer $composer, int $changed) {
      Intrinsics.checkNotNullParameter(it, "it");
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-236420963, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:17)");
      }

      // Set on each composition, before the screen draws.
      this.viewModel.setTitle(Screen.FeatureFlaggingScreen.INSTANCE.getTitle());
      FeatureFlaggingScreens.FeatureFlaggingScreen(this.viewModel, $composer, 8);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

   }

   /** As navigation-compose's composable calls its content: the animated scope first, then the entry. */
   @Override
   public Object invoke(Object scope, Object entry, Object composer, Object changed) {
      this.FeatureFlagsContent((androidx.navigation.NavBackStackEntry)entry, (Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
