package com.parse.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.TermsAndConditionsRepository
import com.mibelio.litchipilot.data.defs.LegalDoc
import com.mibelio.litchipilot.ui.fragment.LegalDocDialogFragment
import com.parse.ParseUser
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The sign-up form: e-mail, password and the current terms and conditions, which must be read and
 * accepted. The new user keeps the accepted terms version under the document's name, and is
 * logged in.
 */
@AndroidEntryPoint
class ParseSignupFragment : Hilt_ParseSignupFragment() {
    @set:Inject
    var tAndCsRepository: TermsAndConditionsRepository? = null

    private var terms: LegalDoc? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.parse_signup_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val email = view.findViewById<EditText>(R.id.signup_email)
        val password = view.findViewById<EditText>(R.id.signup_password)
        val termsAccepted = view.findViewById<CheckBox>(R.id.signup_terms_accepted)
        val termsButton = view.findViewById<Button>(R.id.signup_terms_button)
        val repository = tAndCsRepository!!

        viewLifecycleOwner.lifecycleScope.launch {
            launch { repository.updateTandCsInfoSource() }
            repository.terms.collect { doc ->
                terms = doc
                termsButton.isEnabled = doc != null
            }
        }

        termsButton.setOnClickListener {
            terms?.let { doc ->
                LegalDocDialogFragment.newInstance(doc).apply {
                    dismissCallback = { accepted -> termsAccepted.isChecked = accepted }
                }.show(childFragmentManager, null)
            }
        }

        view.findViewById<Button>(R.id.signup_button).setOnClickListener {
            val doc = terms
            if (doc == null || !termsAccepted.isChecked) {
                showMessage(getString(R.string.signup_terms_required))
                return@setOnClickListener
            }
            val user = ParseUser()
            user.username = email.text.toString()
            user.email = email.text.toString()
            user.setPassword(password.text.toString())
            user.put(doc.name, doc.version)
            user.signUpInBackground { e ->
                if (e == null) onLoginSuccess() else showMessage(e.message)
            }
        }
    }
}
