/*
 * Checks, requests and explains the runtime permissions that Bluetooth use needs, and the answer
 * depends on the Android version. Up to API 30 only fine location is involved, while from API 31
 * the Bluetooth scan and connect permissions are needed. isPermissionsNeeded reports whether any
 * is missing. requestBluetoothPermissions starts the system prompt through a launcher the caller
 * has registered. The dialog explains the reason and links to the app's settings page.
 */
package com.valsaro.devedgecompanionapp.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.valsaro.devedgecompanionapp.R

object PermissionsUtil {

    fun isPermissionsNeeded(activity: Activity) : Boolean {
        // Returns true when a required permission is not granted, and on API 31 and above one
        // missing permission is enough.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            !checkPermission(context = activity, Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            checkPermission(context = activity, Manifest.permission.BLUETOOTH_CONNECT).not() ||
            checkPermission(context = activity, Manifest.permission.BLUETOOTH_SCAN).not()
        }
    }

    fun checkPermission(context: Activity, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun requestBluetoothPermissions(
        launcher: ActivityResultLauncher<Array<String>>
    ) {
        // The S check here and the R check above split at the same point, because S is the version
        // after R, so both methods deal with the same permission set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            launcher.launch(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        } else {
            launcher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        }
    }

    fun showDialogWithReasonForBluetoothPermissions(activity: Activity?) {
        activity?.let {
            val builder = AlertDialog.Builder(it)

            val message: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                activity.getString(R.string.bluetooth_permissions_reason_sdk_12_plus)
            } else {
                activity.getString(R.string.bluetooth_permissions_reason_sdk_prior_to_12)
            }
            builder.setTitle(R.string.bluetooth_permissions_required)
            builder.setMessage(message)

            // Opens this app's details page in system settings, where the user can grant
            // permissions refused earlier, and the package: URI selects that page.
            val positiveButtonClick = { dialog: DialogInterface, which: Int ->
                val uri = Uri.parse("package:" + it.packageName)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = uri
                }
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
            }

            val negativeButtonClick = { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }

            builder.setPositiveButton(R.string.app_settings, positiveButtonClick)
            builder.setNegativeButton(R.string.dismiss, negativeButtonClick)

            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

}
