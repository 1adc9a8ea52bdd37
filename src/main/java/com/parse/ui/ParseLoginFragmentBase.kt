package com.parse.ui

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Base of the login screen's fragments: reports a logged-in user, or an error, to the screen. */
abstract class ParseLoginFragmentBase : Fragment() {
    protected fun onLoginSuccess() {
        (activity as ParseLoginActivity).onLoginSuccess()
    }

    protected fun showMessage(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
