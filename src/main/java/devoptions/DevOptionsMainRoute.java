package devoptions;

import i1.l_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import u6.s_2;

/**
 * Content for the DevOptionsScreen route. -708384204 here matches the number paired with this
 * lambda in DevOptionsNavigationKt.
 */
final class DevOptionsMainRoute extends Lambda implements Function3 {
   final DevOptionsActivityViewModel viewModel;
   final s_2 navController;

   DevOptionsMainRoute(DevOptionsActivityViewModel viewModel, s_2 navController) {
      super(3);
      this.viewModel = viewModel;
      this.navController = navController;
   }

   public final void DevOptionsMainContent(u6.g_2 it, i1.j_2 $composer, int $changed) {
      Intrinsics.checkNotNullParameter(it, "it");
      if (l_2.O()) {
         l_2.Z(-708384204, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:13)");
      }

      // This runs on every composition, before the list is drawn. The title therefore follows
      // whichever route ran last.
      this.viewModel.setTitle(Screen.DevOptionsScreen.INSTANCE.getTitle());
      DevOptionsListScreenKt.DevOptionsListScreen(this.navController, this.viewModel, $composer, 72);
      if (l_2.O()) {
         l_2.Y();
      }

   }

   @Override
   public Object invoke(Object entry, Object composer, Object changed) {
      this.DevOptionsMainContent((u6.g_2)entry, (i1.j_2)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
