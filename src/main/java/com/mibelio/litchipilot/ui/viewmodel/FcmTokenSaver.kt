/*
 * Saves one FCM token through ServerConfig; a null token throws NullPointerException.
 */
package com.mibelio.litchipilot.ui.viewmodel

import com.mibelio.litchipilot.util.ServerConfig

class FcmTokenSaver(private val token: String?) {
    suspend fun run() = ServerConfig.saveFcmToken(token!!)
}
