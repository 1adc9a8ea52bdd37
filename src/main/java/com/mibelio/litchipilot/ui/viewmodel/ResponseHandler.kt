package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * OkHttp回调的辅助类，用于处理其响应和失败。
 *
 * 当网络请求完成或失败时，它以这些结果调用提供的lambda函数。
 *
 * @property block 一个包含两个参数（响应码和字符串形式的响应体）的lambda函数。它将在成功或失败时被调用（对于失败，码为-1，体为null）。
 */
internal class ResponseHandler(
    private val block: (Int, String?) -> Unit
) : Callback {
    /**
     * 当请求因网络错误或其他IO问题而失败时调用。
     *
     * @param call 失败的请求调用。
     * @param e 发生的IO异常。
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        // A failure passes code -1 and a null body, so callers must check for -1 before using the
        // body.
        block(-1, null)
    }

    /**
     * 当服务器将HTTP响应传递给此回调时调用。
     * [Response.use] 块确保响应体和底层资源得到正确关闭。
     *
     * @param call 收到响应的请求调用。
     * @param response 来自服务器的HTTP响应。
     */
    override fun onResponse(call: Call, response: Response) {
        response.use {
            val code = it.code
            Log.d(SettingsViewModel.TAG, String.format("resp code %d", code))
            // The body is read inside use, before the response is closed. A response without a
            // body passes null with its real code.
            block(code, it.body?.string())
        }
    }
}
