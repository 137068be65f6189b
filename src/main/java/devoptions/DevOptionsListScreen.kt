/*
 * Builds the developer-options list in Compose, made of clickable rows that open the feature-flag
 * or logs screens, start a phonebook sync, or simulate the meeting option. The screen reads
 * isAppMeetingFlag from the view model, and when it is true only the logs row is shown.
 * MeetingSwitch reads and toggles two view-model flags: the checkbox state enables the switch and
 * sets how bright the labels are, while the switch toggles isMeetingEnabled. DevOptionItem and
 * ItemDivider supply the shared row and separator styling, with colors picked from the system dark
 * theme.
 */
package devoptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import sync.PhonebookSyncAdapter

@Composable
fun DevOptionsListScreen(navigationController: NavHostController, viewModel: DevOptionsActivityViewModel) {
    Column(modifier = Modifier.fillMaxSize()) {
        // When isAppMeetingFlag is true, this block and the sync block below are skipped, so the
        // logs row is the only item shown.
        if (!viewModel.isAppMeetingFlag) {
            MeetingSwitch(viewModel)
            DevOptionItem("Feature flagging", "Enable/disable feature flags", {
                navigationController.navigate(Screen.FeatureFlaggingScreen.route)
            })
            ItemDivider()
        }

        // The logs row has no divider after it, so a separator only follows it when the sync row
        // is shown.
        DevOptionItem(stringResource(R.string.logs), stringResource(R.string.create_and_download_log_files), {
            navigationController.navigate(Screen.LogsScreen.route)
        })
        if (!viewModel.isAppMeetingFlag) {
            DevOptionItem("Sync phonebook", "Force phonebook contact sync", {
                // Runs a one-off sync pass directly, outside the system sync scheduling
                GlobalScope.launch(Dispatchers.IO) {
                    // The pass runs on the IO dispatcher, so the click returns at once and the
                    // screen gets no result or error back from the sync.
                    PhonebookSyncAdapter(App.getInstance().applicationContext, true)
                        .onPerformSync(null, null, null, null, null)
                }
            })
            ItemDivider()
        }
    }
}

@Composable
fun DevOptionItem(title: String, description: String, onClick: () -> Unit) {
    // Clickable is applied before the padding, so the whole padded area responds to taps; the two
    // paddings stack to 15dp at the start and 10dp on the other sides.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(10.dp)
            .padding(start = 5.dp)
    ) {
        Text(
            text = title,
            color = MaterialTheme.colors.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = description,
            color = if (isSystemInDarkTheme()) Color(0xFF979797) else Color(0xFF555555),
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

@Composable
fun MeetingSwitch(viewModel: DevOptionsActivityViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .padding(start = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Row(horizontalArrangement = Arrangement.Start) {
            // This checkbox flips isMeetingEnabledModify, which enables the switch and sets the
            // label opacity below.
            Checkbox(
                checked = viewModel.isMeetingEnabledModify,
                onCheckedChange = { viewModel.toggleMeetingEnabledModify() }
            )
            // Labels are dimmed while simulation is off
            Column(
                modifier = Modifier
                    .alpha(if (viewModel.isMeetingEnabledModify) 1.0f else 0.5f)
                    .padding(start = 5.dp)
            ) {
                Text(
                    text = "Meeting enabled",
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Simulate meeting enabled option",
                    color = if (isSystemInDarkTheme()) Color(0xFF979797) else Color(0xFF555555),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
        // The switch is disabled until the checkbox is ticked, but it still shows the current
        // isMeetingEnabled value.
        Switch(
            checked = viewModel.isMeetingEnabled,
            onCheckedChange = { viewModel.toggleMeetingEnabled() },
            enabled = viewModel.isMeetingEnabledModify
        )
    }
    // The divider is drawn inside MeetingSwitch, so the caller adds none after it.
    ItemDivider()
}

@Composable
fun ItemDivider() {
    Divider(
        color = if (isSystemInDarkTheme()) Color(0xFF1B1B1B) else Color(0xFFF4F4F4),
        thickness = 1.dp
    )
}
