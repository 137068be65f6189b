package devoptions;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.platform.n3_2;
import androidx.compose.ui.platform.u0_2;
import androidx.compose.ui.text.font.FontWeight;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;

import devoptionsmodel.FeatureFlag;

import e1.q1_2;
import e1.r1_2;
import e1.s0_2;

import i1.d2_2;
import i1.i2_2;
import i1.j_2;
import i1.l1_2;
import i1.l_2;
import i1.n1_2;

import j3.o_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import n2.s_2;

import w0.d0_2;
import w0.e0_2;
import w0.f0_2;
import w0.g0_2;
import w0.w_2;

import x0.b0_2;

public final class FeatureFlaggingScreenKt {
   /**
    * Screen listing feature flags. Each switch change reaches viewModel.sendFakeEvent as a
    * FeatureUpdatedEvent.
    */
   public static final void FeatureFlaggingScreen(final DevOptionsActivityViewModel viewModel, j_2 $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      j_2 $composer2 = $composer.j(202902148);
      if (l_2.O()) {
         l_2.Z(202902148, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingScreen (FeatureFlaggingScreen.kt:17)");
      }

      // Called on every composition of this function, not once per screen visit.
      viewModel.collectFeatureFlags();
      FeatureFlaggingList(toFeatureFlagList(q1.b_2.a(viewModel.getLogFiles(), $composer2, 8)), (Function1)(new Function1() {
         @Override
         public Object invoke(Object event) {
            this.handleEvent((FeatureUpdatedEvent)event);
            return Unit.INSTANCE;
         }

         public final void handleEvent(FeatureUpdatedEvent event) {
            Intrinsics.checkNotNullParameter(event, "event");
            viewModel.sendFakeEvent(event);
         }
      }), $composer2, 8);
      if (l_2.O()) {
         l_2.Y();
      }

      l1_2 scope = $composer2.m();

      if (scope != null) {
         scope.a((Function2)(new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
               this.updateFeatureFlaggingScreen((j_2)composer, ((Number)changed).intValue());
               return Unit.INSTANCE;
            }

            public final void updateFeatureFlaggingScreen(j_2 composer, int changed) {
               // Reruns with the captured viewModel. $changed | 1 sets the lowest bit.
               FeatureFlaggingScreen(viewModel, composer, $changed | 1);
            }
         }));
      }

   }

   /**
    * featureFlags may be null, since it is the only parameter not checked.
    */
   public static final void FeatureFlaggingList(final List<FeatureFlag> featureFlags, final Function1<? super FeatureUpdatedEvent, Unit> onSwitchClicked, j_2 $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(onSwitchClicked, "onSwitchClicked");
      j_2 $composer2 = $composer.j(782288203);
      if (l_2.O()) {
         l_2.Z(782288203, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingList (FeatureFlaggingScreen.kt:29)");
      }

      // With a null list, no rows are composed; only the rerun callback is registered.
      if (featureFlags == null) {
         if (l_2.O()) {
            l_2.Y();
         }

         l1_2 scope = $composer2.m();

         if (scope != null) {
            scope.a((Function2)(new Function2() {
               @Override
               public Object invoke(Object composer, Object changed) {
                  this.updateFeatureFlaggingList((j_2)composer, ((Number)changed).intValue());
                  return Unit.INSTANCE;
               }

               public final void updateFeatureFlaggingList(j_2 composer, int changed) {
                  FeatureFlaggingList(featureFlags, onSwitchClicked, composer, $changed | 1);
               }
            }));
         }

      } else {
         x0.f_2.a(null, null, null, false, null, null, null, false, (Function1)(new Function1() {
            @Override
            public Object invoke(Object listScope) {
               this.buildLazyColumn((b0_2)listScope);
               return Unit.INSTANCE;
            }

            // One row per feature flag, without explicit item keys
            public final void buildLazyColumn(b0_2 $this$LazyColumn) {
               Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
               final List flags = featureFlags;
               final Function1 onSwitch = onSwitchClicked;
               final int changed = $changed;
               ItemKeyLambda key = ItemKeyLambda.INSTANCE;
               // The row count is read from flags.size() on each build. Every row index is below
               // it and indexes into this same captured list.
               $this$LazyColumn.a(flags.size(), (Function1)null, new ItemsLambda(key, flags), (Function4)p1.c_2.c(-632812321, true, new ItemContentLambda(flags, onSwitch, changed)));
            }
         }), $composer2, 0, 255);
         if (l_2.O()) {
            l_2.Y();
         }

         l1_2 scope = $composer2.m();

         if (scope != null) {
            scope.a((Function2)(new Function2() {
               @Override
               public Object invoke(Object composer, Object changed) {
                  this.updateFeatureFlaggingList((j_2)composer, ((Number)changed).intValue());
                  return Unit.INSTANCE;
               }

               public final void updateFeatureFlaggingList(j_2 composer, int changed) {
                  FeatureFlaggingList(featureFlags, onSwitchClicked, composer, $changed | 1);
               }
            }));
         }

      }
   }

   /**
    * One flag row: its name, then a switch. The switch callback sends an event and does not change
    * the flag.
    */
   public static final void FeatureFlaggingItem(final FeatureFlag featureFlagCompose, final Function1<? super FeatureUpdatedEvent, Unit> onSwitchClicked, j_2 $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(featureFlagCompose, "featureFlagCompose");
      Intrinsics.checkNotNullParameter(onSwitchClicked, "onSwitchClicked");
      j_2 $composer2 = $composer.j(756164936);
      if (l_2.O()) {
         l_2.Z(756164936, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingItem (FeatureFlaggingScreen.kt:43)");
      }

      u1.g_2.a_2 companion = u1.g_2.t;
      u1.g_2 rowModifier = w_2.m(w_2.i(g0_2.m(companion, 0.0F, 1, null), j3.g_2.k(10)), j3.g_2.k(5), 0.0F, 0.0F, 0.0F, 14, null);
      u1.b_2.c_2 alignment = u1.b_2.a.d();
      // The y(...) calls opened here are closed in reverse by the O() and s() calls after the
      // switch. Keep both sides in step.
      $composer2.y(693286680);
      MeasurePolicy measurePolicy = d0_2.a(Arrangement.INSTANCE.e(), alignment, $composer2, 48);
      $composer2.y(-1323940314);
      j3.d_2 density = (j3.d_2)$composer2.D(u0_2.d());
      o_2 layoutDirection = (o_2)$composer2.D(u0_2.g());
      n3_2 viewConfiguration = (n3_2)$composer2.D(u0_2.i());
      p2.f_2.a_2 uiNode = p2.f_2.o;
      Function0<p2.f_2> factory = uiNode.a();
      Function3<n1_2<p2.f_2>, j_2, Integer, Unit> materialize = s_2.a(rowModifier);
      if (!($composer2.l() instanceof i1.e_2)) {
         i1.h_2.c();
      }

      // Row layout node: created when inserting, reused otherwise
      $composer2.E();
      if (((j_2)$composer2).h()) {
         $composer2.a(factory);
      } else {
         $composer2.p();
      }

      $composer2.F();
      j_2 updater = i2_2.a($composer2);
      i2_2.b(updater, measurePolicy, uiNode.d());
      i2_2.b(updater, density, uiNode.b());
      i2_2.b(updater, layoutDirection, uiNode.c());
      i2_2.b(updater, viewConfiguration, uiNode.f());
      $composer2.e();
      materialize.invoke(n1_2.a(n1_2.b($composer2)), $composer2, 0);
      $composer2.y(2058660585);
      $composer2.y(-678309503);
      f0_2 rowScope = f0_2.a;
      $composer2.y(1088908900);
      // Built by the same call as the switch modifier below, with 9.0 here against 1.0 there.
      u1.g_2 modifier = e0_2.b(rowScope, companion, 9.0F, false, 2, null);
      String text = featureFlagCompose.getName();
      long fontSize = j3.q_2.c(18);
      FontWeight fontWeight = FontWeight.Companion.c();
      r1_2.b(text, modifier, s0_2.a.a($composer2, s0_2.b).i(), fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, $composer2, 199680, 0, 65488);
      modifier = e0_2.b(rowScope, companion, 1.0F, false, 2, null);
      boolean checked = featureFlagCompose.isEnabled();
      // checked always comes from featureFlagCompose.isEnabled(); nothing in this row stores the
      // switch value.
      q1_2.a(checked, (Function1)(new Function1() {
         @Override
         public Object invoke(Object isChecked) {
            this.onCheckedChange(((Boolean)isChecked).booleanValue());
            return Unit.INSTANCE;
         }

         public final void onCheckedChange(boolean isChecked) {
            // The event carries the feature key and the new switch value; turning the switch off
            // yields false.
            FeatureUpdatedEvent event = new FeatureUpdatedEvent(featureFlagCompose.getFeature().getKey(), isChecked);
            onSwitchClicked.invoke(event);
         }
      }), modifier, false, null, null, $composer2, 0, 56);
      // Three O() calls close the three y(...) opened after e(). Then s() closes e(), and two O()
      // close the first two y(...). Reordering breaks the nesting.
      $composer2.O();
      $composer2.O();
      $composer2.O();
      $composer2.s();
      $composer2.O();
      $composer2.O();
      if (l_2.O()) {
         l_2.Y();
      }

      l1_2 scope = $composer2.m();

      if (scope != null) {
         scope.a((Function2)(new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
               this.updateFeatureFlaggingItem((j_2)composer, ((Number)changed).intValue());
               return Unit.INSTANCE;
            }

            public final void updateFeatureFlaggingItem(j_2 composer, int changed) {
               FeatureFlaggingItem(featureFlagCompose, onSwitchClicked, composer, $changed | 1);
            }
         }));
      }

   }

   // Current value of the observed feature flag list
   private static final List<FeatureFlag> toFeatureFlagList(d2_2<? extends List<FeatureFlag>> state) {
      return (List)state.getValue();
   }
}
