/*
 * Sends gimbal commands through the SDK's key actions: angle rotation, speed rotation and the
 * vertical-shot setting. Each call builds a fresh SDK value, creates the matching GimbalKey and
 * fires it. Rotation results return to the caller's optional callback as null on success or as the
 * error's description on failure. The vertical-shot result is only logged, and only on failure. No
 * state is kept between calls.
 */
package com.mibelio.litchipilot.dronesdk

import android.util.Log

import com.mibelio.litchipilot.data.defs.Attitude2
import com.mibelio.litchipilot.flightcontroller.controllers.LFCGimbalRotationMode

import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.gimbal.CtrlInfo
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotationMode
import dji.sdk.keyvalue.value.gimbal.GimbalSpeedRotation
import dji.v5.common.error.IDJIError
import dji.v5.et.action
import dji.v5.et.create
import dji.v5.et.set

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
 class GimbalCommander @Inject constructor() {
    val tag = "GimbalCommands"

    private fun onAngleRotationSuccess (callback: ((String?)->Unit)?, msg: EmptyMsg) {
        callback?.invoke(null)
    }

    private fun onAngleRotationError (callback: ((String?)->Unit)?, err: IDJIError) {
        callback?.invoke(err.description())
    }

    private fun onSpeedRotationSuccess (callback: ((String?)->Unit)?, msg: EmptyMsg) {
        callback?.invoke(null)
    }

    private fun onSpeedRotationError (callback: ((String?)->Unit)?, err: IDJIError) {
        callback?.invoke(err.description())
    }

    private fun onVerticalShotSuccess () { }

    private fun logVerticalShotError (err: IDJIError) {
        Log.d(tag, "failed enable vertical mode: "+err.description() )
    }

    /**
     * Null axes are marked ignored. Only the Absolute mode gives absolute angles; any other mode
     * becomes relative. For example, pitch -90.0 with yaw and roll null in Absolute mode sets only
     * pitch to -90 and flags the other two as ignored.
     */
    fun rotateByAngle (pitch: Double?, yaw: Double?, roll: Double?, mode: LFCGimbalRotationMode, duration: Double, callback: ((String?)->Unit)?) {
        val angleRotation = GimbalAngleRotation()
        val sdkMode = when (mode) {
            LFCGimbalRotationMode.Absolute -> GimbalAngleRotationMode.ABSOLUTE_ANGLE
            else -> GimbalAngleRotationMode.RELATIVE_ANGLE
        }
        angleRotation.mode = sdkMode
        // Each ignored flag is set explicitly in both branches, so no default of a new
        // GimbalAngleRotation is relied on.
        if (pitch == null) {
            angleRotation.isPitchIgnored = true
        } else {
            angleRotation.pitch = pitch
            angleRotation.isPitchIgnored = false
        }
        if (yaw == null) {
            angleRotation.isYawIgnored = true
        } else {
            angleRotation.yaw = yaw
            angleRotation.isYawIgnored = false
        }
        if (roll == null) {
            angleRotation.isRollIgnored = true
        } else {
            angleRotation.roll = roll
            angleRotation.isRollIgnored = false
        }
        angleRotation.duration = duration

        val key = GimbalKey.KeyRotateByAngle.create()
        key.action(angleRotation , { msg -> onAngleRotationSuccess(callback, msg) }) { err -> onAngleRotationError(callback, err) }
    }

    /**
     * All three rates are taken from the attitude as given, with a default CtrlInfo. Unlike
     * rotateByAngle, no axis can be skipped.
     */
    fun rotateBySpeed (attitude: Attitude2, callback: ((String?)->Unit)?) {
        // callback: done/error
        val speedRotation = GimbalSpeedRotation(
            attitude.pitch,
            attitude.yaw,
            attitude.roll,
            CtrlInfo()
        )
        val key = GimbalKey.KeyRotateBySpeed.create()
        key.action(speedRotation, { msg -> onSpeedRotationSuccess(callback, msg) }) { err -> onSpeedRotationError(callback, err) }
    }

    fun setVerticalShot (enable: Boolean) {
        // enable: true - enable vertical shot, false - disable
        val key = GimbalKey.KeyGimbalVerticalShotEnabled.create()
        // A successful set does nothing, and a failure is only logged, so the caller never learns
        // the outcome.
        key.set(enable, { onVerticalShotSuccess() }) { err ->logVerticalShotError(err) }
    }
}
