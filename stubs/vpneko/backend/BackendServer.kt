/*
 * Stands for the app's backend API server (not available): a small working replacement on loopback that
 * answers every path of the app's Endpoints with the {"data": …, "error": …} envelope. Sign-in by one-time
 * code (the code is written to the log, standing for the mail), accounts with public_request_id, status and
 * paid_until, AWG configs in wg-quick text with fresh X25519 keys, countries, change server, key rebind,
 * FAQ, support receipts, VLESS keys (Xray JSON), geo-IP, and APP_UPDATE_REQUIRED errors when asked.
 */
package vpneko.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class BackendServer private constructor(private val server: HttpServer, private val log: (String) -> Unit) :
    AutoCloseable {

    private class Account(val email: String, val publicRequestId: String, var paidUntil: OffsetDateTime?) {
        var brandNew = true
        var paid = false
        var blocked = false
        var needsRebind = false
        var server = 0
        var lastChange: OffsetDateTime? = null
    }

    private class Failure(val status: Int, val code: String, override val message: String, val data: JsonElement = JsonNull) :
        Exception(message)

    private val random = SecureRandom()
    private val codes = HashMap<String, String>()
    private val mails = HashMap<String, String>()
    private val quickCodes = HashMap<String, String>()
    private val accounts = HashMap<String, Account>()
    private var updateLink: String? = null
    private var receipts = 0
    private val countries = listOf("de" to "Germany", "nl" to "Netherlands", "fi" to "Finland", "us" to "United States")

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** While [link] is set every call answers 4xx APP_UPDATE_REQUIRED with it as data.app_update_link. */
    @Synchronized fun requireUpdate(link: String?) { updateLink = link }

    /** The last one-time code mailed to [email] (the mail stands in the log). */
    @Synchronized fun mailTo(email: String): String? = mails[email]

    /** The TV's quick login [code] is confirmed for [email] (stands for the confirmation on another device). */
    @Synchronized fun approveQuickLogin(code: String, email: String) { quickCodes[code] = email }

    @Synchronized fun setPaidUntil(email: String, paidUntil: OffsetDateTime?) =
        account(email).run { this.paidUntil = paidUntil; paid = paidUntil != null }

    @Synchronized fun setBlocked(email: String, blocked: Boolean) { account(email).blocked = blocked }

    @Synchronized fun requireKeyRebind(email: String) { account(email).needsRebind = true }

    override fun close() = server.stop(0)

    private fun account(email: String) =
        accounts.getOrPut(email) { Account(email, UUID.randomUUID().toString(), now().plusDays(3)) }

    private fun now() = OffsetDateTime.now(ZoneOffset.UTC).withNano(0)

    @Synchronized private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes().decodeToString()
        log("${exchange.requestMethod} /$path $query $body")
        try {
            updateLink?.let { throw Failure(426, "APP_UPDATE_REQUIRED", "Update the app", buildJsonObject { put("app_update_link", it) }) }
            val request = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject["request"]!!.jsonObject
            fun field(name: String) = (request[name] ?: JsonNull).let { if (it is JsonNull) null else it.jsonPrimitive.content }
            when {
                path == "auth/email" -> {
                    val email = field("email").orEmpty()
                    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw Failure(400, "INVALID_EMAIL", "Invalid email")
                    val code = (100000 + random.nextInt(900000)).toString()
                    codes[email] = code
                    mails[email] = code
                    log("mail to $email: your login code is $code")
                    send(exchange, 200, null)
                }
                path == "auth/code" -> {
                    val email = field("email").orEmpty()
                    if (codes[email] == null || codes[email] != field("otp_code")) throw Failure(400, "INVALID_CODE", "Wrong code")
                    codes.remove(email)
                    send(exchange, 200, signIn(account(email)))
                }
                path == "auth/quick" -> {
                    val email = quickCodes.remove(field("quick_login_code")) ?: throw Failure(400, "INVALID_CODE", "Code not confirmed")
                    send(exchange, 200, signIn(account(email)))
                }
                path.startsWith("auth/key/") -> send(exchange, 200, signIn(find(path.substringAfter("auth/key/"))))
                path == "account" -> send(exchange, 200, signIn(active(query["public_request_id"], requirePaid = false)))
                path.startsWith("vpn/awg") -> {
                    val account = if (path.contains("anonymous")) null else active(query["public_request_id"])
                    send(exchange, 200, null, awgConfig(account, query["iso_country_code"]))
                }
                path == "countries" -> send(exchange, 200, buildJsonObject {
                    putJsonArray("countries") { countries.forEach { (code, name) -> add(buildJsonObject { put("code", code); put("name", name) }) } }
                })
                path == "server/change/check" -> send(exchange, 200, buildJsonObject {
                    put("is_change_server_available", canChange(active(query["public_request_id"])))
                })
                path == "server/change" -> {
                    val account = active(field("public_request_id"))
                    val success = canChange(account)
                    if (success) { account.server = (account.server + 1) % countries.size; account.lastChange = now() }
                    send(exchange, 200, buildJsonObject { put("success", success) })
                }
                path == "key/rebind" -> {
                    val account = find(field("public_request_id"))
                    account.needsRebind = false
                    send(exchange, 200, null)
                }
                path == "support/faq" -> send(exchange, 200, faq())
                path == "support/receipt" -> send(exchange, 200, buildJsonObject {
                    put("receipt_id", "R-${++receipts}-${field("device_id").orEmpty().take(8)}")
                    put("created_at", now().toString())
                })
                path == "vless/key" -> send(exchange, 200, vlessConfig(query["public_request_id"]?.let { active(it) }))
                path == "geoip" -> {
                    val address = exchange.remoteAddress.address
                    send(exchange, 200, buildJsonObject {
                        put("ip", address.hostAddress)
                        put("country", if (address.isLoopbackAddress || address.isSiteLocalAddress) "Local network" else "Unknown")
                    })
                }
                else -> throw Failure(404, "NOT_FOUND", "No such path: /$path")
            }
        } catch (e: Failure) {
            send(exchange, e.status, e.data, error = e)
        } catch (e: Exception) {
            send(exchange, 400, null, error = Failure(400, "BAD_REQUEST", e.toString()))
        }
    }

    private fun find(publicRequestId: String?) = accounts.values.firstOrNull { it.publicRequestId == publicRequestId }
        ?: throw Failure(404, "ACCOUNT_NOT_FOUND", "Unknown account")

    private fun active(publicRequestId: String?, requirePaid: Boolean = true): Account {
        val account = find(publicRequestId)
        if (account.needsRebind) throw Failure(409, "KEY_REBIND_REQUIRED", "The key is bound to another device")
        if (account.blocked && requirePaid) throw Failure(403, "ACCOUNT_BLOCKED", "The account is blocked")
        if (requirePaid && account.paidUntil?.isAfter(now()) != true) throw Failure(403, "SUBSCRIPTION_EXPIRED", "The subscription has expired")
        return account
    }

    private fun canChange(account: Account) = account.lastChange?.plusMinutes(10)?.isBefore(now()) ?: true

    private fun signIn(account: Account): JsonObject {
        val paidUntil = account.paidUntil
        // The app knows trial, paid and blocked; an expired subscription shows through paid_until.
        val status = when {
            account.blocked -> "blocked"
            account.paid -> "paid"
            else -> "trial"
        }
        val dto = buildJsonObject {
            put("paid_until", paidUntil?.toString())
            put("payment_link", "${baseUrl}pay/${account.publicRequestId}")
            put("public_request_id", account.publicRequestId)
            put("simplified_status", status)
            putJsonObject("user") { put("email", account.email) }
            put("is_brand_new", account.brandNew)
        }
        account.brandNew = false
        return buildJsonObject { put("request", dto) }
    }

    /** Raw 32-byte X25519 keys, base64: the last 32 bytes of the PKCS#8 and X.509 encodings. */
    private fun keyPair(): Pair<String, String> {
        val pair = KeyPairGenerator.getInstance("X25519").generateKeyPair()
        fun raw(encoded: ByteArray) = Base64.getEncoder().encodeToString(encoded.copyOfRange(encoded.size - 32, encoded.size))
        return raw(pair.private.encoded) to raw(pair.public.encoded)
    }

    private fun awgConfig(account: Account?, isoCode: String?): String {
        val country = countries.indexOfFirst { it.first == isoCode }.takeIf { it >= 0 } ?: account?.server ?: 0
        val (clientPrivate, _) = keyPair()
        val (_, serverPublic) = keyPair()
        return """
            |[Interface]
            |PrivateKey = $clientPrivate
            |Address = 10.8.${country}.${2 + random.nextInt(250)}/32
            |DNS = 1.1.1.1
            |Jc = 4
            |Jmin = 40
            |Jmax = 70
            |S1 = ${random.nextInt(100)}
            |S2 = ${random.nextInt(100)}
            |H1 = ${1 + random.nextInt(Int.MAX_VALUE)}
            |H2 = ${1 + random.nextInt(Int.MAX_VALUE)}
            |H3 = ${1 + random.nextInt(Int.MAX_VALUE)}
            |H4 = ${1 + random.nextInt(Int.MAX_VALUE)}
            |
            |[Peer]
            |PublicKey = $serverPublic
            |AllowedIPs = 0.0.0.0/0, ::/0
            |Endpoint = 127.0.0.1:${51820 + country}
            |PersistentKeepalive = 25
            |""".trimMargin()
    }

    private fun vlessConfig(account: Account?) = buildJsonObject {
        putJsonObject("log") { put("loglevel", "warning") }
        putJsonArray("inbounds") {
            add(buildJsonObject { put("tag", "socks-in"); put("listen", "127.0.0.1"); put("port", 10808); put("protocol", "socks")
                putJsonObject("settings") { put("udp", true) } })
        }
        putJsonArray("outbounds") {
            add(buildJsonObject {
                put("tag", "proxy"); put("protocol", "vless")
                putJsonObject("settings") {
                    putJsonArray("vnext") { add(buildJsonObject {
                        put("address", "127.0.0.1"); put("port", 8443 + (account?.server ?: 0))
                        putJsonArray("users") { add(buildJsonObject { put("id", UUID.randomUUID().toString()); put("encryption", "none") }) }
                    }) }
                }
                putJsonObject("streamSettings") { put("network", "tcp"); put("security", "tls") }
            })
            add(buildJsonObject { put("tag", "direct"); put("protocol", "freedom") })
        }
    }

    private fun faq() = buildJsonObject {
        putJsonArray("topics") {
            listOf(
                "connection" to listOf("The VPN does not connect" to "Change the server or the protocol and try again."),
                "account" to listOf("How do I sign in?" to "Enter your email and the code we send to it."),
            ).forEach { (id, questions) ->
                add(buildJsonObject {
                    put("id", id); put("title", id.replaceFirstChar { it.uppercase() })
                    putJsonArray("questions") { questions.forEach { (q, a) -> add(buildJsonObject { put("question", q); put("answer", a) }) } }
                })
            }
        }
    }

    private fun send(exchange: HttpExchange, status: Int, data: JsonElement?, text: String? = null, error: Failure? = null) {
        val bytes = (text ?: buildJsonObject {
            put("data", data ?: JsonNull)
            put("error", error?.let { buildJsonObject { put("code", it.code); put("localized_message", it.message) } } ?: JsonNull)
        }.toString()).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (text != null) "text/plain; charset=utf-8" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts the server on loopback; port 0 picks a free port (see [baseUrl]). */
        fun start(port: Int = 0, log: (String) -> Unit = { println("[backend] $it") }): BackendServer {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            return BackendServer(server, log).also { backend ->
                server.createContext("/") { backend.handle(it) }
                server.start()
            }
        }
    }
}
