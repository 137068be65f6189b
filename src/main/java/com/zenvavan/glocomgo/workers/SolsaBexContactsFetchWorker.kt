/*
 * Syncs contacts from the central phone book through SolsaBexHelper as a coroutine worker, passing
 * the decrypted email and password and the profile's last sync timestamp. buildPeriodicRequest
 * builds a request that runs every 24 hours on an unmetered network, with the first run after 5
 * minutes.
 */
package com.zenvavan.glocomgo.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import phonebook.CentralPhoneBookApi
import app.contacts.solsabex.SolsaBexHelper
import app.credentials.CredentialsCrypto
import app.phonebook2.SolsaBexDao
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.roomdb.RecentDao
import recent.RecentDataMigrator
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The constructor needs injected dependencies besides Context and WorkerParameters, so the worker
 * has to be created by a WorkerFactory that supplies them.
 */
class SolsaBexContactsFetchWorker(
    private val solsaBexDao: SolsaBexDao,
    private val solsaBexAPI: CentralPhoneBookApi,
    private val credentialsCrypto: CredentialsCrypto,
    private val profile: Profile,
    private val recentCallUtils: RecentDataMigrator,
    private val recentDao: RecentDao,
    private val solsaBexHelper: SolsaBexHelper,
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {

        private val CONSTRAINTS = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .build()
        fun buildPeriodicRequest(): PeriodicWorkRequest {
            return PeriodicWorkRequest.Builder(SolsaBexContactsFetchWorker::class.java, 24, TimeUnit.HOURS)
                .setConstraints(CONSTRAINTS)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .build()
        }
    }

    override suspend fun doWork(): Result {
        // Profiles with SSO credentials set fail at once, with no fetch.
        if (profile.ssoCredentials.isSet()) {
            return Result.failure()
        }
        // Only SUCCESS counts as success. Any other helper result, or an IOException, gives
        // failure, and other exceptions propagate out of doWork.
        try {
            val result = solsaBexHelper.fetchContacts(
                solsaBexAPI,
                credentialsCrypto.decryptedEmail,
                credentialsCrypto.decryptedPassword,
                profile.solsaBexSyncTimestamp
            )

            when (result) {
                SolsaBexHelper.Result.SUCCESS -> {
                    return Result.success()
                }
                else -> {
                    return Result.failure()
                }
            }
        } catch (e: IOException) {
            return Result.failure()
        }
    }

}
