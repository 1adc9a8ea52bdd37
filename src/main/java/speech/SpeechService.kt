package speech

import android.content.Context
import android.speech.tts.TextToSpeech
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The app's voice prompts, spoken one after another by the platform's text-to-speech engine. */
@Singleton
class SpeechService @Inject constructor(@ApplicationContext context: Context) {
    private val tts = TextToSpeech(context) { }

    fun speak(text: String) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, text)
    }
}
