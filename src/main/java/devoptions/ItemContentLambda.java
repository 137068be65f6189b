package devoptions;

import devoptionsmodel.FeatureFlag;

import i1.j_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemContentLambda extends Lambda implements Function4 {
   final List featureFlags;
   final Function1 onSwitchClicked;
   final int changed;

   public ItemContentLambda(List featureFlags, Function1 onSwitchClicked, int changed) {
      super(4);
      this.featureFlags = featureFlags;
      this.onSwitchClicked = onSwitchClicked;
      this.changed = changed;
   }

   @Override
   public Object invoke(Object itemScope, Object index, Object composer, Object changedFlags) {
      this.invoke((x0.g_2)itemScope, ((Number)index).intValue(), (j_2)composer, ((Number)changedFlags).intValue());
      return Unit.INSTANCE;
   }

   /**
    * Builds one flag row plus a divider for the given index.
    */
   public final void invoke(x0.g_2 $this$items, int index, j_2 $composer, int $changed) {
      Intrinsics.checkNotNullParameter($this$items, "$this$items");
      // If no bits under mask 14 were passed, set 4 when P reports the scope, else 2.
      if (($changed & 14) == 0) {
         $changed |= $composer.P($this$items) ? 4 : 2;
      }

      // If no bits under mask 112 were passed, set 32 when f reports the index, else 16.
      if (($changed & 112) == 0) {
         $changed |= $composer.f(index) ? 32 : 16;
      }

      // Skip when neither the item scope nor the index changed
      if (($changed & 731) == 146 && $composer.k()) {
         $composer.I();
      } else {
         // (changed & 112) | 8 forwards only the 112 bits plus 8. With changed = 8, the result is
         // 8.
         FeatureFlaggingScreenKt.FeatureFlaggingItem((FeatureFlag)this.featureFlags.get(index), this.onSwitchClicked, $composer, this.changed & 112 | 8);
         DevOptionsListScreenKt.ItemDivider($composer, 0);
      }

   }
}
