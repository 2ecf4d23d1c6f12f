// Stand-in for the theater's API server, which can't be had here: a small working replacement on
// 127.0.0.1 (JDK's HTTP server and Gson) that keeps users, verification codes, sessions, feedback,
// the boot config and the cinema in memory. lastCode(mobile) stands for the SMS a user receives.
package com.brivezo.cias.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class TheaterServer(port: Int) {

    class User(val mobile: String, var password: String?, var openid: String? = null)

    private class Answer(val code: Int, val message: String, val data: Any? = null)

    private class Failure(val code: Int, message: String) : Exception(message)

    val users = ConcurrentHashMap<String, User>()
    val feedback = CopyOnWriteArrayList<String>()
    /** The launch media of the boot config: type 1 image, 2 video; no file, no launch media. */
    @Volatile var launchType = 0
    @Volatile var launchFile: String? = null
    /** The one cinema of single-cinema mode; null: none on the server. */
    @Volatile var cinemaName: String? = null

    private val codes = ConcurrentHashMap<String, String>()
    private val lastCodes = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private val random = SecureRandom()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The last code sent to this mobile, of any type. */
    fun lastCode(mobile: String): String? = lastCodes[mobile]

    /** Serves bytes under /files/name and answers their URL. */
    fun serveFile(name: String, bytes: ByteArray): String {
        files["/files/$name"] = bytes
        return baseUrl + "files/" + name
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        files[path]?.let { return send(exchange, "application/octet-stream", it) }
        val form = String(exchange.requestBody.readBytes()).split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val answer = try {
            answer(path, form, exchange.requestHeaders.getFirst("token"))
        } catch (failure: Failure) {
            Answer(failure.code, failure.message ?: "")
        }
        send(exchange, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
    }

    private fun send(exchange: HttpExchange, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun answer(path: String, form: Map<String, String>, token: String?): Answer {
        val mobile = form["mobile"] ?: ""
        return when (path) {
            "/boot/config" -> Answer(0, "", mapOf("androidLaunchImage" to
                    launchFile?.let { mapOf("type" to launchType, "file0" to it) }))
            "/cinema" -> Answer(0, "", mapOf("id" to "1", "name" to (cinemaName ?: throw Failure(404, "影院不存在"))))
            "/user/check" -> users.containsKey(mobile).let { Answer(0, if (it) "该手机号已注册" else "该手机号未注册", it) }
            "/code/send" -> {
                if (!mobile.matches(Regex("1\\d{10}"))) throw Failure(1, "手机号格式错误")
                val code = String.format("%06d", random.nextInt(1_000_000))
                codes[mobile + "/" + form["type"]] = code
                lastCodes[mobile] = code
                Answer(0, "验证码已发送")
            }
            "/code/check" -> {
                checkCode(form, form["type"])
                Answer(0, "")
            }
            "/user/register" -> {
                if (users.containsKey(mobile)) throw Failure(4, "该手机号已注册")
                checkPassword(form)
                useCode(form, "1")
                users[mobile] = User(mobile, form["password"])
                Answer(0, "注册成功")
            }
            "/user/resetPassword" -> {
                val user = users[mobile] ?: throw Failure(6, "该手机号未注册")
                checkPassword(form)
                useCode(form, "2")
                user.password = form["password"]
                Answer(0, "密码已修改")
            }
            "/user/liteLogin" -> {
                useCode(form, "16")
                login(users.getOrPut(mobile) { User(mobile, null) })
            }
            "/wx/login" -> {
                // The code names the WeChat user: the real server asks WeChat for its openid.
                val openid = form["code"]?.takeIf { it.isNotEmpty() } ?: throw Failure(7, "授权码无效")
                users.values.find { it.openid == openid }?.let { login(it) }
                        ?: Answer(0, "未绑定账号", mapOf("wxLoginData" to mapOf("openid" to openid, "nickname" to "微信用户")))
            }
            "/wx/register" -> {
                val openid = form["openid"]?.takeIf { it.isNotEmpty() } ?: throw Failure(7, "授权码无效")
                if (users.values.any { it.openid == openid }) throw Failure(9, "该微信已绑定账号")
                if (users[mobile]?.openid != null) throw Failure(10, "该手机号已绑定微信")
                useCode(form, "1")
                val user = users.getOrPut(mobile) { User(mobile, null) }
                user.openid = openid
                login(user)
            }
            "/feedback" -> {
                if (token == null || !sessions.containsKey(token)) throw Failure(401, "请先登录")
                val content = form["content"] ?: ""
                if (content.isBlank()) throw Failure(8, "反馈内容不能为空")
                feedback += content
                Answer(0, "提交成功")
            }
            else -> throw Failure(404, "未知接口")
        }
    }

    private fun checkCode(form: Map<String, String>, type: String?) {
        val sent = codes[form["mobile"] + "/" + type] ?: throw Failure(2, "请先获取验证码")
        if (sent != form["code"]) throw Failure(3, "验证码错误")
    }

    /** A code opens one account change only. */
    private fun useCode(form: Map<String, String>, type: String) {
        checkCode(form, type)
        codes.remove(form["mobile"] + "/" + type)
    }

    private fun checkPassword(form: Map<String, String>) {
        if ((form["password"] ?: "").trim().length < 8) throw Failure(5, "密码长度不少于8位")
    }

    private fun login(user: User): Answer {
        val token = UUID.randomUUID().toString()
        sessions[token] = user.mobile
        return Answer(0, "登录成功", mapOf("token" to token))
    }
}
