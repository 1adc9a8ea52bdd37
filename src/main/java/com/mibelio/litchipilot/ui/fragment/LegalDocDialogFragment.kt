/*
 * Shows a legal document as HTML in a dialog and reports whether the user accepted it. newInstance
 * stores the document name, the local flag and the acceptance flag as arguments. onStart locks
 * cancelling when acceptance is required and sizes the window. onViewCreated loads the text from
 * app assets or from the server inside the view lifecycle scope, then wires the button. Every
 * dismiss passes the accepted flag to dismissCallback, and only the button sets that flag to true.
 */
package com.mibelio.litchipilot.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.mibelio.litchipilot.R
import com.mibelio.litchipilot.data.defs.LegalDoc
import com.mibelio.litchipilot.util.ServerConfig
import com.mibelio.litchipilot.util.UiHelper
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedReader
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

@AndroidEntryPoint
class LegalDocDialogFragment : HiltLegalDocDialogFragment() {
    @Inject
    lateinit var httpClient: OkHttpClient

    // Invoked on dismiss with whether the document was accepted
    var dismissCallback: ((Boolean) -> Unit)? = null

    /**
     * Stays false unless the button is pressed, so a back press or an outside touch on a
     * cancelable dialog reports false.
     */
    private var accepted: Boolean = false
    /**
     * Stays true when the fragment has no arguments; with arguments but no stored key, getBoolean
     * yields false.
     */
    private var needsAcceptance: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            needsAcceptance = it.getBoolean(ARG_LEGAL_DOC_NEEDS_ACCEPTANCE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.let { UiHelper.setImmersiveFullscreen(it) }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_legal_doc_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal path, including cancel, so the callback always receives the
        // final accepted value.
        dismissCallback?.invoke(accepted)
    }

    override fun onStart() {
        super.onStart()

        // When acceptance is required, back and outside touches cannot close the dialog, so the
        // button is the only way out.
        isCancelable = !needsAcceptance

        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)

        dialog?.window?.apply {
            attributes?.apply {
                // Two thirds of the display width, for example 1920 px wide gives 1280 px, while
                // the height takes the full display height.
                width = (metrics.widthPixels * 2.0f / 3.0f).toInt()
                height = metrics.heightPixels
            }
            // Assigning the attributes back makes the window apply the edited layout parameters.
            attributes = attributes
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val scrollView = view.findViewById<ScrollView>(R.id.scrollview)
        val txtView = view.findViewById<TextView>(R.id.txt_legal_doc)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        val acceptBtn = view.findViewById<Button>(R.id.bt_accept).apply {
            isEnabled = true
            text = getString(if (needsAcceptance) R.string.accept else R.string.close)
        }
        // Missing arguments default to a remote load.
        val isLocal = arguments?.run { getBoolean(ARG_LEGAL_DOC_IS_LOCAL) } ?: false
        val name = arguments?.run { getString(ARG_LEGAL_DOC_NAME) }

        // Without a name nothing is loaded and the text view keeps its layout content, but the
        // button still dismisses.
        if (name != null) {
            progressBar.visibility = View.VISIBLE
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    val html = if (!isLocal) {
                        val request = Request.Builder()
                            .url(ServerConfig.legalDocsBaseUrl.resolve("$name.html")!!)
                            .build()

                        withContext(Dispatchers.IO) {
                            // execute() does not throw on an HTTP error status, so such a status is
                            // turned into an IOException here; a null body gives empty text.
                            httpClient.newCall(request).execute().use { response ->
                                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                                response.body?.run { string() } ?: ""
                            }
                        }
                    } else {
                        // A missing asset makes open throw an IOException, which the catch below
                        // turns into the error message.
                        requireContext().assets.open("$name.html").bufferedReader().use(BufferedReader::readText)
                    }

                    withContext(Dispatchers.Main) {
                        // Hides the spinner only after the parsed HTML is set, so the two views
                        // change together.
                        txtView.text = Html.fromHtml(html)
                        progressBar.visibility = View.GONE
                    }

                } catch (e: IOException) {
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        txtView.text = getString(R.string.error_during_download)
                    }
                }
            }
        }

        acceptBtn.setOnClickListener { view: View ->
            accepted = true
            dismiss()
        }
    }

    companion object {
        const val ARG_LEGAL_DOC_NAME = "legal-doc-name"
        const val ARG_LEGAL_DOC_IS_LOCAL = "legal-doc-is-local"
        const val ARG_LEGAL_DOC_NEEDS_ACCEPTANCE = "legal-doc-needs-acceptance"

        private val TAG = LegalDocDialogFragment::class.simpleName

        /**
         * Acceptance is required unless the caller passes false, which makes the button read
         * "close" and the dialog cancelable.
         */
        fun newInstance(legalDoc: LegalDoc, needsAcceptance: Boolean = true): LegalDocDialogFragment {
            return LegalDocDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_LEGAL_DOC_NAME, legalDoc.name)
                    putBoolean(ARG_LEGAL_DOC_IS_LOCAL, legalDoc.isLocal)
                    putBoolean(ARG_LEGAL_DOC_NEEDS_ACCEPTANCE, needsAcceptance)
                }
            }
        }
    }

}
