package devoptions;

import i1.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Content for the LogsScreen route. 1882630012 matches the number paired with this lambda in
 * DevOptionsNavigationKt.
 */
final class DebugLogsRoute extends Lambda implements Function3 {
   final DevOptionsActivityViewModel viewModel;

   DebugLogsRoute(DevOptionsActivityViewModel viewModel) {
      super(3);
      this.viewModel = viewModel;
   }

   public final void DebugLogsContent(u6.g_2 it, i1.j_2 $composer, int $changed) {
      Intrinsics.checkNotNullParameter(it, "it");
      if (l_2.O()) {
         l_2.Z(1882630012, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:21)");
      }

      // The title is set on every composition, before the logs screen is drawn.
      this.viewModel.setTitle(Screen.LogsScreen.INSTANCE.getTitle());
      LogsConfigurationScreenKt.LogsConfigurationScreen(this.viewModel, $composer, 8);
      if (l_2.O()) {
         l_2.Y();
      }

   }

   @Override
   public Object invoke(Object entry, Object composer, Object changed) {
      this.DebugLogsContent((u6.g_2)entry, (i1.j_2)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
