/*
 * Gives subclassing activities a shared BaseVM, created in onCreate and kept in the activity's
 * ViewModelStore, plus toast, navigation, action bar, fragment loading and permission helpers.
 * BaseFragment reads viewModel from its host and passes toasts, navigation and permission checks
 * on to these helpers.
 */
package com.quaveza.tommys.ui.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.quaveza.tommys.R
import com.quaveza.tommys.ui.main.MainActivity
import com.quaveza.tommys.utils.session.SessionManager

abstract class BaseActivity : AppCompatActivity(),BaseView {
    var viewModel: BaseVM? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = BaseVM(this,this)
        // ViewModelProvider returns the BaseVM already held in this activity's store, for example
        // after a rotation, and calls the initializer only when the store is empty; the
        // initializer hands back the instance built on the line above.
        viewModel = ViewModelProvider(this, viewModelFactory { initializer { viewModel!! } }).get(BaseVM::class.java)

        window.setStatusBarColor(resources.getColor(R.color.colorPrimary))
    }
    override fun showProgress() {
        TODO("not implemented")
    }

    override fun showToast(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }
    override fun startNewIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun hideProgress() {
        TODO("not implemented")
    }

    override fun isConnected(): Boolean {
        TODO("not implemented")
    }
    override fun showActionBar() {
        val supportActionBar: ActionBar? = supportActionBar
        if (supportActionBar != null) {
            // Setting the options to DISPLAY_SHOW_CUSTOM alone clears the title and home flags, so
            // only the custom action_bar layout is shown.
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            supportActionBar.setDisplayShowCustomEnabled(true)
            supportActionBar.setCustomView(R.layout.action_bar)
            supportActionBar.show()
        }
    }

    override fun hideActionBar() {
        val supportActionBar: ActionBar? = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.hide()
        }
    }

    fun loadFragment(id: Int, fragment: Fragment, tag:String) {
        try {
            // commitNow applies the replacement synchronously; anything it throws, such as an
            // IllegalStateException after state is saved, is only printed, so the caller cannot
            // tell whether the fragment was shown.
            supportFragmentManager.beginTransaction().replace(id, fragment,tag).commitNow()
        }
        catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun voiceBar(s:String){

    }

    // Applies the system's night mode, stores it in the session and restarts into the main screen
    override fun openMain() {
        // Masking keeps only the night bits: for example uiMode 0x21 masked with 0x30 gives 0x20,
        // which is UI_MODE_NIGHT_YES. If the resource chain yields null, no branch matches and
        // nothing happens.
        val nightModeFlags: Int? = resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES ->{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

                Log.e("MODE","UI_MODE_NIGHT_YES@")
                SessionManager.instance.save(true)
                startNewIntent(Intent(this, MainActivity::class.java))
                // Calling finish after starting MainActivity removes this screen from the back
                // stack.
                finish()
            }

            Configuration.UI_MODE_NIGHT_NO ->{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

                SessionManager.instance.save(false)
                startNewIntent(Intent(this, MainActivity::class.java))
                finish()
            }

            // Undefined mode leaves the night setting, session and current screen untouched.
            Configuration.UI_MODE_NIGHT_UNDEFINED ->{}
        }
    }
    override fun checkPermission(context: Context): Boolean {
        return if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // When the system wants a rationale shown, false is returned without a request;
            // context must be an Activity or this cast throws.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    context as Activity,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                false
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    42
                )
                // The user's answer arrives later through the activity's permission result
                // callback with request code 42, so this call still returns false.
                false
            }
        } else {
            true
        }
    }
    override fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) ==
                PackageManager.PERMISSION_GRANTED
    }
}
