/*
 * Shows the feature flags as a scrolling list of rows, each with the flag's name and a switch.
 * FeatureFlaggingScreen asks the view model to collect flags and observes its flag LiveData as
 * Compose state. It hands the current list to FeatureFlaggingList, along with a callback that
 * forwards switch events to viewModel.sendFakeEvent. FeatureFlaggingList draws nothing while the
 * list is null; otherwise it fills a LazyColumn with one row per flag through ItemsLambda and
 * ItemContentLambda. FeatureFlaggingItem lays out one row and turns a switch change into a
 * FeatureUpdatedEvent. Each composable ends by registering a callback that reruns it with the same
 * arguments.
 */
package devoptions;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.font.FontWeight;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;

import devoptionsmodel.FeatureFlag;

import androidx.compose.material.SwitchKt;
import androidx.compose.material.TextKt;
import androidx.compose.material.MaterialTheme;

import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SkippableUpdater;

import androidx.compose.ui.unit.LayoutDirection;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.layout.LayoutKt;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.PaddingKt;

import androidx.compose.foundation.lazy.LazyListScope;

public final class FeatureFlaggingScreenKt {
   public static final void FeatureFlaggingScreen(final DevOptionsActivityViewModel viewModel, Composer $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      Composer $composer2 = $composer.startRestartGroup(202902148);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(202902148, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingScreen (FeatureFlaggingScreen.kt:17)");
      }

      // Called on every composition of this screen, not only the first, so collectFeatureFlags
      // runs again on each recomposition.
      viewModel.collectFeatureFlags();
      // observeAsState yields the LiveData's current value, which is null if it has none yet; each
      // new value recomposes this screen.
      FeatureFlaggingList(toFeatureFlagList(androidx.compose.runtime.livedata.LiveDataAdapterKt.observeAsState(viewModel.getFeatureFlags(), $composer2, 8)), (Function1)(new Function1() {
         @Override
         public Object invoke(Object event) {
            this.handleEvent((FeatureUpdatedEvent)event);
            return Unit.INSTANCE;
         }

         public final void handleEvent(FeatureUpdatedEvent event) {
            Intrinsics.checkNotNullParameter(event, "event");
            // The event built by a row's switch goes straight to the view model; this screen keeps
            // no flag state of its own.
            viewModel.sendFakeEvent(event);
         }
      }), $composer2, 8);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer2.endRestartGroup();

      if (scope != null) {
         scope.updateScope((Function2)(new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
               this.updateFeatureFlaggingScreen((Composer)composer, ((Number)changed).intValue());
               return Unit.INSTANCE;
            }

            public final void updateFeatureFlaggingScreen(Composer composer, int changed) {
               // Reruns with the captured view model, so collectFeatureFlags is called again on
               // that rerun.
               FeatureFlaggingScreen(viewModel, composer, $changed | 1);
            }
         }));
      }

   }

   /**
    * Draws one row per flag, or nothing at all for a null list. An empty list gives a LazyColumn
    * with no rows. Both branches close the restart group the same way, so a later change to either
    * argument can rerun this call.
    */
   public static final void FeatureFlaggingList(final List<FeatureFlag> featureFlags, final Function1<? super FeatureUpdatedEvent, Unit> onSwitchClicked, Composer $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(onSwitchClicked, "onSwitchClicked");
      Composer $composer2 = $composer.startRestartGroup(782288203);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(782288203, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingList (FeatureFlaggingScreen.kt:29)");
      }

      // Null covers the time before the LiveData has produced a list; only the restart group is
      // closed and no layout is emitted.
      if (featureFlags == null) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         ScopeUpdateScope scope = $composer2.endRestartGroup();

         if (scope != null) {
            scope.updateScope((Function2)(new Function2() {
               @Override
               public Object invoke(Object composer, Object changed) {
                  this.updateFeatureFlaggingList((Composer)composer, ((Number)changed).intValue());
                  return Unit.INSTANCE;
               }

               public final void updateFeatureFlaggingList(Composer composer, int changed) {
                  FeatureFlaggingList(featureFlags, onSwitchClicked, composer, $changed | 1);
               }
            }));
         }

      } else {
         androidx.compose.foundation.lazy.LazyDslKt.LazyColumn(null, null, null, false, null, null, null, false, (Function1)(new Function1() {
            @Override
            public Object invoke(Object listScope) {
               this.buildLazyColumn((LazyListScope)listScope);
               return Unit.INSTANCE;
            }

            // One row per feature flag, without explicit item keys
            public final void buildLazyColumn(LazyListScope $this$LazyColumn) {
               Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
               // The captured list is read when the column is built; for example, three flags give
               // items(3, ...) with indices 0 to 2.
               final List flags = featureFlags;
               final Function1 onSwitch = onSwitchClicked;
               final int changed = $changed;
               ItemKeyLambda key = ItemKeyLambda.INSTANCE;
               // The key argument is null, and ItemsLambda maps each index to ItemKeyLambda's null
               // result. ItemContentLambda reads the flag at each index from the same list and
               // draws its row followed by an item divider.
               $this$LazyColumn.items(flags.size(), (Function1)null, new ItemsLambda(key, flags), (Function4)androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-632812321, true, new ItemContentLambda(flags, onSwitch, changed)));
            }
         }), $composer2, 0, 255);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         ScopeUpdateScope scope = $composer2.endRestartGroup();

         if (scope != null) {
            scope.updateScope((Function2)(new Function2() {
               @Override
               public Object invoke(Object composer, Object changed) {
                  this.updateFeatureFlaggingList((Composer)composer, ((Number)changed).intValue());
                  return Unit.INSTANCE;
               }

               public final void updateFeatureFlaggingList(Composer composer, int changed) {
                  // Same rerun as in the null branch; whichever branch ran, the callback passes
                  // both captured arguments back in.
                  FeatureFlaggingList(featureFlags, onSwitchClicked, composer, $changed | 1);
               }
            }));
         }

      }
   }

   /**
    * Lays out one flag as a Row: the name first, taking nine tenths of the width left after
    * padding, then a switch taking one tenth. The flag and callback must be non-null. The switch
    * reflects isEnabled(), so a tap only shows once the caller supplies a flag with the new value.
    */
   public static final void FeatureFlaggingItem(final FeatureFlag featureFlagCompose, final Function1<? super FeatureUpdatedEvent, Unit> onSwitchClicked, Composer $composer, final int $changed) {
      Intrinsics.checkNotNullParameter(featureFlagCompose, "featureFlagCompose");
      Intrinsics.checkNotNullParameter(onSwitchClicked, "onSwitchClicked");
      Composer $composer2 = $composer.startRestartGroup(756164936);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(756164936, $changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingItem (FeatureFlaggingScreen.kt:43)");
      }

      androidx.compose.ui.Modifier.Companion companion = androidx.compose.ui.Modifier.Companion;
      // Full width, then 10dp on every side, then 5dp more at the start, so the content is inset
      // 15dp at the start and 10dp at the end, top and bottom.
      androidx.compose.ui.Modifier rowModifier = PaddingKt.padding-qDBjuR0(PaddingKt.padding-3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0F), androidx.compose.ui.unit.Dp.constructor-impl(10)), androidx.compose.ui.unit.Dp.constructor-impl(5), 0.0F, 0.0F, 0.0F);
      androidx.compose.ui.Alignment.Vertical alignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
      // The startReplaceableGroup calls opened here are closed in reverse by the endReplaceableGroup and endNode calls after the
      // switch. Keep both sides in step.
      $composer2.startReplaceableGroup(693286680);
      // The row measure policy places children from the start edge and centres them vertically.
      MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), alignment, $composer2, 48);
      $composer2.startReplaceableGroup(-1323940314);
      // Density, layout direction and view configuration are read from the composition locals and
      // written onto the row's node below.
      androidx.compose.ui.unit.Density density = (androidx.compose.ui.unit.Density)$composer2.consume(CompositionLocalsKt.getLocalDensity());
      LayoutDirection layoutDirection = (LayoutDirection)$composer2.consume(CompositionLocalsKt.getLocalLayoutDirection());
      ViewConfiguration viewConfiguration = (ViewConfiguration)$composer2.consume(CompositionLocalsKt.getLocalViewConfiguration());
      androidx.compose.ui.node.ComposeUiNode.Companion uiNode = androidx.compose.ui.node.ComposeUiNode.Companion;
      Function0<androidx.compose.ui.node.ComposeUiNode> factory = uiNode.getConstructor();
      Function3<SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>, Composer, Integer, Unit> materialize = LayoutKt.materializerOf(rowModifier);
      // The row's node needs a UI applier; any other applier is reported through invalidApplier
      // before a node is created.
      if (!($composer2.getApplier() instanceof androidx.compose.runtime.Applier)) {
         androidx.compose.runtime.ComposablesKt.invalidApplier();
      }

      // Row layout node: created when inserting, reused otherwise
      $composer2.startReusableNode();
      if (((Composer)$composer2).getInserting()) {
         $composer2.createNode(factory);
      } else {
         $composer2.useNode();
      }

      // Reusing is turned off while the measure policy and locals are written to the node, and
      // turned back on before the modifier is materialized.
      $composer2.disableReusing();
      Composer updater = Updater.constructor-impl($composer2);
      Updater.set-impl(updater, measurePolicy, uiNode.getSetMeasurePolicy());
      Updater.set-impl(updater, density, uiNode.getSetDensity());
      Updater.set-impl(updater, layoutDirection, uiNode.getSetLayoutDirection());
      Updater.set-impl(updater, viewConfiguration, uiNode.getSetViewConfiguration());
      $composer2.enableReusing();
      // Applies rowModifier, with its width and padding, to the node created or reused above.
      materialize.invoke(SkippableUpdater.box-impl(SkippableUpdater.constructor-impl($composer2)), $composer2, 0);
      $composer2.startReplaceableGroup(2058660585);
      $composer2.startReplaceableGroup(-678309503);
      RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
      $composer2.startReplaceableGroup(1088908900);
      // Weights 9 and 1 split the free width 9:1; with 300dp left after padding, the text gets
      // 270dp and the switch 30dp. Fill is true, so each child takes its whole share.
      androidx.compose.ui.Modifier modifier = rowScope.weight(companion, 9.0F, true);
      String text = featureFlagCompose.getName();
      long fontSize = androidx.compose.ui.unit.TextUnitKt.getSp(18);
      FontWeight fontWeight = FontWeight.Companion.getBold();
      // The name is drawn bold at 18sp in the theme's onSurface colour.
      TextKt.Text-fLXpl1I(text, modifier, MaterialTheme.INSTANCE.getColors($composer2, MaterialTheme.$stable).getOnSurface-0d7_KjU(), fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, null, null, $composer2, 199680, 0, 65488);
      modifier = rowScope.weight(companion, 1.0F, true);
      // checked comes only from the flag; the Switch holds no state of its own.
      boolean checked = featureFlagCompose.isEnabled();
      SwitchKt.Switch(checked, (Function1)(new Function1() {
         @Override
         public Object invoke(Object isChecked) {
            this.onCheckedChange(((Boolean)isChecked).booleanValue());
            return Unit.INSTANCE;
         }

         public final void onCheckedChange(boolean isChecked) {
            // The event carries the flag id's code and the requested state; for a flag shown as
            // off, a tap sends isChecked true.
            FeatureUpdatedEvent event = new FeatureUpdatedEvent(featureFlagCompose.getId().getCode(), isChecked);
            onSwitchClicked.invoke(event);
         }
      }), modifier, false, null, null, $composer2, 0, 56);
      // Three endReplaceableGroup calls close the three groups opened after enableReusing. Then endNode closes the
      // node of startReusableNode, and two endReplaceableGroup calls close the first two groups. Reordering breaks the nesting.
      $composer2.endReplaceableGroup();
      $composer2.endReplaceableGroup();
      $composer2.endReplaceableGroup();
      $composer2.endNode();
      $composer2.endReplaceableGroup();
      $composer2.endReplaceableGroup();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      ScopeUpdateScope scope = $composer2.endRestartGroup();

      if (scope != null) {
         scope.updateScope((Function2)(new Function2() {
            @Override
            public Object invoke(Object composer, Object changed) {
               this.updateFeatureFlaggingItem((Composer)composer, ((Number)changed).intValue());
               return Unit.INSTANCE;
            }

            public final void updateFeatureFlaggingItem(Composer composer, int changed) {
               // Reruns with the same flag and callback.
               FeatureFlaggingItem(featureFlagCompose, onSwitchClicked, composer, $changed | 1);
            }
         }));
      }

   }

   // Current value of the observed feature flag list
   private static final List<FeatureFlag> toFeatureFlagList(State<? extends List<FeatureFlag>> state) {
      // This cast is unchecked; the value is null while the LiveData has none, a case
      // FeatureFlaggingList handles.
      return (List)state.getValue();
   }
}
