/*
 * Shows a developer options screen in Compose: a top bar with a back arrow and the view model's
 * title, above DevOptionsNavigation, which gets a fresh nav controller and the shared view model.
 * onCreate activates the app-wide session controller first, then builds the view model factory
 * from that controller's profile service module. onDestroy deactivates the controller, but only
 * when the activity is really finishing, not when it is recreated for a configuration change.
 */
package com.zenvavan.glocomgo.ui.settings.devoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.material.rememberScaffoldState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.rememberNavController
import app.theme.AppTheme
import app.theme.IconTint
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo6play.R
import devoptions.DevOptionsActivityViewModel
import devoptions.DevOptionsNavigation
import devoptions.DevOptionsViewModelFactory

class DevOptionsActivity : ComponentActivity() {

    /**
     * Assigned in onCreate. Before that, any read throws UninitializedPropertyAccessException.
     */
    private lateinit var devOptionsActivityViewModelFactory: DevOptionsViewModelFactory
    /**
     * The viewModels delegate is lazy, so the factory is read only on first access of viewModel.
     * That first access happens inside setContent, after the factory has been assigned.
     */
    private val viewModel: DevOptionsActivityViewModel by viewModels { devOptionsActivityViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the next statement, which reads profileServiceModule with !! and throws
        // NullPointerException if it is null.
        App.getInstance().sessionController.activate()
        devOptionsActivityViewModelFactory =
            DevOptionsViewModelFactory(App.getInstance().sessionController.profileServiceModule!!)

        setContent {
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    Scaffold(
                        scaffoldState = rememberScaffoldState(),
                        topBar = {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_arrow_back),
                                    contentDescription = "Go back",
                                    modifier = Modifier
                                        .padding(10.dp)
                                        .clickable {
                                            // Uses the activity's normal back handling, so the
                                            // arrow behaves like the system back button.
                                            this@DevOptionsActivity.onBackPressed()
                                        },
                                    tint = IconTint
                                )
                                // Reads title once during composition. The text updates only if
                                // title is backed by Compose state.
                                Text(
                                    modifier = Modifier
                                        .padding(10.dp)
                                        .padding(start = 5.dp),
                                    text = viewModel.title,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        },
                        content = {
                            DevOptionsNavigation(
                                navController = rememberNavController(),
                                devOptionsActivityViewModel = viewModel
                            )
                        }
                    )
                }
            }
        }
    }


    override fun onDestroy() {
        // This is true during rotation and other configuration changes. The session then stays
        // active, and the recreated activity calls activate again in its own onCreate.
        if (!isChangingConfigurations) {
            App.getInstance().sessionController.deactivate()
        }
        super.onDestroy()
    }

    companion object Launcher {
        /**
         * Builds an explicit intent with no extras or flags. Callers start it themselves.
         */
        fun createIntent(context: Context) = Intent(
            context,
            DevOptionsActivity::class.java
        )
    }
}
