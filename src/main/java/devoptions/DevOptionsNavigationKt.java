package devoptions;

import i1.j_2;
import i1.l1_2;
import i1.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import u6.q_2;
import u6.s_2;

import v6.k_2;

public final class DevOptionsNavigationKt {
   public static final void DevOptionsNavigation(final s_2 navController, final DevOptionsActivityViewModel viewModel, j_2 $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(navController, "navController");
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      // The number -898143399 is used again on the next call; keep the two equal.
      j_2 $composer2 = $composer.j(-898143399);
      if (l_2.O()) {
         l_2.Z(-898143399, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation (DevOptionsNavigation.kt:8)");
      }

      // The DevOptionsScreen route passed here is also the first route registered below. Change
      // them together.
      k_2.a(navController, Screen.DevOptionsScreen.INSTANCE.getRoute(), null, null, (Function1)(new Function1() {
         @Override
         public Object invoke(Object builder) {
            this.buildNavGraph((q_2)builder);
            return Unit.INSTANCE;
         }

         // One destination per dev options screen
         public final void buildNavGraph(q_2 $this$NavHost) {
            Intrinsics.checkNotNullParameter($this$NavHost, "$this$NavHost");
            // Each route gets its own lambda holding only what its screen needs. Only the main
            // route receives navController.
            v6.i_2.b($this$NavHost, Screen.DevOptionsScreen.INSTANCE.getRoute(), null, null, p1.c_2.c(-708384204, true, new DevOptionsMainRoute(viewModel, navController)), 6, null);
            v6.i_2.b($this$NavHost, Screen.FeatureFlaggingScreen.INSTANCE.getRoute(), null, null, p1.c_2.c(-236420963, true, new FeatureFlagsRoute(viewModel)), 6, null);
            v6.i_2.b($this$NavHost, Screen.LogsScreen.INSTANCE.getRoute(), null, null, p1.c_2.c(1882630012, true, new DebugLogsRoute(viewModel)), 6, null);
         }
      }), $composer2, 8, 12);
      if (l_2.O()) {
         l_2.Y();
      }

      l1_2 scope = $composer2.m();

      // When m() returns null, no rerun callback is registered.
      if (scope != null) {
         scope.a((Function2)(new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
               this.updateDevOptionsNavigation((j_2)composer, ((Number)changed).intValue());
               return Unit.INSTANCE;
            }

            public final void updateDevOptionsNavigation(j_2 composer, int changed) {
               // This reruns with the captured navController and viewModel. $changed | 1 sets the
               // lowest bit, so 8 becomes 9.
               DevOptionsNavigation(navController, viewModel, composer, $changed | 1);
            }
         }));
      }

   }
}
