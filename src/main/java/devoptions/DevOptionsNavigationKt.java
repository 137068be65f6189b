/*
 * Builds the dev options navigation host. NavHost starts at the dev options screen's route, and
 * its graph builder registers three destinations, each backed by a route object that holds the
 * shared view model. DevOptionsMainRoute also gets the nav controller, while FeatureFlagsRoute and
 * DebugLogsRoute get only the view model. When one of these destinations is composed, it sets the
 * view model's title and draws its screen. After endRestartGroup, a callback is registered that
 * calls DevOptionsNavigation again with the same controller and view model.
 */
package devoptions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

import androidx.navigation.compose.NavHostKt;

public final class DevOptionsNavigationKt {
   public static final void DevOptionsNavigation(final NavHostController navController, final DevOptionsActivityViewModel viewModel, Composer $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(navController, "navController");
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      Composer $composer2 = $composer.startRestartGroup(-898143399);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-898143399, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation (DevOptionsNavigation.kt:8)");
      }

      // The start destination is the dev options route, so the graph opens on the main list.
      NavHostKt.NavHost(navController, Screen.DevOptionsScreen.INSTANCE.getRoute(), null, null, null, null, null, null, null, (Function1)(new Function1() {
         @Override
         public Object invoke(Object builder) {
            this.buildNavGraph((NavGraphBuilder)builder);
            return Unit.INSTANCE;
         }

         // One destination per dev options screen
         public final void buildNavGraph(NavGraphBuilder $this$NavHost) {
            Intrinsics.checkNotNullParameter($this$NavHost, "$this$NavHost");
            // Each composable call pairs a route with empty argument and deep link lists. The key
            // given to composableLambdaInstance matches the id that its route object traces with;
            // here that is the main list.
            androidx.navigation.compose.NavGraphBuilderKt.composable($this$NavHost, Screen.DevOptionsScreen.INSTANCE.getRoute(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), null, null, null, null, (kotlin.jvm.functions.Function4) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-708384204, true, new DevOptionsMainRoute(viewModel, navController)));
            androidx.navigation.compose.NavGraphBuilderKt.composable($this$NavHost, Screen.FeatureFlaggingScreen.INSTANCE.getRoute(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), null, null, null, null, (kotlin.jvm.functions.Function4) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-236420963, true, new FeatureFlagsRoute(viewModel)));
            androidx.navigation.compose.NavGraphBuilderKt.composable($this$NavHost, Screen.LogsScreen.INSTANCE.getRoute(), java.util.Collections.emptyList(), java.util.Collections.emptyList(), null, null, null, null, (kotlin.jvm.functions.Function4) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1882630012, true, new DebugLogsRoute(viewModel)));
         }
      }), $composer2, 8, 508);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer2.endRestartGroup();

      // When endRestartGroup() returns null, no rerun callback is registered.
      if (scope != null) {
         scope.updateScope((Function2)(new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
               this.updateDevOptionsNavigation((Composer)composer, ((Number)changed).intValue());
               return Unit.INSTANCE;
            }

            public final void updateDevOptionsNavigation(Composer composer, int changed) {
               // Reruns with the captured controller and view model; the composer passed to the
               // callback replaces the original one.
               DevOptionsNavigation(navController, viewModel, composer, $changed | 1);
            }
         }));
      }

   }
}
