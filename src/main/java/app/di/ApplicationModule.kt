/*
 * Supplies the app-wide Android system services, an HTTP client, the WorkManager instance and the
 * data store manager to the singleton component. Each system service is looked up by its class
 * from the Application through getSystemService. The data store manager is the only binding here
 * built from the @ApplicationContext Context rather than from the Application. Every provider is
 * @Singleton, so each injection point receives the same object.
 */
package app.di

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.view.WindowManager
import androidx.work.WorkManager
import com.mibelio.litchipilot.data.LCDatastoreManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The application's platform services, HTTP client, WorkManager and data store, one each per
 * application (the component wraps the providers that call these).
 */
@Module
@InstallIn(SingletonComponent::class)
object ApplicationModule {
    @Provides
    @Singleton
    fun provideActivityManager(application: Application): ActivityManager =
        application.getSystemService(ActivityManager::class.java)

    @Provides
    @Singleton
    fun provideAudioManager(application: Application): AudioManager =
        application.getSystemService(AudioManager::class.java)

    @Provides
    @Singleton
    fun provideConnectivityManager(application: Application): ConnectivityManager =
        application.getSystemService(ConnectivityManager::class.java)

    /**
     * Takes the qualified application Context rather than the Application, so the manager never
     * holds an activity.
     */
    @Provides
    @Singleton
    fun provideDatastoreManager(@ApplicationContext context: Context): LCDatastoreManager =
        LCDatastoreManager(context)

    @Provides
    @Singleton
    fun provideLocationManager(application: Application): LocationManager =
        application.getSystemService(LocationManager::class.java)

    /**
     * Built with no arguments, so the client has OkHttp's default settings; every consumer shares
     * this one client.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    fun provideSensorManager(application: Application): SensorManager =
        application.getSystemService(SensorManager::class.java)

    @Provides
    @Singleton
    fun provideWindowManager(application: Application): WindowManager =
        application.getSystemService(WindowManager::class.java)

    /** WorkManager of the application, configured by LitchiApplication as its Configuration.Provider. */
    @Provides
    @Singleton
    fun provideWorkManager(application: Application): WorkManager = WorkManager.getInstance(application)
}
