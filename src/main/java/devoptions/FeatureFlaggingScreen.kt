/*
 * Shows the chat feature flags as a list of switches; the JvmName lets Java reach these functions
 * as FeatureFlaggingScreens. The screen starts the view model's flag collection and mirrors its
 * LiveData into Compose state through an observer tied to the lifecycle owner. It passes that
 * state to the list. Each row turns a switch change into a FeatureUpdatedEvent that goes to
 * sendFakeEvent.
 */
@file:JvmName("FeatureFlaggingScreens")

package devoptions

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent
import devoptionsmodel.FeatureFlag

/**
 * Screen listing the chat feature flags. Each switch change reaches viewModel.sendFakeEvent as a
 * FeatureUpdatedEvent; the flags follow the profile's feature flags.
 */
@Composable
fun FeatureFlaggingScreen(viewModel: DevOptionsActivityViewModel) {
    // The effect restarts only when the view model changes, so recomposition does not start a
    // second collection.
    LaunchedEffect(viewModel) { viewModel.collectFeatureFlags() }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Seeded with the current LiveData value, which is null until flags arrive; in that case the
    // list shows nothing.
    var featureFlags by remember { mutableStateOf(viewModel.featureFlags.value) }
    // The observer is added when the effect starts and removed on dispose. The effect is redone
    // when the view model or lifecycle owner changes, so an old observer does not stay registered.
    DisposableEffect(viewModel, lifecycleOwner) {
        val observer = Observer<List<FeatureFlag>> { featureFlags = it }
        viewModel.featureFlags.observe(lifecycleOwner, observer)
        onDispose { viewModel.featureFlags.removeObserver(observer) }
    }
    FeatureFlaggingList(featureFlags) { event -> viewModel.sendFakeEvent(event) }
}

/**
 * Nothing is shown while the flags are not known yet.
 */
@Composable
fun FeatureFlaggingList(featureFlags: List<FeatureFlag>?, onSwitchClicked: (FeatureUpdatedEvent) -> Unit) {
    if (featureFlags == null) return
    LazyColumn {
        // Each flag row is followed by a divider, the last one included.
        items(featureFlags.size) { index ->
            FeatureFlaggingItem(featureFlags[index], onSwitchClicked)
            ItemDivider()
        }
    }
}

/**
 * One flag row: its name, then a switch. The switch sends an event and does not change the flag.
 */
@Composable
fun FeatureFlaggingItem(featureFlagCompose: FeatureFlag, onSwitchClicked: (FeatureUpdatedEvent) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(10.dp).padding(start = 5.dp)) {
        // The name gets nine parts of the row width to the switch's one, so a long name wraps
        // while the switch keeps its room.
        Text(
            text = featureFlagCompose.name,
            modifier = Modifier.weight(9f),
            color = MaterialTheme.colors.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // The event carries the feature's code and the requested state; the switch moves only if
        // the view model's flags later change in turn.
        Switch(
            checked = featureFlagCompose.isEnabled,
            onCheckedChange = { onSwitchClicked(FeatureUpdatedEvent(featureFlagCompose.id.code, it)) },
            modifier = Modifier.weight(1f)
        )
    }
}
