/*
 * Screen that hosts the login fragment and, on creation, asks for the permissions the app needs.
 * It requests the camera and, on enterprise devices, external storage write access in a single
 * request.
 */
package com.ixrovio.library.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixrovio.library.R
import com.ixrovio.library.common.helpers.DeviceHelper
import com.ixrovio.library.fragments.LoginFragment

class AuthenticateActivity : UniverseActivity() {
    private var _loginFragment: LoginFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authenticate)

        // A recreated activity gets its fragment back from the fragment manager, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            var fragment = _loginFragment
            if (fragment == null) {
                fragment = LoginFragment.newInstance()
            }

            _loginFragment = fragment
            supportFragmentManager.beginTransaction().add(R.id.activity_authenticate, fragment, LoginFragment.TAG).commit()
        }

        // Grab any necessary permissions.
        val permissionIds = ArrayList<String>()
        // Camera is added whenever no rationale is needed, which is the case both before the first
        // ask and after a permanent denial; current grant status is not checked.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            permissionIds.add(Manifest.permission.CAMERA)
        }

        // Storage is asked for only on enterprise devices and only when not already granted.
        if (DeviceHelper.isEnterprise() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionIds.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (!permissionIds.isEmpty()) {
            // All collected permissions go in one system prompt under request code 3.
            ActivityCompat.requestPermissions(this, permissionIds.toTypedArray<String>(), HANDLE_STORAGE_PERM)
        }
    }

    companion object {
        private const val HANDLE_STORAGE_PERM = 3
    }
}
