// Stand-in for the drone SDK's loader (com.cySdkyc.clx.Helper), which installs the SDK's native
// parts into the application. The stand-in SDK is plain JVM code, so there is nothing to install.
package com.cySdkyc.clx

import android.app.Application

object Helper {
    @JvmStatic
    fun install(app: Application) {}
}
