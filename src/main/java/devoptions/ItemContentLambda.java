package devoptions;

import devoptionsmodel.FeatureFlag;

import androidx.compose.runtime.Composer;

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
      this.invoke((androidx.compose.foundation.lazy.LazyItemScope)itemScope, ((Number)index).intValue(), (Composer)composer, ((Number)changedFlags).intValue());
      return Unit.INSTANCE;
   }

   /**
    * Builds one flag row plus a divider for the given index.
    */
   public final void invoke(androidx.compose.foundation.lazy.LazyItemScope $this$items, int index, Composer $composer, int $changed) {
      Intrinsics.checkNotNullParameter($this$items, "$this$items");
      // If no bits under mask 14 were passed, set 4 when changed() reports the scope, else 2.
      if (($changed & 14) == 0) {
         $changed |= $composer.changed($this$items) ? 4 : 2;
      }

      // If no bits under mask 112 were passed, set 32 when changed() reports the index, else 16.
      if (($changed & 112) == 0) {
         $changed |= $composer.changed(index) ? 32 : 16;
      }

      // Skip when neither the item scope nor the index changed
      if (($changed & 731) == 146 && $composer.getSkipping()) {
         $composer.skipToGroupEnd();
      } else {
         // (changed & 112) | 8 forwards only the 112 bits plus 8. With changed = 8, the result is
         // 8.
         FeatureFlaggingScreens.FeatureFlaggingItem((FeatureFlag)this.featureFlags.get(index), this.onSwitchClicked, $composer, this.changed & 112 | 8);
         DevOptionsListScreenKt.ItemDivider($composer, 0);
      }

   }
}
