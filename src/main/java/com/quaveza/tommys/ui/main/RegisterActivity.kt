/*
 * Shows a registration form as a web page inside a WebView, with a progress bar that stays up
 * until the first page load finishes. JavaScript is enabled for the page. Links followed inside
 * the page load in the same WebView, and the close text ends the activity.
 */
package com.quaveza.tommys.ui.main

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import com.quaveza.tommys.R
import com.quaveza.tommys.ui.base.BaseActivity
import com.quaveza.tommys.ui.base.BaseView
import com.quaveza.tommys.utils.constants.Constant
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class RegisterActivity : BaseActivity(), BaseView {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var progressBar: ProgressBar
    private lateinit var webviewRegisterForm: WebView

    private lateinit var txtCloseWindow: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register)

        firebaseAnalytics = Firebase.analytics

        progressBar = findViewById(R.id.progressBar1)
        progressBar.visibility = View.VISIBLE
        webviewRegisterForm = findViewById(R.id.webviewRegisterForm)
        txtCloseWindow = findViewById(R.id.txtCloseWindow)

        webviewRegisterForm.settings.javaScriptEnabled = true
        webviewRegisterForm.settings.javaScriptEnabled = true
        // Turns off remote debugging of this app's WebView content through browser developer
        // tools.
        WebView.setWebContentsDebuggingEnabled(false)

        webviewRegisterForm.webViewClient = object : WebViewClient() {
            // Returning true after calling loadUrl keeps each clicked link inside this WebView
            // instead of handing it to an external browser.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url.toString())
                return true
            }

            // Hides the spinner after a page loads and never shows it again, so later navigations
            // run without a progress indicator.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
                Log.e("url onPageFinished ", url.toString())
            }
        }

        // Starts the load of the form address from Constant. The client above must be set before
        // this call so the first page's onPageFinished reaches it.
        webviewRegisterForm.loadUrl(Constant.REGISTER_FORM_URL)

        txtCloseWindow.setOnClickListener {
            finish()
        }

    }
}
