// A small replacement for PersistentCookieJar of the HTTP library com.drake.net: an OkHttp CookieJar
// that keeps persistent cookies in SharedPreferences across restarts; session cookies live in memory.
package com.drake.net.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar(context: Context) : CookieJar {
    private val prefs = context.getSharedPreferences("net_cookies", Context.MODE_PRIVATE)
    private val cookies = LinkedHashMap<String, Cookie>()

    init {
        // Each entry is "domain\nSet-Cookie value"; the domain rebuilds the URL Cookie.parse needs.
        for ((key, value) in prefs.all) {
            val parts = (value as? String)?.split("\n", limit = 2) ?: continue
            if (parts.size < 2) continue
            val url = HttpUrl.Builder().scheme("https").host(parts[0]).build()
            Cookie.parse(url, parts[1])?.let { cookies[key] = it }
        }
    }

    private fun key(c: Cookie) = "${c.domain}|${c.path}|${c.hostOnly}|${c.name}"

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val editor = prefs.edit()
        for (c in cookies) {
            val key = key(c)
            if (c.expiresAt <= System.currentTimeMillis()) {
                this.cookies.remove(key)
                editor.remove(key)
            } else {
                this.cookies[key] = c
                if (c.persistent) editor.putString(key, c.domain + "\n" + c) else editor.remove(key)
            }
        }
        editor.apply()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cookies.filterValues { it.expiresAt <= now }.keys
        if (expired.isNotEmpty()) {
            val editor = prefs.edit()
            expired.forEach { cookies.remove(it); editor.remove(it) }
            editor.apply()
        }
        return cookies.values.filter { it.matches(url) }
    }
}
