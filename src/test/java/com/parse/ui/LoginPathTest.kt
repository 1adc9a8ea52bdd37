/*
 * Drives the launcher, the licence dialog and the login and sign-up screens in Robolectric. A
 * MockWebServer serves the terms info (version 7) and the terms page under /legal/ and answers 404
 * for every other path. Before each test the legal URLs point at that server and any current user
 * is logged out. After each test MainScreenStart.end closes every screen opened through
 * MainScreenStart.open, so screens here are opened through it. Login results go back to the
 * launcher by hand, the way the platform would deliver them.
 */
package com.parse.ui

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.PreferenceRepository
import com.mibelio.litchipilot.ui.activity.LoginDispatchActivity
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment
import com.mibelio.litchipilot.util.MathUtils
import com.mibelio.litchipilot.util.ServerConfig
import com.parse.ParseUser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.mibelio.litchipilot.ui.activity.MainScreenStart
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** The launcher's path: licence agreement, sign-up with the terms, log-in, and the licence check. */
@RunWith(RobolectricTestRunner::class)
class LoginPathTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun servePages() {
        // The version and the page text served here are what the sign-up test later looks for.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/legal/tandcs_info.json" -> MockResponse().setBody("""{"version":7,"changelog":["First terms"]}""")
                "/legal/tandcs.html" -> MockResponse().setBody("<p>Terms of use, version 7</p>")
                else -> MockResponse().setResponseCode(404)
            }
        }
        ServerConfig.legalBaseUrl = server.url("/legal/")
        ServerConfig.legalDocsBaseUrl = server.url("/legal/")
        // Several assertions read ParseUser.getCurrentUser, so no user may carry over from an
        // earlier test.
        ParseUser.logOut()
    }

    @After
    fun stopServer() {
        // The screens and app scopes are ended first, then the server they may still be reaching.
        MainScreenStart.end()
        server.shutdown()
    }

    @Test
    fun licenceAgreementIsShownFromTheLauncherAndItsAcceptanceStored() {
        val launcher = startLauncher()
        val dialog = legalDoc(launcher.supportFragmentManager)
        // The document text loads asynchronously, so the test polls until the dialog shows it.
        waitFor { text(dialog, R.id.txt_legal_doc).contains("End-user licence agreement") }

        dialog.requireView().findViewById<Button>(R.id.bt_accept).performClick()
        idle()

        val eula = app.assets.open("eula.html").bufferedReader().use { it.readText() }
        // The stored acceptance is the MD5 hex of eula.html's text, so any edit to that asset
        // changes the expected value.
        assertEquals(MathUtils.md5Hex(eula), PreferenceRepository(app).getEulaAcceptance())
        assertEquals(ParseLoginActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun newUserReadsAndAcceptsTheTermsSignsUpAndIsLoggedIn() {
        val login = openLoginScreen()
        login.findViewById<Button>(R.id.login_signup_button).performClick()
        idle()
        // single() fails if the sign-up fragment is missing or was added twice.
        val signup = login.supportFragmentManager.fragments.filterIsInstance<ParseSignupFragment>().single()
        val termsButton = login.findViewById<Button>(R.id.signup_terms_button)
        // The test waits for the terms button to become enabled before it clicks it.
        waitFor { termsButton.isEnabled }

        termsButton.performClick()
        idle()
        // The terms dialog lives in the sign-up fragment's child fragment manager, not in the
        // activity's.
        val terms = legalDoc(signup.childFragmentManager)
        waitFor { text(terms, R.id.txt_legal_doc).contains("Terms of use, version 7") }
        terms.requireView().findViewById<Button>(R.id.bt_accept).performClick()
        login.findViewById<EditText>(R.id.signup_email).setText("pilot@example.com")
        login.findViewById<EditText>(R.id.signup_password).setText("secret1")
        login.findViewById<Button>(R.id.signup_button).performClick()
        idle()

        val user = ParseUser.getCurrentUser()!!
        assertEquals("pilot@example.com", user.email)
        // 7 is the version served in tandcs_info.json, stored on the user when the account is
        // created.
        assertEquals(7, user.getInt("tandcs"))
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun userLogsInWithWhatWasSignedUpAndAWrongPasswordIsRefused() {
        // The account is created and then logged out, so the login screen starts with no current
        // user.
        signUp("pilot@example.com", "secret1")
        val login = openLoginScreen()

        logIn(login, "pilot@example.com", "wrong")
        // A refused login shows the toast and leaves the screen open with no one signed in.
        assertEquals("Invalid username/password.", ShadowToast.getTextOfLatestToast())
        assertNull(ParseUser.getCurrentUser())
        assertFalse(login.isFinishing)

        logIn(login, "pilot@example.com", "secret1")
        assertEquals("pilot@example.com", ParseUser.getCurrentUser()!!.email)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun afterLogInTheLicenceIsRefusedAndTheLauncherShowsTheClosedBetaAndEnds() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        // The active network is given internet, validated and not-suspended capabilities, so the
        // app treats the device as online.
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // The connectivity probe is pointed at the mock server, which accepts connections.
        ServerConfig.probeHost = server.hostName
        ServerConfig.probePort = server.port
        signUp("pilot@example.com", "secret1")
        acceptEula()
        val launcher = startLauncher()
        // With the licence already accepted, the launcher opens login for a result. The same
        // intent is used to build the login screen and, below, to return its result code.
        val loginIntent = shadowOf(launcher).nextStartedActivityForResult.intent
        val login = MainScreenStart.open(Robolectric.buildActivity(ParseLoginActivity::class.java, loginIntent))
        logIn(login, "pilot@example.com", "secret1")

        shadowOf(launcher).receiveResult(loginIntent, shadowOf(login).resultCode, null)
        // The refusal dialog only appears after the licence check, which runs asynchronously.
        waitFor { ShadowDialog.getLatestDialog() != null }
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.open_beta_closed_body), refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())

        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(launcher.isFinishing)
    }

    private fun startLauncher(): LoginDispatchActivity {
        // This is the package's own launch intent, the one the home screen would send.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return MainScreenStart.open(Robolectric.buildActivity(LoginDispatchActivity::class.java, intent))
    }

    /**
     * This stores the same hash the first test expects, so the launcher skips the licence dialog.
     */
    private fun acceptEula() = PreferenceRepository(app).setEulaAcceptance(
        MathUtils.md5Hex(app.assets.open("eula.html").bufferedReader().use { it.readText() }))

    /** The login screen as the launcher opens it for a visitor who accepted the licence agreement. */
    private fun openLoginScreen(): ParseLoginActivity {
        acceptEula()
        val intent: Intent = shadowOf(startLauncher()).nextStartedActivityForResult.intent
        return MainScreenStart.open(Robolectric.buildActivity(ParseLoginActivity::class.java, intent))
    }

    private fun signUp(email: String, password: String) {
        // Signing up makes the new user current, so the helper logs out after the background call
        // has run.
        ParseUser().apply { username = email; this.email = email; setPassword(password) }.signUpInBackground { }
        idle()
        ParseUser.logOut()
    }

    private fun logIn(login: ParseLoginActivity, email: String, password: String) {
        login.findViewById<EditText>(R.id.login_email).setText(email)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        login.findViewById<Button>(R.id.login_button).performClick()
        idle()
    }

    private fun legalDoc(fragments: FragmentManager) =
        fragments.fragments.filterIsInstance<LegalDocDialogFragment>().single()

    private fun text(dialog: LegalDocDialogFragment, id: Int) =
        dialog.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Runs the main looper's tasks that are due now without moving its clock, unlike
     * MainScreenStart.waitFor, which lets 20 ms pass each time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each pass runs pending main-looper work, then checks the condition. While it is false, the
     * loop fails after 20 s and otherwise sleeps 20 ms of real time so network threads can
     * progress.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (idle().let { !condition() }) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
