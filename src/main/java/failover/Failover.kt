/*
 * Looks up _pwproxy._tcp SRV records through a DNSSEC-capable resolver, rewrites and orders them,
 * tests TLS connections to them in parallel, and records the chosen server in a Profile.
 * resolveSrv queries DNS and passes the answers to sortSrvResults, which runs filterSrvResults
 * first. resolveSrvAndGetConnectedSocket then launches one testConnection per record and picks the
 * best connected socket. loginResolveSrvRecords and resolveSrvRecords write that choice into the
 * profile and save it, while getPrimarySrv only reports the first sorted record. The lookup and
 * the connection tests block the calling thread until they end.
 */
package failover

import org.minidns.hla.DnssecResolverApi
import com.zenvavan.glocomgo.PwConnectionSocketHelper
import com.zenvavan.glocomgo.pwcommand.PwService
import com.zenvavan.glocomgo.pw.model.Profile
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.util2.Logger
import app.util2.SocketParametersBuilder
import org.minidns.record.SRV
import java.net.InetSocketAddress
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLSocket

/**
 * Has no fields, so each method works only from its arguments. Its only lasting effect is what it
 * writes into and saves on the Profile it is given.
 */
class Failover {
    /**
     * Orders records by ascending priority, so a lower SRV priority number comes first: priority 5
     * sorts before priority 10.
     */
    class SrvPriorityComparator : Comparator<SRV> {
        override fun compare(o1: SRV, o2: SRV) = o1.priority.compareTo(o2.priority)
    }

    /**
     * Compares o2 to o1, so larger weights come first: weight 20 sorts before weight 5.
     */
    class SrvWeightComparator : Comparator<SRV> {
        override fun compare(o1: SRV, o2: SRV) = o2.weight.compareTo(o1.weight)
    }

    /**
     * Callback for the login lookup. onSuccess receives the chosen record and the socket already
     * connected to it. onFailure is called only after the profile has been saved with the plain
     * domain name and port 10009.
     */
    interface LoginResolveSrvRecordsListener {
        fun onSuccess(srvRecord: SRV, connectedSocket: SSLSocket)
        fun onFailure()
    }

    /**
     * Callback for getPrimarySrv. onSuccess receives the first sorted record, and no connection
     * test has been run on it.
     */
    interface PasswordResetResolveSrvRecordsListener {
        fun onSuccess(srvRecord: SRV)
        fun onFailure()
    }

    /**
     * Builds a new mutable list. Each record on port 10005 is replaced by a copy on port 10009
     * that keeps its priority, weight and target. Every other record is added unchanged.
     */
    private fun filterSrvResults(srvRecords: Set<SRV>): MutableList<SRV> {
        Logger.log(TAG, "FilterSrvResults unfiltered records $srvRecords")
        return mutableListOf<SRV>().also { filteredRecords ->
            srvRecords.forEach { record ->
                if (record.port == 10005) {
                    filteredRecords.add(
                        SRV(
                            record.priority,
                            record.weight,
                            10009,
                            record.target
                        )
                    )
                } else {
                    filteredRecords.add(record)
                }
            }
            Logger.log(TAG, "FilterSrvResults filtered records $filteredRecords")
        }
    }

    /**
     * Two stable sorts in a row give ascending priority, with ties broken by descending weight,
     * because the second sort keeps the weight order inside each priority. Example:
     * (p10,w5),(p10,w20),(p5,w1) becomes (p5,w1),(p10,w20),(p10,w5).
     */
    private fun sortSrvResults(srvRecords: Set<SRV>): List<SRV> {
        Logger.log(TAG, "SortSrvResults unsorted result $srvRecords")
        val filteredSrvRecords = filterSrvResults(srvRecords)
        // The order of the two sorts matters: weight must be sorted first and priority last,
        // otherwise weight would become the main key.
        if (filteredSrvRecords.size > 1) {
            // sort records by highest weight first
            filteredSrvRecords.sortWith(SrvWeightComparator())
        }
        if (filteredSrvRecords.size > 1) {
            // sort records by least priority first
            filteredSrvRecords.sortWith(SrvPriorityComparator())
        }
        Logger.log(TAG, "SortSrvResults sorted result $filteredSrvRecords")
        return filteredSrvRecords
    }

    /**
     * Opens one TLS socket to hostname:port using socket settings built from the profile. It
     * returns the connected socket, returns null on any other failure, and rethrows only a failed
     * hostname check, as CertificateChainException. A returned socket is left open for the caller.
     */
    @Throws(PwConnectionSocketHelper.CertificateChainException::class)
    private fun testConnection(
        hostname: String,
        port: Int,
        profile: Profile
    ): SSLSocket? {
        Logger.log(TAG, "TestConnection with domainName: $hostname, port: $port")
        // Declared outside the try so that the catch block can close a socket that was created
        // before the failure.
        var connectedSocket: SSLSocket? = null
        try {
            val connectionHelper = PwConnectionSocketHelper(hostname, port)
            val socketData = SocketParametersBuilder().build(profile)
            connectedSocket = (connectionHelper.createSocketBlocking(
                socketData.useHttpsPortCertificates,
                socketData.allowAllCertificates,
                false
            ))
            // The connect timeout is 6000 milliseconds. A host that does not answer within that
            // time ends in the catch block and yields null.
            connectedSocket.connect(InetSocketAddress(hostname, port), 6000)
            // Hostname verification runs only when the profile does not allow all certificates.
            // Otherwise any completed connection is accepted as it is.
            if (!profile.isAllowAllCertificates) {
                if (connectionHelper.verifyHostname(connectedSocket.session)) {
                    return@testConnection connectedSocket
                } else {
                    connectedSocket.close()
                    // This throw lands in the catch block below, which tries to close the socket
                    // again and then rethrows. Callers therefore see the certificate failure
                    // instead of null.
                    throw (PwConnectionSocketHelper.CertificateChainException())
                }
            } else {
                return@testConnection connectedSocket
            }
        } catch (e: Exception) {
            Logger.log(TAG, "TestConnection exception")
            e.printStackTrace()
            // Close errors are only printed, so they cannot replace the original exception or
            // change the result.
            try {
                connectedSocket?.close()
            } catch (closeException: Exception) {
                closeException.printStackTrace()
            }
            // Only certificate failures escape. Timeouts, name resolution errors and other I/O
            // errors fall through to return null.
            if (e is PwConnectionSocketHelper.CertificateChainException) {
                throw (e)
            }
        }
        return null
    }

    /**
     * Runs only the DNS lookup, with no connection test, and does not touch any profile. The
     * primary is the first sorted record: the lowest priority and, within it, the highest weight.
     */
    fun getPrimarySrv(domainName: String, passwordResetResolveSRVRecordsListener: PasswordResetResolveSrvRecordsListener) {
        Logger.log(TAG, "GetPrimarySrv with domainName: $domainName")
        val srvResult =
            resolveSrv(
                service = "_pwproxy",
                protocol = "_tcp",
                domainName = domainName
            )
        Logger.log(TAG, "GetPrimarySrv resolveSrv returned $srvResult")
        // An empty list covers no answers, a failed lookup and a lookup that threw, because
        // resolveSrv turns all of these into an empty list.
        if (srvResult.isNotEmpty()) {
            val primarySrvRecord = srvResult.first()
            Logger.log(TAG, "GetPrimarySrv primary srv $primarySrvRecord")
            passwordResetResolveSRVRecordsListener.onSuccess(primarySrvRecord)
        } else {
            passwordResetResolveSRVRecordsListener.onFailure()
        }
    }

    /**
     * Saves the profile in both branches before calling the listener, so whichever callback runs,
     * the profile already holds the values of this attempt. A CertificateChainException from a
     * connection test propagates out of runBlocking before either branch runs.
     */
    @Throws(PwConnectionSocketHelper.CertificateChainException::class)
    fun loginResolveSrvRecords(
        domainName: String,
        profile: Profile,
        loginResolveSRVRecordsListener: LoginResolveSrvRecordsListener
    ) {
        Logger.log(TAG, "LoginResolveSRVRecords with domainName: $domainName")
        val result = resolveSrvAndGetConnectedSocket(domainName, profile)
        Logger.log(TAG, "LoginResolveSRVRecords resolveSrvAndGetConnectedSocket returned $result")
        if (result != null) {
            // Stores the connected record's target and port, and remembers which domain was looked
            // up.
            profile.apply {
                setServerAddress(result.first.target.toString())
                pwApiPort = result.first.port
                lastServerDomainName = domainName
                save()
            }
            Logger.log(TAG, "LoginResolveSRVRecords Profile updated with values (serverAddress: ${profile.serverAddress}pwApiPort: ${profile.pwApiPort}lastSrvLookupDomainName ${profile.lastServerDomainName})")
            loginResolveSRVRecordsListener.onSuccess(result.first, result.second)
        } else {
            profile.apply {
                // fall back to the domain name itself and the default port when no record connected
                setServerAddress(domainName)
                pwApiPort = 10009
                lastServerDomainName = domainName
                save()
            }
            Logger.log(TAG, "LoginResolveSRVRecords Profile updated with values (serverAddress: ${profile.serverAddress}pwApiPort: ${profile.pwApiPort}lastSrvLookupDomainName ${profile.lastServerDomainName})")
            loginResolveSRVRecordsListener.onFailure()
        }
    }

    /**
     * The profile is only changed when a record connected. Otherwise it returns a record built
     * from the stored profile values, with zeros for priority and weight and a null socket.
     */
    fun resolveSrvRecords(domainName: String, profile: Profile, service: PwService?): Pair<SRV, SSLSocket?> {
        Logger.log(TAG, "ResolveSRVRecords with domainName: $domainName")
        val result = resolveSrvAndGetConnectedSocket(
            domainName = domainName,
            profile = profile
        )
        Logger.log(TAG, "ResolveSRVRecords resolveSrvAndGetConnectedSocket returned $result")
        return if (result != null) {
            // Captured before the profile is overwritten, so the comparison below can detect a
            // switch to a different server.
            val oldServerAddress = profile.serverAddress
            profile.apply {
                setServerAddress(result.first.target.toString())
                pwApiPort = result.first.port
                lastServerDomainName = domainName
                save()
            }
            // Only the address is compared. If the same host comes back on a different port, the
            // account is not re-added.
            if (service != null && oldServerAddress != result.first.target.toString()) {
                Logger.log(TAG, "ResolveSRVRecords server address changed re-adding account")
                service.reAddAccountAsync()
            }

            Logger.log(TAG, "ResolveSRVRecords Profile updated with values (serverAddress: ${profile.serverAddress}pwApiPort: ${profile.pwApiPort}lastSrvLookupDomainName ${profile.lastServerDomainName})")
            result
        } else {
            @Suppress("LocalVariableName") val result = Pair(
                SRV(
                    0,
                    0,
                    profile.pwApiPort,
                    profile.serverAddress
                ),
                null
            )
            Logger.log(TAG, "ResolveSRVRecords resolving was not successful going to return last known record where connection to it was successful $result")
            result
        }
    }

    /**
     * Resolves SRV records
     * @param service String SRV record _service part of srv record
     * @param protocol String SRV record _protocol part of srv record
     * @param domainName String used in SRV record lookup
     * @return List of resolved and sorted srv records if there is any
     */
    fun resolveSrv(
        service: String,
        protocol: String,
        domainName: String,
        dnssecResolverApi: DnssecResolverApi = DnssecResolverApi.INSTANCE
    ): List<SRV> {
        Logger.log(TAG, "ResolveSrv with service $service, protocol $protocol, domainName $domainName")
        val resolverApi = dnssecResolverApi
        return try {
            // The query name joins the three parts with dots, so for domain d it is
            // _pwproxy._tcp.d.
            val result = resolverApi.resolveSrv("$service.$protocol.$domainName")
            Logger.log(TAG, "ResolveSrv resolver api resolved $result")
            // An unsuccessful response and a thrown exception both yield an empty list, so callers
            // cannot tell "no records" apart from a lookup error.
            if (result.wasSuccessful()) {
                val sortedRecords = sortSrvResults(result.answers)
                sortedRecords
            } else {
                emptyList<SRV>()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            emptyList()
        }
    }

    /**
     * Resolves srv records and creates non blocking socket connection test jobs to resolved servers.
     * first srv record is highest priority.
     * 1. When we have socket connected for first priority socket to primary we cancel all other jobs and thus close
     * other sockets that we might have opened. We return connected primary socket and srv record of it
     * 2. When we have no connected socket from primary we wait until all jobs are finished.
     * and than fallback values to highest priority srv record and connected socket belonging to it
     *
     * @param domainName String used in SRV record lookup
     * @return Pair holding srv record and Connected Socket to it. If it returns null there were no available srv
     * records or no socket could be connected
     */
    @Throws(PwConnectionSocketHelper.CertificateChainException::class)
    private fun resolveSrvAndGetConnectedSocket(
        domainName: String,
        profile: Profile
    ): Pair<SRV, SSLSocket>? {
        // runBlocking holds the calling thread until this block and every coroutine launched
        // inside it have finished. That includes cancelled test jobs that are still inside a
        // blocking connect.
        return runBlocking {
            Logger.log(TAG, "ResolveSrvAndGetConnectedSocket with domainName: $domainName")
            // A blank domain returns null before any DNS query is made.
            if (domainName.isBlank()) return@runBlocking null

            val srvRecords =
                resolveSrv(
                    service = "_pwproxy",
                    protocol = "_tcp",
                    domainName = domainName
                )
            Logger.log(TAG, "ResolveSrvAndGetConnectedSocket resolveSrv returned $srvRecords")
            if (srvRecords.isEmpty()) return@runBlocking null
            else {
                // Every test job writes to this map from its own thread, hence a concurrent map.
                // It is keyed by record so that the selection loop can read the results in sorted
                // order.
                val connectedSockets = ConcurrentHashMap<SRV, SSLSocket>()
                val dnsRecordSocketConnectionTestJobs = mutableListOf<Job>()
                val primaryRecord = srvRecords.first()
                // Each test gets its own single-thread dispatcher, so the blocking connects run in
                // parallel rather than one after another. Each dispatcher is closed when its job
                // completes, which releases its thread.
                val primaryDispatcher = newSingleThreadContext("test-${primaryRecord.target}-primary")
                val primaryRecordSocketConnectionTestJob = launch(primaryDispatcher) {
                    Logger.log(TAG, "ResolveSrvAndGetConnectedSocket primaryRecordSocketConnectionTestJob launched. Testing connection to $primaryRecord at thread ${Thread.currentThread()}")
                    val connectedSocket = testConnection(primaryRecord.target.toString(), primaryRecord.port, profile)
                    Logger.log(TAG, "ResolveSrvAndGetConnectedSocket primaryRecordSocketConnectionTestJob testConnection returned $connectedSocket")
                    if (connectedSocket != null) {
                        connectedSockets[primaryRecord] = connectedSocket
                    }
                }
                primaryRecordSocketConnectionTestJob.invokeOnCompletion { primaryDispatcher.close() }
                // Holds every record after the first. For a one-record list it is empty, and only
                // the primary test runs.
                val otherDnsRecords = srvRecords.subList(1, srvRecords.count())
                otherDnsRecords.forEachIndexed { index, dnsRecord ->
                    val dispatcher = newSingleThreadContext("test-${dnsRecord.target}-$index")
                    dnsRecordSocketConnectionTestJobs.add(
                        launch(dispatcher) {
                            Logger.log(TAG, "ResolveSrvAndGetConnectedSocket dnsRecordSocketConnectionTestJob launched. Testing connection to $dnsRecord at thread ${Thread.currentThread()}")
                            var connectedSocket: SSLSocket? = null
                            try {
                                // If cancellation reaches this block after testConnection has
                                // already returned a socket, the catch closes that socket.
                                withContext(this.coroutineContext) {
                                    connectedSocket =
                                        (testConnection(dnsRecord.target.toString(), dnsRecord.port, profile))
                                    Logger.log(TAG, "ResolveSrvAndGetConnectedSocket dnsRecordSocketConnectionTestJob testConnection returned $connectedSocket")
                                    if (connectedSocket != null) {
                                        connectedSockets[dnsRecord] = connectedSocket!!
                                    }
                                }
                            } catch (ex: CancellationException) {
                                Logger.log(TAG, "ResolveSrvAndGetConnectedSocket dnsRecordSocketConnectionTestJobCancellation exception for job test-${dnsRecord.target}-$index")
                                if (connectedSocket != null) {
                                    (connectedSocket as SSLSocket).close()
                                }
                            }
                        }.also { testJob -> testJob.invokeOnCompletion { dispatcher.close() } }
                    )
                }
                Logger.log(TAG, "ResolveSrvAndGetConnectedSocket joining primaryRecordSocketConnectionTestJob")
                // Waiting on the primary alone lets a working primary end the search early. The
                // other jobs keep running in the meantime.
                primaryRecordSocketConnectionTestJob.join()
                // if connected socket exist for primary record we cancel all other test jobs to close connection
                // to any other dns records sockets.
                if (connectedSockets[primaryRecord] != null) {
                    Logger.log(TAG, "ResolveSrvAndGetConnectedSocket socket from primaryRecord connected, canceling other jobs")
                    // Cancelling does not interrupt a connect that is in progress. Those jobs
                    // still finish, and the enclosing runBlocking waits for them.
                    dnsRecordSocketConnectionTestJobs.forEach { job ->
                        Logger.log(TAG, "ResolveSrvAndGetConnectedSocket cancelling job $job")
                        job.cancel(CancellationException("Socket from primary record connected"))
                    }
                } else {
                    Logger.log(TAG, "ResolveSrvAndGetConnectedSocket socket from primaryRecord not connected, joining other socket connection test jobs")
                    // With no primary socket, every remaining test must finish before the best
                    // fallback can be chosen.
                    dnsRecordSocketConnectionTestJobs.joinAll()
                }
                Logger.log(TAG, "ResolveSrvAndGetConnectedSocket available connected sockets $connectedSockets")
                // Walks the records in sorted order. The first record with a socket wins, and
                // every later connected socket is collected for closing. Example: records A, B and
                // C, where A failed and B and C connected, give B as the result and close C.
                var bestConnectedSocket: Pair<SRV, SSLSocket>? = null
                val sockets = mutableListOf<SSLSocket>()
                srvRecords.forEach { srvRecord ->
                    val connectedSocket = connectedSockets[srvRecord]
                    if (connectedSocket != null && bestConnectedSocket == null) {
                        bestConnectedSocket = Pair(srvRecord, connectedSocket)
                    } else {
                        if (connectedSocket != null)
                            sockets.add(connectedSocket)
                    }
                }
                Logger.log(TAG, "ResolveSrvAndGetConnectedSocket best connected socket ${bestConnectedSocket?.second}")
                Logger.log(TAG, "ResolveSrvAndGetConnectedSocket connected sockets that need to be closed $sockets")
                val job = mutableListOf<Job>()
                // Each close runs on its own single-thread dispatcher, so the sockets close in
                // parallel. joinAll waits for all of them before the result is returned.
                sockets.forEachIndexed { index, socket ->
                    val dispatcher = newSingleThreadContext("closing-${socket.localAddress}-$index")
                    job.add(
                        launch(dispatcher) {
                            Logger.log(TAG, "ResolveSrvAndGetConnectedSocket closing socket $socket at thread ${Thread.currentThread()}")
                            // The isClosed check skips sockets that were already closed, for
                            // example by a cancelled job's catch block.
                            if (!socket.isClosed) {
                                socket.close()
                            }
                        }.also { closeJob -> closeJob.invokeOnCompletion { dispatcher.close() } }
                    )
                }
                Logger.log(TAG, "ResolveSrvAndGetConnectedSocket joining close connected sockets jobs")
                job.joinAll()
                Logger.log(TAG, "ResolveSrvAndGetConnectedSocket connected sockets list after closing sockets $sockets")
                // Null here means records existed but none of them produced a connected socket.
                return@runBlocking bestConnectedSocket
            }
        }
    }

    companion object {
        /**
         * Log tag used by every Logger.log call in this class.
         */
        private const val TAG = "Failover"
    }
}
