// Stand-in for the app's backend (the server behind api/ParlaApi.kt): a small stateful HTTP server on a
// loopback port (okhttp MockWebServer + Gson). Accounts, tokens, profiles, progress, exp, energy,
// costume orders and feedback live in memory; pairs, topics, costumes, offers come from /backend/seed.json.
// Success bodies wrap the type ParlaApi declares as {"data": …}; errors are HTTP codes with a {message, error} body.
// Manual run: main([port]) prints the base URL and blocks.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Base64
import java.util.TimeZone
import java.util.UUID

/** One account; the annotated fields are the JSON of the app's UserResponse, the @Transient ones stay here. */
class User(@SerializedName("id") val id: Int) {
    @SerializedName("login") var login = "user$id"
    @SerializedName("email") var email: String? = null
    @SerializedName("status") var status = "new"
    @SerializedName("reg_method") var regMethod = "void"
    @SerializedName("role") var role = "user"
    @SerializedName("native") var native: String? = null
    @SerializedName("foreign") var foreign: String? = null
    @SerializedName("costume_id") var costumeId: Int? = null
    @SerializedName("money") var money = 0
    @SerializedName("premium") var premium = false
    @SerializedName("tariff_expire") var tariffExpire: String? = null
    @SerializedName("timezone") var timezone: String? = null
    @SerializedName("utm_source") var utmSource: String? = null
    @SerializedName("utm_medium") var utmMedium: String? = null
    @SerializedName("utm_campaign") var utmCampaign: String? = null
    @SerializedName("energy") var energy = 5
    @SerializedName("until_refill") var untilRefill = 0L
    @SerializedName("max_energy") var maxEnergy = 5
    @SerializedName("refill_interval") var refillInterval = 10800L
    @SerializedName("exp") var exp: JsonObject? = null
    @Transient var password: String? = null
    @Transient var facebook: String? = null
    @Transient var pushToken: String? = null
    @Transient var energyAt = System.currentTimeMillis()
    @Transient var offerSince = 0L
    @Transient var device: JsonObject? = null
    @Transient val progress = linkedMapOf<Int, JsonObject>()
    @Transient val partsOwned = mutableMapOf<Int, Int>()
    @Transient val orders = mutableListOf<JsonObject>()
    @Transient val feedback = mutableListOf<JsonObject>()
    @Transient val userLog = mutableListOf<JsonElement>()
}

class Backend {
    private class HttpError(val code: Int, val error: String) : Exception(error)

    private val gson = Gson()
    val server = MockWebServer()
    private val started = System.currentTimeMillis()
    val users = mutableListOf<User>()
    private val tokens = mutableMapOf<String, User>()
    private lateinit var seed: JsonObject
    private lateinit var files: Set<String>

    /** Starts on a free loopback port (or [port]) and answers the base URL, with a trailing slash. */
    fun start(port: Int = 0): HttpUrl {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = handle(request)
        })
        val loopback = InetAddress.getLoopbackAddress()
        server.start(loopback, port)
        val base = HttpUrl.Builder().scheme("http").host(loopback.hostAddress).port(server.port).build()
        val text = Backend::class.java.getResourceAsStream("/backend/seed.json")!!.reader(Charsets.UTF_8).readText()
        files = Regex("""\{base}/files/([\w.-]+)""").findAll(text).map { it.groupValues[1] }.toSet()
        seed = gson.fromJson(text.replace("{base}/", base.toString()), JsonObject::class.java)
        return base
    }

    fun shutdown() = server.shutdown()

    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse = try {
        try { route(request) } catch (e: RuntimeException) { throw HttpError(400, e.toString()) }
    } catch (e: HttpError) {
        val reason = REASONS[e.code]
        MockResponse().setStatus("HTTP/1.1 ${e.code} $reason").setHeader("Content-Type", JSON)
            .setBody(JsonObject().apply { addProperty("message", reason); addProperty("error", e.error) }.toString())
    }

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        // Paths without a leading "/" in ParlaApi resolve under the base URL's path: match from /v2, /v3, /files.
        val path = Regex("/(v[23]|files)/.*").find(url.encodedPath())?.value ?: url.encodedPath()
        val body = gson.fromJson(request.body.readUtf8(), JsonObject::class.java) ?: JsonObject()
        val token = request.getHeader("X-Token")?.takeIf { it.isNotEmpty() }
        val me by lazy { token?.let { tokens[it] } ?: throw HttpError(401, "missing or unknown X-Token") }
        val segments = path.split('/')
        return when ("${request.method} ${if (segments.getOrNull(2) == "market") "/${segments[1]}/market" else path}") {
            "GET /v2/pairs" -> ok(pairs(token?.let { tokens[it] }))
            "POST /v2/auth" -> {
                val u = users.find { it.email.equals(body.str("login"), true) } ?: throw HttpError(404, "unknown email")
                if (u.password != body.str("password")) throw HttpError(401, "wrong password")
                body.str("push_token")?.let { u.pushToken = it }
                ok(session(u))
            }
            "GET /v2/check" -> ok(JsonObject().apply {
                addProperty("status", if (byEmail(url.queryParameter("login")) != null) "found" else "not_found")
            })
            "POST /v2/me" -> {
                val email = body.str("email") ?: throw HttpError(400, "email required")
                body.str("password") ?: throw HttpError(400, "password required")
                val u = if (token != null) me else null
                if (byEmail(email).let { it != null && it !== u }) throw HttpError(417, "email already registered")
                val user = u ?: newUser(body, "email")
                user.email = email; user.login = email; user.password = body.str("password"); user.regMethod = "email"
                setFields(user, body)
                ok(session(user, token?.takeIf { u != null }))
            }
            "GET /v2/me" -> ok(session(me, token))
            "PATCH /v2/me" -> {
                val email = body.str("email")
                if (email != null && byEmail(email).let { it != null && it !== me }) throw HttpError(417, "email already registered")
                val costume = body.get("costume_id")?.asInt?.let { id ->
                    costumes().find { it["id"].asInt == id } ?: throw HttpError(404, "unknown costume")
                }
                if (costume != null && (me.partsOwned[costume["id"].asInt] ?: 0) < costume["parts"].asInt) throw HttpError(403, "costume not owned")
                email?.let { me.email = it; me.login = it }
                (body.str("new_password") ?: body.str("password"))?.let { me.password = it }
                body.str("reg_method")?.let { me.regMethod = it }
                costume?.let { equip(me, it) }
                setFields(me, body)
                ok(session(me, token))
            }
            "POST /v2/oauth" -> when (body.str("network")) {
                "void" -> ok(session(newUser(body, "void")))
                "facebook" -> {
                    val fb = body.str("access_token")?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "access_token required")
                    if (token != null) { // link to the signed-in account
                        users.forEach { if (it.facebook == fb) it.facebook = null }
                        me.facebook = fb; me.regMethod = "facebook"
                        ok(session(me, token))
                    } else ok(session(users.find { it.facebook == fb } ?: newUser(body, "facebook").also { it.facebook = fb }))
                }
                else -> throw HttpError(400, "unknown network")
            }
            "DELETE /v2/oauth" -> {
                if (url.queryParameter("network") != "facebook") throw HttpError(400, "unknown network")
                me.facebook = null
                if (me.regMethod == "facebook") me.regMethod = if (me.email != null) "email" else "void"
                ok(JsonObject())
            }
            "POST /v2/me/recovery" -> {
                byEmail(body.str("email")) ?: throw HttpError(404, "unknown email")
                ok(JsonObject().apply { addProperty("message", "sent") })
            }
            "POST /v2/trackdevice" -> { me.device = body; ok(JsonObject()) }
            "GET /v2/offer" -> {
                if (me.offerSince == 0L) me.offerSince = System.currentTimeMillis()
                ok(seed.getAsJsonArray("offers").map { o ->
                    o.asJsonObject.deepCopy().apply {
                        addProperty("date_since", Instant.ofEpochMilli(me.offerSince).toString())
                        addProperty("date_until", Instant.ofEpochMilli(me.offerSince + get("duration").asLong * 1000).toString())
                    }
                })
            }
            "GET /v2/costume" -> ok(costumes().map { c ->
                c.deepCopy().apply { addProperty("parts_owned", me.partsOwned[get("id").asInt] ?: 0) }
            })
            "GET /v2/costume/order" -> ok(me.orders)
            "POST /v3/market" -> {
                // The purchase token can't be checked with the store here, so nothing is granted.
                ok(JsonObject().apply { addProperty("status", "unverified"); addProperty("premium", me.premium) })
            }
            "POST /v2/sync" -> { sync(me, body); ok(JsonObject()) }
            "POST /v2/feedback" -> { me.feedback.add(body); ok(JsonObject()) }
            "GET /v2/progress" -> ok(me.progress.filterKeys { it / 100 == pairNo(me) }.values)
            "GET /v2/topic" -> {
                val statuses = url.queryParameter("allow_statuses")?.split(',')
                val topics = topicsFor(me).filter { statuses == null || it.str("status") in statuses }
                val since = url.queryParameter("last_modified") ?: return ok(topics)
                val time = runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(since.take(19)).time }.getOrNull()
                // Seed topics count as modified when this server started.
                ok((if (time == null || time < started) topics else emptyList()).groupBy { it["module"].asInt }.map { (module, list) ->
                    JsonObject().apply { addProperty("module", module); add("topics", gson.toJsonTree(list)) }
                })
            }
            else -> if (request.method == "GET" && segments[1] == "files" && segments.getOrNull(2) in files) {
                val name = segments[2]
                val png = name.endsWith(".png")
                MockResponse().setHeader("Content-Type", if (png) "image/png" else "application/octet-stream")
                    .setBody(Buffer().write(if (png) PNG else "stand-in file $name\n".toByteArray()))
            } else throw HttpError(404, "no such endpoint: ${request.method} $path")
        }
    }

    private fun sync(me: User, body: JsonObject) {
        body.arr("topics")?.forEach { val t = it.asJsonObject; me.progress[t["topic_id"].asInt] = t }
        body.obj("exp")?.let { me.exp = it }
        body.obj("energy")?.let {
            me.energy = it["current"].asInt; me.untilRefill = it["until_refill"].asLong
            me.energyAt = System.currentTimeMillis()
        }
        body.arr("costumes")?.forEach { // claims pending orders only
            val c = it.asJsonObject.get("costume_id").asInt
            val part = it.asJsonObject.get("part").asInt
            if (me.orders.any { o -> o["costume_id"].asInt == c && o["part"].asInt == part }) {
                me.orders.removeAll { o -> o["costume_id"].asInt == c && o["part"].asInt <= part }
                me.partsOwned[c] = maxOf(me.partsOwned[c] ?: 0, part)
            }
        }
        body.arr("userlog")?.forEach { me.userLog.add(it) }
    }

    private fun newUser(body: JsonObject, method: String) = User(users.size + 1).also { u ->
        val pair = flatPairs().first()
        u.regMethod = method
        u.native = pair.str("native"); u.foreign = pair.str("foreign")
        costumes().forEach { u.partsOwned[it["id"].asInt] = it["parts_owned"].asInt }
        equip(u, costumes().first())
        seed.getAsJsonArray("costume_orders").forEach { u.orders.add(it.asJsonObject.deepCopy()) }
        setFields(u, body)
        users.add(u)
    }

    private fun setFields(u: User, b: JsonObject) {
        b.str("native")?.let { u.native = it }
        b.str("foreign")?.let { u.foreign = it }
        b.str("timezone")?.let { u.timezone = it }
        b.str("push_token")?.let { u.pushToken = it }
        b.str("utm_source")?.let { u.utmSource = it }
        b.str("utm_medium")?.let { u.utmMedium = it }
        b.str("utm_campaign")?.let { u.utmCampaign = it }
    }

    private fun equip(u: User, costume: JsonObject) {
        u.costumeId = costume["id"].asInt
        u.maxEnergy = costume.get("max_energy")?.asInt ?: 5
        u.refillInterval = costume.get("refill_interval")?.asLong ?: 10800
    }

    /** ProfileResponse {token, user}; a new token unless one is given. Energy refills as time passes. */
    private fun session(u: User, token: String? = null): JsonObject {
        val t = token ?: UUID.randomUUID().toString().also { tokens[it] = u }
        val now = System.currentTimeMillis()
        var passed = (now - u.energyAt) / 1000
        if (u.untilRefill <= 0) u.untilRefill = u.refillInterval
        while (u.energy < u.maxEnergy && passed >= u.untilRefill) {
            passed -= u.untilRefill; u.energy++; u.untilRefill = u.refillInterval
        }
        u.untilRefill = if (u.energy >= u.maxEnergy) 0 else u.untilRefill - passed
        u.energyAt = now
        return JsonObject().apply { addProperty("token", t); add("user", gson.toJsonTree(u)) }
    }

    private fun pairs(u: User?) = seed.getAsJsonArray("pairs").deepCopy().also { groups ->
        val total = topicTemplates().count { it.str("type") == "regular" }
        groups.flatMap { it.asJsonObject.getAsJsonArray("pairs") }.forEachIndexed { i, p ->
            p.asJsonObject.addProperty("topics_total", total)
            if (u != null) p.asJsonObject.addProperty("topics_completed",
                u.progress.count { (id, pr) -> id / 100 == i + 1 && pr["difficulty"].asInt > 0 })
        }
    }

    private fun flatPairs() = seed.getAsJsonArray("pairs").flatMap { it.asJsonObject.getAsJsonArray("pairs") }.map { it.asJsonObject }

    /** 1-based index of the user's language pair in the seed, 0 if it has none. */
    private fun pairNo(u: User) = flatPairs().indexOfFirst { it.str("native") == u.native && it.str("foreign") == u.foreign } + 1

    /** The seed topics are one set for every pair: ids get the pair number in front (topic n*100+id, training n*1000+id). */
    private fun topicsFor(u: User): List<JsonObject> {
        val n = pairNo(u)
        if (n == 0) return emptyList()
        return topicTemplates().map { t ->
            t.deepCopy().apply {
                addProperty("id", n * 100 + get("id").asInt)
                addProperty("native", u.native); addProperty("foreign", u.foreign)
                getAsJsonArray("trainings").forEach { tr ->
                    tr.asJsonObject.addProperty("id", n * 1000 + tr.asJsonObject["id"].asInt)
                    tr.asJsonObject.addProperty("exercises", tr.asJsonObject["exercises"].toString())
                }
            }
        }
    }

    private fun topicTemplates() = seed.getAsJsonArray("topics").map { it.asJsonObject }
    private fun costumes() = seed.getAsJsonArray("costumes").map { it.asJsonObject }
    private fun byEmail(email: String?) = users.find { email != null && it.email.equals(email, true) }
    private fun ok(v: Any) = MockResponse().setHeader("Content-Type", JSON).setBody(gson.toJson(mapOf("data" to v)))

    private fun JsonObject.str(k: String) = get(k)?.takeIf { it.isJsonPrimitive }?.asString
    private fun JsonObject.obj(k: String) = get(k)?.takeIf { it.isJsonObject }?.asJsonObject
    private fun JsonObject.arr(k: String) = get(k)?.takeIf { it.isJsonArray }?.asJsonArray

    companion object {
        private const val JSON = "application/json; charset=utf-8"
        private val REASONS = mapOf(400 to "Bad Request", 401 to "Unauthorized", 403 to "Forbidden",
            404 to "Not Found", 417 to "Expectation Failed")
        private val PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
    }
}

fun main(args: Array<String>) {
    println("Backend stand-in at ${Backend().start(args.firstOrNull()?.toInt() ?: 0)}")
    Thread.currentThread().join()
}
