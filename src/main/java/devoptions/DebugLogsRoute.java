/*
 * Draws the logs destination of the dev options graph. The navigation host calls invoke, which
 * casts the entry, composer and change flags and calls DebugLogsContent. DebugLogsContent sets the
 * view model's title to the logs screen's title and then draws LogsConfigurationScreen with the
 * same view model.
 */
package devoptions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Holds only the view model it was built with; DevOptionsNavigation creates one instance when it
 * registers the logs destination.
 */
final class DebugLogsRoute extends Lambda implements Function4 {
   final DevOptionsActivityViewModel viewModel;

   DebugLogsRoute(DevOptionsActivityViewModel viewModel) {
      super(4);
      this.viewModel = viewModel;
   }

   public final void DebugLogsContent(androidx.navigation.NavBackStackEntry it, Composer $composer, int $changed) {
      Intrinsics.checkNotNullParameter(it, "it");
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(1882630012, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:21)");
      }

      // Set during each composition of this destination, before the screen is drawn.
      this.viewModel.setTitle(Screen.LogsScreen.INSTANCE.getTitle());
      LogsConfigurationScreenKt.LogsConfigurationScreen(this.viewModel, $composer, 8);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

   }

   /** As navigation-compose's composable calls its content: the animated scope first, then the entry. */
   @Override
   public Object invoke(Object scope, Object entry, Object composer, Object changed) {
      this.DebugLogsContent((androidx.navigation.NavBackStackEntry)entry, (Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
