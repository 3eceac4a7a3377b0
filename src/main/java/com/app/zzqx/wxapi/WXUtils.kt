/*
 * Wraps the WeChat open SDK for sharing web pages and requesting login authorization. regToWx must
 * run first, because it creates the shared api handle that shareWebPage and login both use, and
 * calling either before it throws since api is lateinit. Both methods check that WeChat is
 * installed and show a toast instead of sending the request when it is not.
 */
package com.app.zzqx.wxapi

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXUtils {

    private lateinit var api: IWXAPI

    val APP_ID = "YOUR_WECHAT_APP_ID"

    fun regToWx() {
        api = WXAPIFactory.createWXAPI(Utils.getApp(), APP_ID, true)
        api.registerApp(APP_ID)
    }

    /**
     * type:
     * 0.分享到聊天界面
     * 1.分享到朋友圈
     */
    fun shareWebPage(
        type: Int,
        webpageUrl: String,
        title: String,
        description: String,
        thumbBmp: Bitmap? = null,
        thumbArr: ByteArray? = null
    ) {
        // 初始化一个WXWebpageObject对象
        val webPage = WXWebpageObject()
        webPage.webpageUrl = webpageUrl
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = description
        // A ready byte array takes precedence over a bitmap; a bitmap is converted to bytes and
        // then recycled, so the caller must not reuse it.
        if (thumbArr != null) {
            msg.thumbData = thumbArr
        } else if (thumbBmp != null) {
            msg.thumbData = ImageUtils.bitmap2Bytes(thumbBmp)
            if (!thumbBmp.isRecycled) {
                thumbBmp.recycle()
            }
        }

        val req = SendMessageToWX.Req()
        // The current time in milliseconds gives each request its transaction id.
        req.transaction = TimeUtils.getNowMills().toString()
        req.message = msg
        // Any type other than 0 or 1 leaves scene unset.
        when (type) {
            0 -> {
                //分享到聊天界面
                req.scene = SendMessageToWX.Req.WXSceneSession
            }

            1 -> {
                //分享到朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline
            }
        }
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("您还没有下载微信")
        } else {
            api.sendReq(req)
        }
    }

    /**
     * 登录
     */
    fun login() {
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("您还没有下载微信")
        } else {
            val req = SendAuth.Req()
            // Requests the user-info scope; the result is not returned by this call but arrives
            // later through the SDK.
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            api.sendReq(req)
        }
    }
}
