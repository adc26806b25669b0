/*
 * Hosts an embedded web ordering page. onCreateView finds the progress bar, the WebView and two
 * text buttons, turns on JavaScript and loads the fixed ordering address. A WebViewClient keeps
 * every link inside the WebView and hides the progress bar when a page finishes loading. Back
 * steps through the WebView history, and start-over reloads the first page. A dialog appears when
 * the count read from SessionManager equals 1.
 */
package com.quaveza.tommys.ui.orderonline

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import com.quaveza.tommys.R
import com.quaveza.tommys.ui.base.BaseFragment
import com.quaveza.tommys.ui.base.BaseView
import com.quaveza.tommys.utils.session.Keys
import com.quaveza.tommys.utils.session.SessionManager

class OrderOnlineFragment : BaseFragment(), BaseView {
    /**
     * The default here is replaced in onCreateView by the stored value before the dialog check
     * reads it.
     */
    private var count = 1
    private var progressBar: ProgressBar? = null
    private lateinit var webviewOrderOnline: WebView
    private lateinit var txtBack: AppCompatTextView
    private lateinit var txtStartOver: AppCompatTextView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_order_online, container, false)
        progressBar = view.findViewById(R.id.progressBar1)
        progressBar!!.visibility = View.GONE
        webviewOrderOnline = view.findViewById(R.id.webviewOrderOnline)
        txtBack = view.findViewById(R.id.txtBack)
        txtStartOver = view.findViewById(R.id.txtStartOver)
        count = SessionManager.sharedPreferences.getInt(Keys.ORDER_ONLINE_DIALOG)

        webviewOrderOnline.getSettings().setJavaScriptEnabled(true);
        webviewOrderOnline.settings.apply {
            javaScriptEnabled = true
        }
        WebView.setWebContentsDebuggingEnabled(false)
        // The bar is shown just before the first load starts, and onPageFinished hides it again.
        progressBar!!.visibility = View.VISIBLE
        webviewOrderOnline.webViewClient = object : WebViewClient() {
            // Loading the requested URL in this same WebView and returning true keeps navigation
            // inside the fragment instead of passing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url.toString())
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar!!.visibility = View.GONE
                Log.e("url onPageFinished ", url.toString())

            }
        }

        webviewOrderOnline.loadUrl("https://burger-shop.example/order-partner")

        txtBack.setOnClickListener {
            // With an empty history, canGoBack is false and the tap does nothing.
            if (webviewOrderOnline.canGoBack()) {
                webviewOrderOnline.goBack()
            }
        }

        txtStartOver.setOnClickListener {
            // Loading the start page adds it to the history, so Back can still return to pages
            // visited before.
            webviewOrderOnline.loadUrl("https://burger-shop.example/order-partner")
        }
        // The stored visit count is still its default on the first visit.
        if (count == 1) {
            showStartDialog()
        }
        return view
    }

    /**
     * The layout is inflated with a null parent, so the dialog supplies its container. Tapping
     * txtGetStarted dismisses the dialog, and because it is cancelable, back or an outside tap
     * also closes it. context!! throws if the fragment is detached.
     */
    private fun showStartDialog() {

        val mDialogView =
            LayoutInflater.from(activity).inflate(R.layout.dailog_order_started, null)
        val mDialog = AlertDialog.Builder(context!!)
            .setView(mDialogView)
            .show()
        mDialog.setCancelable(true)
        mDialogView.findViewById<AppCompatTextView>(R.id.txtGetStarted)
            .setOnClickListener {
                mDialog.dismiss()
            }
        mDialog.show()
    }

    companion object {
        fun newInstance() = OrderOnlineFragment()
    }
}
