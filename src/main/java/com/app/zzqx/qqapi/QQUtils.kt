/*
 * Wraps the Tencent QQ SDK for login and web-page sharing, keeping the SDK instance, the current
 * activity and three listeners as shared state in one singleton. regToQq must run first, because
 * every later call dereferences mTencent with !!. Login is a chain: login starts the SDK flow, the
 * host activity forwards the result through onActivityResultData to the login listener, that
 * listener asks for the union id, and the union id listener asks for the profile. The profile
 * listener then posts a QqLogin event on RxBus, and any step that fails logs and ends the chain
 * without posting.
 */
package com.app.zzqx.qqapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.app.zzqx.AppActivity
import com.app.zzqx.beanBus.QqLogin
import com.app.zzqx.util.RxBus
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.tencent.connect.UnionInfo
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

object QQUtils {
    /**
     * Held until onDestroy and passed to the SDK login, union id and profile calls, so the host
     * activity must call onDestroy to drop it.
     */
    private var mActivity: AppActivity? = null
    private var mIUiListener: IUiListener? = null
    private var mUnionIdListener: IUiListener? = null
    private var mUserInfoListener: IUiListener? = null //用户信息获得相关
    private var mTencent: Tencent? = null
    /**
     * Written by the union id listener and read by the profile listener for the QqLogin event; set
     * back to null when the union id response can't be parsed.
     */
    private var unionid: String? = null
    val APP_ID="YOUR_QQ_APP_ID"

    fun regToQq(activity: AppActivity) {
        mActivity = activity
        mTencent = Tencent.createInstance(APP_ID, Utils.getApp()) //mTencent是全局的
        // A response without openid, expires_in or access_token makes getString throw, the catch
        // logs it, and no union id request follows.
        mIUiListener = object : IUiListener {
            override fun onCancel() {
                Log.i("mlzh", "onCancel=======")
            }

            override fun onComplete(response: Any?) {
                Log.i("mlzh", "onComplete=======$response")
                if (response != null) {
                    try {
                        val obj = response as JSONObject
                        val openID = obj.getString("openid")
                        val expiresIn = obj.getString("expires_in")
                        val accessToken = obj.getString("access_token")
                        // getUnionId and getUserInfo build their requests from mTencent.qqToken,
                        // so the openid and token are stored before going on.
                        mTencent!!.openId = openID
                        mTencent!!.setAccessToken(accessToken, expiresIn)
                        getUnionId()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(error: UiError?) {
                Log.i("mlzh", "onError=======$error")
            }

            override fun onWarning(code: Int) {
                Log.i("mlzh", "onWarning=======$code")
            }
        }

        // A response without unionid, or one that is not a JSONObject, clears unionid and ends the
        // chain before the profile request.
        mUnionIdListener = object : IUiListener {
            override fun onCancel() {
                Log.i("mlzh", "onCancel=mUnionIdListener======")
            }

            override fun onComplete(response: Any?) {
                if (response != null) {
                    try {
                        val obj = response as JSONObject
                        unionid = obj.getString("unionid")
                        getUserInfo()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        unionid=null
                    }
                }
            }

            override fun onError(error: UiError?) {
                Log.i("mlzh", "onError=mUnionIdListener======$error")
            }

            override fun onWarning(code: Int) {
                Log.i("mlzh", "onWarning=mUnionIdListener======$code")
            }
        }

        mUserInfoListener = object : IUiListener {
            override fun onCancel() {
                Log.i("mlzh", "onCancel=mUserInfoListener======")
            }

            override fun onComplete(response: Any?) {
                if (response != null) {
                    try {
                        val obj = response as JSONObject
                        // A missing field comes as "", and the login goes on without it.
                        val nickname = obj.optString("nickname")
                        val headimgurl = obj.optString("figureurl_qq")
                        // Subscribers to QqLogin hear nothing at all if an earlier step failed.
                        RxBus.getDefault().post(QqLogin(unionid,nickname,headimgurl))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(error: UiError?) {
                Log.i("mlzh", "onError=mUserInfoListener======$error")
            }

            override fun onWarning(code: Int) {
                Log.i("mlzh", "onWarning=mUserInfoListener======$code")
            }
        }
    }

    /**
     * The result goes to the host activity, which must pass it to onActivityResultData for the
     * chain to go on.
     */
    fun login() {
        mTencent!!.login(mActivity, "all", mIUiListener)
    }

    fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener)
    }

    /**
     * After this, login, sharing and the follow-up requests throw at mTencent!! until regToQq runs
     * again.
     */
    fun onDestroy() {
        mActivity = null
        mTencent = null
        mIUiListener = null
        mUnionIdListener = null
    }

    private fun getUnionId() {
        val qqToken = mTencent!!.qqToken
        val unionInfo = UnionInfo(mActivity, qqToken)
        unionInfo.getUnionId(mUnionIdListener)
    }

    private fun getUserInfo() {
        val qqToken = mTencent!!.qqToken
        val userInfo = UserInfo(mActivity, qqToken)
        userInfo.getUserInfo(mUserInfoListener)
    }

    /**
     * Sends the title, summary, target link and image address, with the app's own name, as a QQ
     * share through the registered instance.
     */
    fun shareWebPage(type: Int, webpageUrl: String, title: String, description: String, thumbUrl: String) {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", title)
        params.putString("summary", description)
        params.putString("targetUrl", webpageUrl)
        params.putString("imageUrl", thumbUrl)
        params.putString("appName", AppUtils.getAppName())
        mTencent!!.shareToQQ(mActivity, params, object : IUiListener {
            override fun onComplete(response: Any?) {
            }

            override fun onCancel() {

            }

            override fun onError(error: UiError?) {

            }

            override fun onWarning(code: Int) {
            }
        })
    }
}
