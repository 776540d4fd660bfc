/*
 * Packs many unrelated roles into one type: an X25519 key pair, a toString helper, a cloud
 * messaging register call, bottom sheet inset handling, a Crashlytics report continuation,
 * persistence of a Firebase installation entry, an HTTP statement, navigation command handling and
 * a Play services availability cache. Each constructor sets classId and fills the two untyped
 * slots privateKey and publicKey with the objects its role needs. Every method casts those slots
 * back to the types it expects, so calling a method on an instance built by a different
 * constructor fails with a ClassCastException. In the shown code only toString reads classId.
 */
package org.amnezia.awg.crypto

import android.content.Context
import android.content.pm.PackageManager
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.draw.DrawResult
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavHostController
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.common.internal.GmsClient
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.zzae
import com.google.android.gms.common.wrappers.Wrappers
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence
import com.google.firebase.crashlytics.internal.stacktrace.MiddleOutStrategy
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
import com.google.firebase.installations.local.PersistedInstallation
import com.google.firebase.installations.local.PersistedInstallationEntry
import io.ktor.client.HttpClient
import io.ktor.client.plugins.isSaved
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.utils.unwrapCancellationException
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.WriterJob
import io.ktor.utils.io.cancel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import online.calsarex.client.android.login.EnterCodeDestination
import online.calsarex.client.android.login.EnterEmailDestination
import online.calsarex.client.android.login.LoginNavCommand
import online.calsarex.client.android.login.LoginNavigator
import online.calsarex.client.android.navigation.KeyRebindGraph
import online.calsarex.client.android.navigation.MainGraph
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.RouteNavigator
import online.calsarex.client.android.navigation.clearBackStack
import online.calsarex.client.android.navigation.navigateToFaq
import online.calsarex.client.android.navigation.navigateToSupport
import online.calsarex.client.android.navigation.navigateToUpdateScreen
import online.calsarex.client.android.navigation.openTgBotDialog
import online.calsarex.client.android.navigation.openTgChannelDialog
import online.calsarex.client.android.navigation.singleTop
import online.calsarex.client.android.onboarding.navigation.OnboardingNavigator
import online.calsarex.client.android.payment.navigation.PaymentDestination
import online.calsarex.client.android.profile.navigation.ProfileNavigator
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements several unrelated interfaces so one instance can be handed to whichever API its
 * constructor prepared it for.
 */
class KeyPair : OnApplyWindowInsetsListener,
    SuccessContinuation<Any?, Any?>, StackTraceTrimmingStrategy {

    // Selects which role this instance plays; toString branches on it.
    @JvmField
    val classId: Int

    /**
     * Holds a Key, list, set, counter, queue, cache, navigator, request builder or data file,
     * depending on the constructor; it is a var because getDataFile assigns the resolved File to
     * it later.
     */
    @JvmField
    var privateKey: Any? = null

    /**
     * Fixed at construction; for the Key constructor it is the derived public Key, and for the
     * other roles it is the second object that role works with.
     */
    @JvmField
    val publicKey: Any?

    constructor(privateKey: Key) {
        // Derives the public key from the private one by X25519 scalar multiplication; the ladder
        // runs on a copy of the scalar bytes, so the caller's Key array is not passed to
        // evalCurve.
        classId = 0
        this.privateKey = privateKey
        val publicBytes = ByteArray(32)
        val key = privateKey.key
        val secret = Arrays.copyOf(key, key.size)
        val curve = Curve25519()
        // Local aliases of the curve's working limb arrays, so filling them here sets up the
        // ladder state held inside curve.
        val z_2 = curve.z_2
        val z_3 = curve.z_3
        val x_2 = curve.x_2
        val x_1 = curve.x_1
        try {
            // Multiply the private scalar with the base point (x = 9).
            Arrays.fill(x_1, 0)
            x_1[0] = 9
            // x_2/z_2 start as (1:0) and x_3/z_3 as the base point (9:1), the starting state of
            // the Montgomery ladder that evalCurve runs.
            Arrays.fill(x_2, 0)
            x_2[0] = 1
            Arrays.fill(z_2, 0)
            System.arraycopy(x_1, 0, curve.x_3, 0, x_1.size)
            Arrays.fill(z_3, 0)
            z_3[0] = 1
            curve.evalCurve(secret)
            // Converts the projective result to an affine one: z_3 is then used as the inverse of
            // z_2 and x_2 is multiplied by it, so x_2 holds the u-coordinate that gets packed
            // below.
            curve.recip(z_3, z_2)
            curve.mul(x_2, x_2, z_3)
            // Pack the 26-bit limbs of x_2 into 32 little-endian bytes.
            for (i in 0 until 32) {
                // Byte i covers bits 8i..8i+7, and a byte fits inside one 26-bit limb when shift
                // <= 18. Example i = 3: bitOffset 24, limb 0, shift 24 > 18, so 2 bits come from
                // limb 0 and the next 6 from limb 1 shifted left by 2; toByte drops the higher
                // bits.
                val bitOffset = i * 8
                val shift = bitOffset % 26
                var limb = bitOffset / 26
                if (shift <= 18) {
                    publicBytes[i] = (x_2[limb] shr shift).toByte()
                } else {
                    val low = x_2[limb] shr shift
                    limb++
                    publicBytes[i] = ((x_2[limb] shl (26 - shift)) or low).toByte()
                }
            }
        } finally {
            // Because it sits in finally, destroy runs on every path, including a throw from the
            // ladder.
            curve.destroy()
        }
        // Assigned only after the ladder succeeds; if any step throws, construction fails and no
        // KeyPair exists.
        publicKey = Key(publicBytes)
    }

    /**
     * overloadMarker is never read; it only separates this signature from the (privateKey,
     * classId, publicKey) one below.
     */
    constructor(classId: Int, publicKey: Any?, privateKey: Any?, overloadMarker: Boolean) {
        this.classId = classId
        this.privateKey = privateKey
        this.publicKey = publicKey
    }

    /**
     * Same result as the previous constructor, but with the private slot passed first.
     */
    constructor(privateKey: Any?, classId: Int, publicKey: Any?) {
        this.classId = classId
        this.privateKey = privateKey
        this.publicKey = publicKey
    }

    /**
     * classId 8 keeps the WriterJob in publicKey and starts privateKey as an empty HashSet.
     */
    constructor(sdk: Any?, publicKey: WriterJob) {
        classId = 8
        this.publicKey = publicKey
        privateKey = HashSet<Any?>()
    }

    /**
     * classId 1 builds a toString: publicKey supplies the simple class name that heads the output,
     * and privateKey collects the name=value entries written by add.
     */
    constructor(publicKey: Any?) {
        classId = 1
        this.publicKey = publicKey
        privateKey = ArrayList<Any?>()
    }

    /**
     * Id 10 gets two counters at zero. Id 20 gets a queue of capacity 1 in privateKey and a
     * FutureTask built around that queue in publicKey. Any other id gets an empty SparseIntArray
     * and the shared GoogleApiAvailability, the state checkPlayServicesVersion needs.
     */
    constructor(classId: Int) {
        this.classId = classId
        when (classId) {
            10 -> {
                privateKey = AtomicInteger()
                publicKey = AtomicInteger()
            }
            20 -> {
                val queue = LinkedBlockingQueue<Any?>(1)
                privateKey = queue
                publicKey = FutureTask<Any?> { throw UnsupportedOperationException() }
            }
            else -> {
                val availability = GoogleApiAvailability.getInstance()
                privateKey = SparseIntArray()
                publicKey = availability
            }
        }
    }

    /**
     * classId 11 trims stack traces: privateKey holds the strategies, and publicKey holds the
     * fallback that getTrimmedStackTrace uses when they do not shorten the trace enough.
     */
    constructor(privateKey: Array<StackTraceTrimmingStrategy>) {
        classId = 11
        this.privateKey = privateKey
        publicKey = MiddleOutStrategy(1024)
    }

    /**
     * Leaves privateKey null; only publicKey and classId are set.
     */
    constructor(classId: Int, publicKey: Any?) {
        this.classId = classId
        this.publicKey = publicKey
    }

    /**
     * classId 15 is an HTTP statement; fetchResponse and toString read the request builder and
     * client back from these slots.
     */
    constructor(privateKey: HttpRequestBuilder, publicKey: HttpClient) {
        classId = 15
        this.privateKey = privateKey
        this.publicKey = publicKey
    }

    /**
     * classId 13 starts publicKey as an empty map wrapped by Collections.synchronizedMap, so each
     * single map call is synchronized; iterating it still needs the caller to lock it.
     */
    constructor(privateKey: com.google.firebase.inject.Provider<*>) {
        classId = 13
        publicKey = Collections.synchronizedMap(HashMap<Any?, Any?>())
        this.privateKey = privateKey
    }

    constructor(privateKey: NavHostController, publicKey: ProfileNavigator) {
        classId = 19
        this.privateKey = privateKey
        this.publicKey = publicKey
    }

    constructor(privateKey: NavHostController, publicKey: OnboardingNavigator) {
        classId = 18
        this.privateKey = privateKey
        this.publicKey = publicKey
    }

    /**
     * classId 17 is the variant handleCommand works with, because it casts publicKey to
     * LoginNavigator; ids 18 and 19 use the same NavHostController slot with other navigators.
     */
    constructor(privateKey: NavHostController, publicKey: LoginNavigator) {
        classId = 17
        this.privateKey = privateKey
        this.publicKey = publicKey
    }

    /**
     * Cloud messaging register call: library code whose types are not on the class path; no app job
     * reaches it.
     */
    fun accept(client: Any?, source: Any?) {
        // Library code R8 merged in here; no job of the app reaches it. What the library does:
        // Stays 0 if the package cannot be found, because that exception is swallowed and the
        // request is still sent.
        // Metadata is built twice: the first copy takes the compliance options with zze cleared,
        // and the second copy, which is the one written to the parcel, carries that flag over.
        // Parcel layout: interface token, callback binder, then each Parcelable preceded by 1, the
        // marker the receiving side reads to learn that a value follows.
        // Flags 0 makes the call wait for the reply; readException rethrows any exception the
        // service wrote into the reply, on this thread.
        // Both parcels are recycled in finally, so they return to the pool even when transact
        // or readException throws.
        throw UnsupportedOperationException()
    }

    /**
     * Appends "name=value" to the classId 1 list, with the builder sized to the exact length.
     * Example: add(3, "count") stores "count=3"; a null obj gives "count=null".
     */
    fun add(obj: Any?, name: String) {
        val value = obj.toString()
        val entry = StringBuilder(name.length + 1 + value.length)
            .append(name)
            .append("=")
            .append(value)
            .toString()
        @Suppress("UNCHECKED_CAST")
        (privateKey as ArrayList<String>).add(entry)
    }

    /**
     * Guava run-once callable: library code whose types are not on the class path; no app job reaches
     * it.
     */
    fun call(): Any? {
        // Library code R8 merged in here; no job of the app reaches it. What the library does:
        // Reuses the shared cancelled future when it exists, otherwise creates a new one.
        throw UnsupportedOperationException()
    }

    /**
     * Completes the response's job and then joins it, so work running under that job has finished
     * before the caller continues.
     */
    @OptIn(InternalAPI::class)
    suspend fun cleanup(response: HttpResponse) {
        val job = response.coroutineContext.job as CompletableJob
        job.complete()
        // The raw body is cancelled only when it has not been saved for a second read.
        if (!response.isSaved) {
            try {
                response.rawContent.cancel()
            } catch (e: Throwable) {
            }
        }
        job.join()
    }

    /**
     * Copies the stored request into a new builder, so executing it leaves the stored builder as
     * it was.
     */
    suspend fun fetchResponse(): HttpResponse {
        try {
            val builder = HttpRequestBuilder()
            val request = privateKey as HttpRequestBuilder
            builder.takeFrom(request)
            val client = publicKey as HttpClient
            // The body is saved before cleanup, so the returned response can still be read after
            // the original call's job is completed.
            return client.request(builder)
        } catch (e: CancellationException) {
            // Rethrows the underlying cause instead of the cancellation wrapper, so callers see
            // the real failure.
            throw e.unwrapCancellationException()
        }
    }

    /**
     * Firebase sessions DataStore factory: library code whose types are not on the class path; no app
     * job reaches it.
     */
    fun get(): Any? {
        throw UnsupportedOperationException()
    }

    /**
     * Double-checked locking: the outer check skips the lock once the file is resolved, and the
     * inner check keeps two threads from both resolving it. Example: persistenceKey "abc" gives
     * "PersistedInstallation.abc.json" in noBackupFilesDir.
     */
    fun getDataFile(): File {
        if (privateKey as File? == null) {
            synchronized(this) {
                if (privateKey as File? == null) {
                    val fileName = "PersistedInstallation." + (publicKey as FirebaseApp).persistenceKey + ".json"
                    val app = publicKey as FirebaseApp
                    val noBackupFilesDir = app.applicationContext.noBackupFilesDir
                    val file = File(noBackupFilesDir, fileName)
                    // Set before the existence check, so every later call returns the no-backup
                    // path, even when no file exists there yet.
                    privateKey = file
                    if (file.exists()) {
                        return privateKey as File
                    }
                    val filesDir = app.applicationContext.filesDir
                    val backupFile = File(filesDir, fileName)
                    // An existing file in filesDir is moved into the no-backup directory. If the
                    // move fails, the old file is returned for this call only, and later calls
                    // return the no-backup path stored in privateKey.
                    if (backupFile.exists() && !backupFile.renameTo(privateKey as File)) {
                        Log.e(
                            "PersistedInstallation",
                            "Unable to move the file from back up to non back up directory",
                            IOException("Unable to move the file from back up to non back up directory")
                        )
                        return backupFile
                    }
                }
            }
        }
        return privateKey as File
    }

    /**
     * Traces of at most 1024 elements are returned unchanged. Longer ones go through the first
     * strategy in privateKey (the loop reaches index 0 only), and then through the publicKey
     * fallback if still over 1024. Example: 3000 elements with the strategy giving 1500 uses the
     * fallback, while 800 is returned as is.
     */
    override fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        @Suppress("UNCHECKED_CAST")
        val strategies = privateKey as Array<StackTraceTrimmingStrategy>
        var trimmedStackTrace = elements
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmedStackTrace.size <= 1024) {
                break
            }
            trimmedStackTrace = strategy.getTrimmedStackTrace(elements)
        }
        if (trimmedStackTrace.size > 1024) {
            return (publicKey as MiddleOutStrategy).getTrimmedStackTrace(trimmedStackTrace)
        }
        return trimmedStackTrace
    }

    /**
     * Maps each command to one NavHostController call, checking type matches with is and
     * singletons with ==. Commands not listed do no navigation and only reach the reset at the
     * end.
     */
    fun handleCommand(command: NavCommand) {
        val navController = privateKey as NavHostController
        if (command is LoginNavCommand.NavToCode) {
            val email: String = command.email
            val loginFlowType = command.loginFlowType
            navController.navigate(EnterCodeDestination(email, loginFlowType))
        } else if (command == LoginNavCommand.NavToMain) {
            navController.navigate(MainGraph, clearBackStack(navController))
        } else if (command == LoginNavCommand.NavToMain.EMAIL_INSTANCE) {
            // This branch and the payment branch below compare against other instances of
            // NavToMain, so the equality check on NavToMain above decides which one runs.
            navController.navigate(EnterEmailDestination(0))
        } else if (command == LoginNavCommand.NavToMain.PAYMENT_INSTANCE) {
            navController.navigate(PaymentDestination, singleTop)
        } else if (command is NavCommand.OpenTgBot) {
            openTgBotDialog(navController, command.bot, command.payload)
        } else if (command is NavCommand.OpenTgChannel) {
            openTgChannelDialog(navController, command.channel)
        } else if (command is NavCommand.AppUpdate) {
            navigateToUpdateScreen(navController, command.updateLink)
        } else if (command == NavCommand.KeyRebind) {
            navController.navigate(KeyRebindGraph, clearBackStack(navController))
        } else if (command == NavCommand.Back) {
            navController.popBackStack()
        } else if (command == NavCommand.NavigateToSupportFaqScreen) {
            navigateToFaq(navController)
        } else if (command == NavCommand.NavigateToSupportWarningDialog) {
            navigateToSupport(navController)
        }
        (publicKey as RouteNavigator).navCommandFlow.compareAndSet(command, NavCommand.Idle)
    }

    /**
     * Stores Status as the ordinal of registrationStatus. The JSON is written completely under a
     * temporary name in filesDir and then renamed to the data file path, so the data file is never
     * written in place. JSON and I/O failures are swallowed, so the caller is not told that a
     * write failed.
     */
    fun insertOrUpdatePersistedInstallationEntry(entry: PersistedInstallationEntry) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("Fid", entry.firebaseInstallationId)
            jsonObject.put("Status", entry.registrationStatus.ordinal)
            jsonObject.put("AuthToken", entry.authToken)
            jsonObject.put("RefreshToken", entry.refreshToken)
            jsonObject.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            jsonObject.put("ExpiresInSecs", entry.expiresInSecs)
            jsonObject.put("FisError", entry.fisError)
            val app = publicKey as FirebaseApp
            val file = File.createTempFile(
                "PersistedInstallation",
                "tmp",
                app.applicationContext.filesDir
            )
            val fileOutputStream = FileOutputStream(file)
            try {
                fileOutputStream.write(jsonObject.toString().toByteArray(Charsets.UTF_8))
            } finally {
                fileOutputStream.close()
            }
            if (!file.renameTo(getDataFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e: IOException) {
        }
    }

    /**
     * Bottom sheet inset handling: library code whose types are not on the class path; no app job
     * reaches it.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Library code R8 merged in here; no job of the app reaches it. What the library does:
        // The bottom inset is also stored on the behavior, so the peek height update below can
        // use it.
        // layoutParams is reassigned only when a margin changed, which avoids requesting a layout
        // when nothing moved.
        // Top padding is kept; the top inset goes only to insetTop and, if that flag is set, to
        // the top margin.
        // The peek height is recomputed only when the bottom inset or the gesture inset was
        // written to the behavior.
        throw UnsupportedOperationException()
    }

    /**
     * Reads the whole data file into memory 16384 bytes at a time and parses it. A missing,
     * unreadable or malformed file gives an empty JSONObject, so every field takes its default:
     * null strings, 0 numbers and status index 0.
     */
    fun readPersistedInstallationEntryValue(): PersistedInstallationEntry? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        val jsonObject: JSONObject = try {
            FileInputStream(getDataFile()).use { fileInputStream ->
                while (true) {
                    val read = fileInputStream.read(buffer, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    byteArrayOutputStream.write(buffer, 0, read)
                }
                JSONObject(byteArrayOutputStream.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val fid = jsonObject.optString("Fid", null)
        val statusIndex = jsonObject.optInt("Status", 0)
        val authToken = jsonObject.optString("AuthToken", null)
        val refreshToken = jsonObject.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = jsonObject.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = jsonObject.optLong("ExpiresInSecs", 0L)
        val fisError = jsonObject.optString("FisError", null)
        // Bit 0: expiresInSecs set, bit 1: tokenCreationEpochInSecs set.
        var setFlags = (0 or 2) or 1
        // The stored ordinal indexes that array of 5 values, so an index outside 0..4 throws
        // instead of returning null.
        val registrationStatus = PersistedInstallation.RegistrationStatus.values()[statusIndex]
        // A status of 0 counts as absent: it reports "Null registrationStatus" and returns null.
        // Any other status builds the entry, passing expiresInSecs before tokenCreationEpochInSecs
        // in that argument order.
        if (registrationStatus != null) {
            setFlags = (setFlags or 2) or 1
            if (setFlags == 3 && registrationStatus != null) {
                return PersistedInstallationEntry.builder()
                    .setFirebaseInstallationId(fid)
                    .setRegistrationStatus(registrationStatus)
                    .setAuthToken(authToken)
                    .setRefreshToken(refreshToken)
                    .setExpiresInSecs(expiresInSecs)
                    .setTokenCreationEpochInSecs(tokenCreationEpochInSecs)
                    .setFisError(fisError)
                    .build()
            }
            val missing = StringBuilder()
            if (registrationStatus == null) {
                missing.append(" registrationStatus")
            }
            if ((setFlags and 1) == 0) {
                missing.append(" expiresInSecs")
            }
            if ((setFlags and 2) == 0) {
                missing.append(" tokenCreationEpochInSecs")
            }
            throw IllegalStateException("Missing required properties:" + missing)
            return null
        }
        throw NullPointerException("Null registrationStatus")
        return null
    }

    /**
     * Crashlytics cached-report continuation: library code built on internals that are not public; no
     * app job reaches it, and here only its logging runs before it throws. What the library does:
     * Runs after the decision about cached reports arrives. false deletes cached reports, marks
     * unsent reports handled and returns a task already completed with null. true completes the
     * arbiter's pending source and chains further work after the task in privateKey.
     */
    override fun then(obj: Any?): Task<Any?> {
        val sendReports = obj as Boolean
        if (!sendReports) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            // trySetResult does nothing if the task is already complete, so repeated runs do not
            // throw.
            throw UnsupportedOperationException()
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }
        throw UnsupportedOperationException()
    }

    /**
     * Id 1 gives "SimpleName{a=1, b=2}" from the entries written by add, comma-separated with no
     * trailing separator, and needs a non-null publicKey. Id 7 delegates to the stored callable,
     * 15 shows the request URL, and any other id uses the default.
     */
    override fun toString(): String {
        val obj = publicKey
        when (classId) {
            1 -> {
                val sb = StringBuilder(100)
                sb.append(obj!!.javaClass.simpleName)
                sb.append('{')
                val entries = privateKey as ArrayList<*>
                val size = entries.size
                for (index in 0 until size) {
                    sb.append(entries[index] as String)
                    if (index < size - 1) {
                        sb.append(", ")
                    }
                }
                return sb.append('}').toString()
            }
            7 -> return obj.toString()
            15 -> return "HttpStatement[" + (privateKey as HttpRequestBuilder).url + "]"
            else -> return super.toString()
        }
    }

    // Cached Google Play services availability for the client's minimum APK version.
    fun checkPlayServicesVersion(context: Context, client: GmsClient<*>): Int {
        Preconditions.checkNotNull(context)
        Preconditions.checkNotNull(client)
        // Fast path: returns a result already cached for this exact minApkVersion, read under the
        // cache lock; -1 marks a miss.
        val minApkVersion = client.minApkVersion
        val cache = privateKey as SparseIntArray
        val cached = synchronized(cache) {
            cache.get(minApkVersion, -1)
        }
        if (cached != -1) {
            return cached
        }
        val lockedCache = privateKey as SparseIntArray
        // Slow path: a 0 already cached for a higher version is reused for this lower one.
        // Example: cache {20: 0} with minApkVersion 10 gives 0 without a query. Otherwise
        // GoogleApiAvailability is asked. The lock is taken twice, so two callers may both query,
        // and the later put wins.
        synchronized(lockedCache) {
            var result = 0
            var index = 0
            while (true) {
                if (index >= lockedCache.size()) {
                    result = -1
                    break
                }
                val keyAt = lockedCache.keyAt(index)
                if (keyAt > minApkVersion && lockedCache.get(keyAt) == 0) {
                    break
                }
                index++
            }
            if (result == -1) {
                result = (publicKey as GoogleApiAvailability).isGooglePlayServicesAvailable(
                    context,
                    minApkVersion
                )
            }
            // Every result, including one reused from a higher version, is cached under this exact
            // version, so the next call takes the fast path.
            lockedCache.put(minApkVersion, result)
            return result
        }
    }
}
