package com.app.zzqx.util

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

object AppPathUtils {
    /**
     * The returned path always ends with "/" and the directory is created if absent.
     */
    private fun getDownloadCachePath(name: String): String {
        val sb = StringBuffer()
         val mPath= sb.append(PathUtils.getExternalAppCachePath()).append("/").append(name).append("/").toString()
        FileUtils.createOrExistsDir(mPath)
        return mPath
    }

    fun getNewsFilePath(fileId: String): String {
        // A fileId with slashes adds deeper subfolders; an empty one gives ".../file/news//".
        return getDownloadCachePath("file/news/" + fileId )
    }

    fun getTbsReaderTemp(): String {
        val mPath = PathUtils.getExternalAppFilesPath() + "/TbsReaderTemp/"
        FileUtils.createOrExistsDir(mPath)
        return mPath
    }

    fun getFileApkCachePath(): String {
        val mPath = PathUtils.getExternalAppFilesPath() + "/apk/"
        FileUtils.createOrExistsDir(mPath)
        return mPath
    }
    fun getSigncerCachePath(): String {
        val mPath = PathUtils.getExternalAppFilesPath() + "/signcer/"
        FileUtils.createOrExistsDir(mPath)
        val mPathSigncer=mPath+ "oa_sign.p12"
        // The path is returned once the copy is done, so the file exists when the caller first
        // uses it.
        if (!FileUtils.isFileExists(mPathSigncer)){
          // Copy the bundled certificate assets into the directory on the caller's thread
          Observable.create(ObservableOnSubscribe<Boolean> {
              it.onNext(ResourceUtils.copyFileFromAssets("signcer", mPath))
          }).subscribe {

          }
        }
        return mPathSigncer
    }
}
