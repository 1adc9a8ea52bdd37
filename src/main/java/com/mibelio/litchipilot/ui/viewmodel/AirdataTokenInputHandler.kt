/*
 * Checks a newly entered Airdata token against the flight log service, saves it only when the
 * check passes, and updates the settings UI state as it goes. The branches are tried in order. An
 * empty value turns off upload, a value equal to the stored token is ignored, and offline input
 * only shows a no-internet message.
 */
package com.mibelio.litchipilot.ui.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.util.UiHelper
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 处理用户输入的Airdata UAV令牌。
 *
 * 此类封装了处理令牌输入的逻辑。当令牌更改时，它会触发
 * 与Airdata服务进行验证，根据结果更新UI，并相应地存储令牌。
 *
 * @property newValue 用户提供的新令牌。
 * @property model 对主SettingsViewModel的引用。
 */
internal class AirdataTokenInputHandler(
    private val newValue: String,
    private val model: SettingsViewModel
) {
    suspend operator fun invoke() {
        if (newValue.isEmpty()) {
            model.disableAirdataUpload()
        } else if (newValue == model.preferenceRepository.airdataTokenFlow.value) {
            Log.d(SettingsViewModel.TAG, "same input, do nothing")
        } else if (!UiHelper.isOnline(model.connectivityManager)) {
            model.mutableUiState.update {
                it.copy(temporaryMsg = R.string.error_message_no_internet)
            }
        } else {
            model.mutableUiState.update {
                it.copy(showProgressBar = true)
            }
            // Suspends until auth returns, so the progress bar stays shown during the network
            // check.
            val uploadTokenInputIsValid = model.airdataFlightLogService.auth(newValue)
            model.viewModelScope.launch {
                if (uploadTokenInputIsValid) {
                    model.preferenceRepository.setAirdataToken(newValue)
                }
                model.mutableUiState.update {
                    // Hides the progress bar in both outcomes; the failure dialog is shown only
                    // when auth returned false.
                    it.copy(showProgressBar = false, showTokenAuthFailedDialog = !uploadTokenInputIsValid)
                }
            }
        }
    }
}
