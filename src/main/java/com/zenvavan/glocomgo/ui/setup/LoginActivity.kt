/*
 * Hosts the login flow: it picks the starting fragment from an intent extra, builds its view model
 * from a per-activity container supplied by the app's session controller, and reacts to back
 * presses and certificate errors. The companion builds the intents that select the LOGIN or
 * TWO_FACTOR_AUTH fragment and pass along a PW API error code. onCreate must create the container
 * and the factory before the view model is first read, and onDestroy clears that container. The
 * event bus is registered only between onResume and onPause, and onStop starts PW connection
 * teardown on an IO coroutine.
 */
package com.zenvavan.glocomgo.ui.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.login.LoginViewModelFactory
import app.login.PrivacyPolicyDialog
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pwcommand.CertificateErrorEvent
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo6play.R
import app.databinding.ActivityLoginBinding
import certificates.InvalidCertificatesBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : AppCompatActivity() {

    /**
     * Passed through the intent as an ordinal, so the constant order is part of the intent
     * contract: reordering changes which fragment an existing intent opens. fromOrdinal throws on
     * an out-of-range value.
     */
    private enum class ShowFragment {
        DEFAULT, LOGIN, TWO_FACTOR_AUTH;

        companion object {
            fun fromOrdinal(ordinal: Int) = values()[ordinal]
        }
    }

    companion object {

        /**
         * NEW_TASK together with CLEAR_TASK discards the existing task, so login starts as the
         * only activity in a fresh task.
         */
        fun createLoginIntent(context: Context, lastErrorCode: Int): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("SHOW_FRAGMENT", ShowFragment.LOGIN.ordinal)
                putExtra("PW_API_RESPONSE_ERROR_CODE", lastErrorCode)
            }
        }

        /** The login screen after a logout, with the code that ended the session (App.logout). */
        fun newIntent(context: Context, lastErrorCode: Int): Intent = createLoginIntent(context, lastErrorCode)

        /**
         * Unlike the login intent, this one does not clear the task, so the two-factor screen
         * opens on top of whatever is already running.
         */
        fun createTwoFactorIntent(context: Context, lastErrorCode: Int): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("SHOW_FRAGMENT", ShowFragment.TWO_FACTOR_AUTH.ordinal)
                putExtra("PW_API_RESPONSE_ERROR_CODE", lastErrorCode)
            }
        }

    }

    private val eventBus: EventBus = EventBus.getDefault()
    private lateinit var loginActivityViewModelFactory: LoginViewModelFactory
    /**
     * The factory lambda reads the lateinit loginActivityViewModelFactory when viewModel is first
     * used, so any access before onCreate assigns it throws.
     */
    private val viewModel by viewModels<LoginActivityViewModel>(
        null,
        { loginActivityViewModelFactory }
    )
    private lateinit var binding: ActivityLoginBinding


    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private lateinit var mainThreadHandler: Handler
    /**
     * Set by a first back press on the two-factor screen and reset after 3000 ms by
     * mainThreadHandler; a second press inside that window calls logout.
     */
    private var backPressArmed = false

    private fun logout() {
        viewModel.startSsoLogin(this@LoginActivity, 0)
    }

    override fun onBackPressed() {
        // The two-press rule applies only when the last fragment in the manager is
        // TwoFactorAuthFragment; every other screen uses the default back handling.
        if (supportFragmentManager.fragments.lastOrNull() is TwoFactorAuthFragment) {
            if (backPressArmed) {
                logout()
            } else {
                backPressArmed = true
                Toast.makeText(this@LoginActivity, getString(R.string.app_logout_confirmation), Toast.LENGTH_SHORT).show()
                mainThreadHandler.postDelayed({
                    backPressArmed = false
                }, 3000L)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mainThreadHandler = Handler(Looper.getMainLooper())

        // The container must exist before the factory is built; the lookup right after init is
        // asserted non-null.
        App.getInstance().sessionController.initLoginActivityContainer()
        val loginContainer =
            App.getInstance().sessionController.getLoginActivityContainer()!!

        loginActivityViewModelFactory = LoginViewModelFactory(loginContainer)

        if (viewModel.isSsoEnabled())
            navigateToMain()

        // A missing extra falls back to DEFAULT, which adds a plain LoginFragment without an error
        // code; lastErrorCode defaults to 0.
        val showFragment =
            ShowFragment.fromOrdinal(intent.getIntExtra("SHOW_FRAGMENT", ShowFragment.DEFAULT.ordinal))
        val lastErrorCode = intent.getIntExtra("PW_API_RESPONSE_ERROR_CODE", 0)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setReorderingAllowed(true)
        when (showFragment) {
            ShowFragment.DEFAULT -> fragmentTransaction.add(R.id.activity_login_content, LoginFragment())
            ShowFragment.LOGIN -> fragmentTransaction.add(R.id.activity_login_content, LoginFragment.createInstance(lastErrorCode))
            ShowFragment.TWO_FACTOR_AUTH -> fragmentTransaction.add(R.id.activity_login_content, TwoFactorAuthFragment.newInstance(lastErrorCode))
        }
        fragmentTransaction.commit()

        // Shown after the fragment commit, so the privacy dialog sits over the login content
        // whenever the stored state is NOT_ACCEPTED.
        if (viewModel.getPrivacyPolicyState() == PrivacyPolicyState.NOT_ACCEPTED) {
            val dialog = PrivacyPolicyDialog()
            dialog.show(supportFragmentManager, "PrivacyPolicyDialogFrag")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().sessionController.clearLoginActivityContainer()
    }

    /**
     * Delivered on the main thread and only while registered, between onResume and onPause, so
     * non-sticky certificate errors posted while paused never show the sheet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: CertificateErrorEvent) {
        val dialog: InvalidCertificatesBottomSheet = InvalidCertificatesBottomSheet()
        dialog.show(supportFragmentManager, null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without an action are ignored; otherwise the current content is replaced by a
        // fresh LoginFragment and the intent is passed to the view model's login.
        if (intent == null || (intent.action == null)) {
            return
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.activity_login_content, LoginFragment())
        fragmentTransaction.commit()

        viewModel.login(intent)
    }

    override fun onPause() {
        eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Launched on GlobalScope, so the teardown is not tied to this activity's lifecycle and
        // can keep running after it is destroyed.
        GlobalScope.launch(Dispatchers.IO) {
            viewModel.destroyPwConnections()
        }
    }
}
