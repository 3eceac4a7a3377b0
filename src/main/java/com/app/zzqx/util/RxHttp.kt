/*
 * Runs JSON-over-HTTP calls through OkHttp inside RxJava observables. rxPost and rxGet take the
 * stored token, or fetch one with apiToken when it is empty, and send it as a "token" header. The
 * response body goes through responseCall and then the caller's onTransition, and the result is
 * given to onCall. responseCall cuts error bodies down to errno and errmsg, and opens the
 * phone-binding screen on errno 101. Any exception still reaches onCall, as a BaseBean with errno
 * -100.
 */
package com.app.zzqx.util

import android.content.Intent
import com.app.zzqx.BindMobilePhoneActivity
import com.app.zzqx.bean.BaseBean
import com.app.zzqx.bean.TokenBean
import com.app.zzqx.util.klog.KLog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.StringUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.util.Date
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object RxHttp {

    /**
     * A single client, built on first use, so every request shares its connection pool.
     */
    private val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    /**
     * map is serialized to a JSON body by Gson; a null map sends an empty body.
     */
    fun <T> rxPost(url: String, map: Map<*, *>?, call: HttpCallBack<T>) {
        Observable.create(ObservableOnSubscribe<BaseBean<T>> {
            try {
                var token = Utils.getToken(ActivityUtils.getTopActivity())
                KLog.i("okhttp", "token====$token")
                // An empty stored token triggers a blocking apiToken request first, so one call
                // can make two HTTP requests.
                if (StringUtils.isEmpty(token)) {
                    token = apiToken()
                }
                val headers = HashMap<String, String>()
                headers["token"] = token
                val request = createRequest(url, map, "POST", headers)
                // execute() blocks the thread the observable is subscribed on, which
                // RxUtils.applySchedulers decides.
                val response = client.newCall(request).execute()
                val json = responseCall(response)
                // onTransition receives the JSON, possibly reduced by responseCall, and turns it
                // into the BaseBean passed to onCall.
                it.onNext(call.onTransition(json))
            } catch (e: Exception) {
                e.printStackTrace()
                it.onError(e)
            }
        }).compose(RxUtils.applySchedulers())
            .subscribe(Consumer {
                call.onCall(it)
            }, Consumer {
                it.printStackTrace()
                // Failures, including an exception thrown by onTransition, come back through
                // onCall with errno -100, so callers only need to check errno.
                call.onCall(BaseBean<T>().apply { errno = -100 })
            })
    }

    fun <T> rxGet(url: String, map: Map<String, String>?, call: HttpCallBack<T>) {
        Observable.create(ObservableOnSubscribe<BaseBean<T>> {
            try {
                var token = Utils.getToken(ActivityUtils.getTopActivity())
                if (StringUtils.isEmpty(token)) {
                    token = apiToken()
                }
                val headers = HashMap<String, String>()
                headers["token"] = token
                // HttpUrl.parse returns null for a string it cannot parse, such as a relative
                // path, and the !! then throws into the errno -100 path. Unlike rxPost, rxGet
                // therefore needs an absolute url.
                val httpUrl = HttpUrl.parse(url)!!.newBuilder()
                map?.let {
                    for (key in it.keys) {
                        // Each entry becomes a URL-encoded query parameter, and a missing value is
                        // sent as an empty string.
                        httpUrl.addQueryParameter(key, it[key] ?: "")
                    }
                }
                val httpUrlString = httpUrl.build().toString()
                val request = createRequest(httpUrlString, null, "GET", headers)
                val response = client.newCall(request).execute()
                val json = responseCall(response)
                it.onNext(call.onTransition(json))
            } catch (e: Exception) {
                e.printStackTrace()
                it.onError(e)
            }
        }).compose(RxUtils.applySchedulers())
            .subscribe(Consumer {
                call.onCall(it)
            }, Consumer {
                call.onCall(BaseBean<T>().apply { errmsg="请求错误...";errno = -100 })
            })
    }

    /**
     * string() consumes the body, so it is read only once here; a null body gives "".
     */
    private fun responseCall(response: Response): String {
        var json = response.body()?.string() ?: ""
        try {
            //errno非0时只保留errno和errmsg，101时打开绑定手机页面
            val errno = JsonUtils.getString(json, "errno")
            // errno is compared as text. For example, {"errno":5,"errmsg":"x","data":{...}}
            // becomes {"errno":"5","errmsg":"x"}, so onTransition never sees data on an error
            // response.
            if ("0" != errno) {
                val errMsg = JsonUtils.getString(json, "errmsg")
                json = GsonUtils.toJson(HashMap<String, String>().apply {
                    put("errno", errno)
                    put("errmsg",errMsg)
                })
            }
            // errno 101 is also reduced by the block above, and then BindMobilePhoneActivity is
            // started from the current top activity on the request thread.
            if ("101" == errno) {
                val activity = ActivityUtils.getTopActivity()
                val intent = Intent(activity, BindMobilePhoneActivity::class.java)
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            // If parsing throws, the error is only logged and the body is returned as it was read.
            e.printStackTrace()
        }
        KLog.i("okhttp", "地址=" + response.request().url().toString())
        KLog.i("okhttp", "返回值=$json")
        return json
    }

    private fun createRequest(url: String, map: Map<*, *>?, method: String, headers: Map<String, String> = HashMap()): Request {
        val json = if (map != null) {
            GsonUtils.toJson(map)
        } else null
        if (json != null) {
            KLog.i("okhttp", "参数=$json")
        }
        // A null map still sends an empty JSON body; a GET sends none.
        val body = if (method == "GET") null else RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json ?: "")
        var requestUrl = url
        // Any url not containing "http" is treated as a path relative to Api.URL.
        if (!url.contains("http")) {
            requestUrl = Api.URL + url
        }
        // Header values are added unchanged; a null value becomes an empty string.
        val requestBuilder = Request.Builder()
        for (key in headers.keys) {
            requestBuilder.addHeader(key, headers[key] ?: "")
        }
        return requestBuilder
                .url(requestUrl)
                .method(method, body)
                .build()
    }

    /**
     * Gets a token with a blocking POST to "index/attestation", signed from the current time in
     * seconds; this request has no token header. The token is only returned, not stored. If the
     * response has no token data, the exception reaches the calling rxPost or rxGet and ends as
     * errno -100.
     */
    private fun apiToken(): String {
        val timestampMs = System.currentTimeMillis()
        val time = Utils.getSecondTimestamp(Date(timestampMs))
        val sign = Utils.getSign(time.toLong())
        val map = HashMap<Any, Any?>().apply {
            put("time", time)
            put("type", 2251)
            put("sign", sign)
        }
        val request = createRequest("index/attestation", map, "POST")
        val response = client.newCall(request).execute()
        val json = responseCall(response)
        return GsonUtils.fromJson(json, TokenBean::class.java).data.token
    }

    /**
     * Builds the same time, type and sign map that apiToken posts, for callers that send it
     * themselves.
     */
    fun createToken():HashMap<Any, Any?>{
        val timestampMs = System.currentTimeMillis()
        val time = Utils.getSecondTimestamp(Date(timestampMs))
        val sign = Utils.getSign(time.toLong())
        val map = HashMap<Any, Any?>().apply {
            put("time", time)
            put("type", 2251)
            put("sign", sign)
        }
        return map
    }
}
