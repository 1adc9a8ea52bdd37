/*
 * Plays short sound effects through one SoundPool built in the constructor, which loads five raw
 * clips at once and keeps the id each load returns. Every public play method passes its stored id
 * to playSound, which sets the playback level from the notification stream's current volume.
 * setNotificationVolumeStream points an activity's volume keys at that same stream, so the user
 * adjusts the level playSound reads.
 */
package com.mibelio.litchipilot.util

import dagger.hilt.android.qualifiers.ApplicationContext
import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.mibelio.litchipilot.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * This class is used to playback sound effects
 */
@Singleton
class SoundPlayer @Inject constructor(
    @ApplicationContext appContext: Context,
    val audioManager: AudioManager,
) {
    private var shotStartSoundId: Int = 0
    private var recordStartSoundId: Int = 0
    private var focusingSoundId: Int = 0
    private var recordStopSoundId: Int = 0
    private var collisionBeepSoundId: Int = 0
    /**
     * Assigned only in init, which must build it before loadSounds runs because loadSounds calls
     * load on it.
     */
    private val soundPool: SoundPool

    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .build()
        loadSounds(appContext)
    }

    /**
     * Each load returns an id right away while the clip decodes in the background; each id field
     * starts at 0 until this has run.
     */
    fun loadSounds(appContext: Context) {
        shotStartSoundId = soundPool.load(appContext, R.raw.sound_01, 1)
        recordStartSoundId = soundPool.load(appContext, R.raw.sound_04, 1)
        focusingSoundId = soundPool.load(appContext, R.raw.sound_00, 1)
        recordStopSoundId = soundPool.load(appContext, R.raw.sound_02, 1)
        collisionBeepSoundId = soundPool.load(appContext, R.raw.sound_03, 1)
    }

    fun playFocusingSound() = playSound(focusingSoundId)
    fun playRecordStartSound() = playSound(recordStartSoundId)
    /**
     * Volume is the notification stream's level divided by its maximum, as a float, with a floor
     * of 0.30. For example, 3 of 15 gives 0.2, which is raised to 0.30, and 12 of 15 plays at 0.8
     * on both channels, once, at normal rate.
     */
    fun playSound(soundId: Int) {
        audioManager
            .run {
                (getStreamVolume(AudioManager.STREAM_NOTIFICATION) / getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION).toFloat()).let { vol ->
                    soundPool.play(
                        /* soundID */ soundId,
                        /*leftVolume*/ if (vol < 0.30f) 0.30f else vol,
                        /*rightVolume*/ if (vol < 0.30f) 0.30f else vol,
                        /*priority*/ 100,
                        /*loop*/ 0,
                        /*rate*/ 1f
                    )
                }
            }
    }

    fun playRecordStopSound() = playSound(recordStopSoundId)
    fun playCollisionBeep() = playSound(collisionBeepSoundId)
    fun playShotStartSound() = playSound(shotStartSoundId)

    /**
     * After this call, the activity's hardware volume keys change STREAM_NOTIFICATION, the stream
     * playSound scales by.
     */
    fun setNotificationVolumeStream(act: Activity) {
        act.volumeControlStream = AudioManager.STREAM_NOTIFICATION
    }
}
