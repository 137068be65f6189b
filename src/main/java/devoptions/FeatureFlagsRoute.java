package devoptions;

import i1.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Content for the FeatureFlaggingScreen route. -236420963 matches the number paired with this
 * lambda in DevOptionsNavigationKt.
 */
final class FeatureFlagsRoute extends Lambda implements Function3 {
   final DevOptionsActivityViewModel viewModel;

   FeatureFlagsRoute(DevOptionsActivityViewModel viewModel) {
      super(3);
      this.viewModel = viewModel;
   }

   public final void FeatureFlagsContent(u6.g_2 it, i1.j_2 $composer, int $changed) {
      // The entry argument is checked for null but not otherwise read.
      Intrinsics.checkNotNullParameter(it, "it");
      if (l_2.O()) {
         l_2.Z(-236420963, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:17)");
      }

      this.viewModel.setTitle(Screen.FeatureFlaggingScreen.INSTANCE.getTitle());
      FeatureFlaggingScreenKt.FeatureFlaggingScreen(this.viewModel, $composer, 8);
      if (l_2.O()) {
         l_2.Y();
      }

   }

   @Override
   public Object invoke(Object entry, Object composer, Object changed) {
      this.FeatureFlagsContent((u6.g_2)entry, (i1.j_2)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
