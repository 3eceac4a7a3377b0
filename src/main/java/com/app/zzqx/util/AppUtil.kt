/*
 * Checks for a bound phone before an action goes on. A stored flag of 1 calls onNext(true) at
 * once. Otherwise it asks member/overview, stores the returned flag, and then either calls
 * onNext(true) or opens BindMobilePhoneActivity. onNext only ever gets true and is skipped on
 * network failure, on a server error or when the bind screen opens. The optional
 * onLoadingPopupDismiss gets false, after the popup closes, on failure, success or server error.
 */
package com.app.zzqx.util

import android.app.Activity
import android.content.Intent
import com.app.zzqx.AppActivity
import com.app.zzqx.BindMobilePhoneActivity
import com.app.zzqx.bean.MyCenterBean
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import io.reactivex.functions.Consumer
import okhttp3.Call
import java.io.IOException

object AppUtil {
    fun isbindPhone(activity: Activity, onNext: Consumer<Boolean>) {
       if( Utils.getIsBindPhone(activity)==1){
           onNext.accept(true)
       }else{
           getUserInfo(activity,onNext,null)
       }
    }

    /**
     * Like the two-argument form, but it also tells the caller when the request ends; that
     * callback is not called when the stored flag already shows a bound phone.
     */
    fun isbindPhone(activity: Activity, onNext: Consumer<Boolean>, onLoadingPopupDismiss: Consumer<Boolean>) {
        if( Utils.getIsBindPhone(activity)==1){
            onNext.accept(true)
        }else{
            getUserInfo(activity,onNext,onLoadingPopupDismiss)
        }
    }

    private fun getUserInfo(activity: Activity, onNext: Consumer<Boolean>, onLoadingPopupDismiss: Consumer<Boolean>?) {
        if (activity is AppActivity) {
           activity.loadingPopup.show()
        }
        val paramMap = HashMap<Any, Any>()
        paramMap["type"] = "make_center"
        Api.apiPost(activity, "member/overview", paramMap, object : MyCallBack {
            override fun onFailure(call: Call, e: IOException) {
                activity.runOnUiThread {
                    if (activity is AppActivity) {
                        activity.loadingPopup.dismiss()
                    }
                    onLoadingPopupDismiss?.accept(false)
                }
            }

            override fun onResponse(json: String) {
                val myCenterBean = Gson().fromJson<MyCenterBean>(json, MyCenterBean::class.java)
                activity.runOnUiThread {
                    if (activity is AppActivity) {
                        activity.loadingPopup.dismiss()
                    }
                    if (myCenterBean.errno == 0) {
                        Utils.setIsBindPhone(activity, myCenterBean.data.is_bind_phone)
                        if (myCenterBean.data.is_bind_phone == 1) {
                             onNext.accept(true)
                        } else {
                            val intent = Intent(activity, BindMobilePhoneActivity::class.java)
                            // Request code 1 lets the calling activity recognise the bind screen's
                            // result; onNext is not called on this path.
                            activity.startActivityForResult(intent, 1)
                        }
                        onLoadingPopupDismiss?.accept(false)
                    } else {
                        onLoadingPopupDismiss?.accept(false)
                        ToastUtils.showShort(myCenterBean.errmsg)
                    }
                }
            }
        })
    }
}
