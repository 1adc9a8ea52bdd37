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
    private var soundIdOne: Int = 0
    private var soundIdTwo: Int = 0
    private var soundIdThree: Int = 0
    private var soundIdFour: Int = 0
    private var soundIdFive: Int = 0
    private val soundPool: SoundPool

    /**
     * soundPool must be built before loadSounds, which loads into it.
     */
    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // No setMaxStreams call, so the builder's default stream count applies.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .build()
        loadSounds(appContext)
    }

    fun loadSounds(appContext: Context) {
        // load is asynchronous, so playing an id before its load completes may play nothing.
        soundIdOne = soundPool.load(appContext, R.raw.sound_01, 1)
        soundIdTwo = soundPool.load(appContext, R.raw.sound_04, 1)
        soundIdThree = soundPool.load(appContext, R.raw.sound_00, 1)
        soundIdFour = soundPool.load(appContext, R.raw.sound_02, 1)
        soundIdFive = soundPool.load(appContext, R.raw.sound_03, 1)
    }

    fun playSoundThree() = playSound(soundIdThree)
    fun playSoundTwo() = playSound(soundIdTwo)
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

    fun playSoundFour() = playSound(soundIdFour)
    fun playSoundFive() = playSound(soundIdFive)
    fun playSoundOne() = playSound(soundIdOne)

    fun setNotificationVolumeStream(act: Activity) {
        // The hardware volume keys then adjust the same stream that playSound scales by.
        act.volumeControlStream = AudioManager.STREAM_NOTIFICATION
    }
}
