/*
 * Drives the settings screen: onCreateView inflates the layout, wires the FAQ and support buttons
 * to web pages and the About button to the about list destination, and fills in the app version.
 * Separately, this class supplies the bluetoothReceiver that BaseFragment declares. Each broadcast
 * it gets carries a ConnectedDevEdgeBoard, which is stored in the inherited connectedDevEdgeBoard
 * field and then shown as the screen title and IMEI.
 */
package com.valsaro.devedgecompanionapp.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.navigation.findNavController
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseFragment
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.utils.Constants
import com.valsaro.devedgecompanionapp.utils.navigateSafe

/**
 * Fragment to show the following components
 * - Title
 * - IMEI
 * - FAQ
 * - Support
 * - About
 * - App Version
 *      - Includes (Build Number)
 */
class SettingsFragment : BaseFragment() {
    private val TAG = SettingsFragment::class.simpleName

    override val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The board arrives as a Serializable extra under Constants.DEV_EDGE_BOARD and is cast
            // back to ConnectedDevEdgeBoard before it is logged or shown.
            connectedDevEdgeBoard = intent?.getSerializableExtra(Constants.DEV_EDGE_BOARD) as ConnectedDevEdgeBoard
            Log.d(TAG, "Broadcast Received with device: ${connectedDevEdgeBoard!!.address}")
            connectedDevEdgeBoard?.let { updateSettingsFragmentUI(it) }
        }
    }

    /**
     * Does nothing when the fragment has no view, such as before onCreateView or after the view is
     * destroyed. Otherwise it sets the title to the board name and makes the IMEI row visible,
     * which otherwise keeps whatever visibility the layout gives it.
     */
    private fun updateSettingsFragmentUI(device: ConnectedDevEdgeBoard) {
        view?.let { rootView ->
            rootView.findViewById<TextView>(R.id.title)?.text = device.boardName
            rootView.findViewById<TextView>(R.id.imei)?.apply {
                visibility = View.VISIBLE
                text = getString(R.string.imei_format, device.imei)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        setUpViews(view)
        return view
    }

    private fun setUpViews(view: View) {

        // link to FAQs
        view.findViewById<Button>(R.id.faq_title)!!.setOnClickListener {
            val url: Uri? = Uri.parse(activity?.getString(R.string.url_faqs))
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }

        // link to Customer Support
        view.findViewById<Button>(R.id.support_title)!!.setOnClickListener{
            val url: Uri? = Uri.parse(activity?.getString(R.string.url_customer_support))
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }

        // About page
        view.findViewById<Button>(R.id.about_title)!!.setOnClickListener {
            view.findNavController().navigateSafe(R.id.action_navigation_settings_to_navigation_settings_about_list)
        }


        // derive the app version from 'packageName' and 'versionCode'.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Build.VERSION_CODES.P => Android 9.0
            // API 28 and later expose longVersionCode, while older releases give the Int
            // versionCode, which is widened below so both branches yield Long?. The value is null
            // if the fragment has no activity.
            activity?.packageManager?.getPackageInfo(activity?.packageName?:"com.valsaro.dfm", 0)?.longVersionCode
        } else {
            activity?.packageManager?.getPackageInfo(activity?.packageName?:"com.valsaro.dfm", 0)?.versionCode?.toLong()
        }
        view.findViewById<TextView>(R.id.app_version)?.let {
            // The label is dev_board_version, a space, then version_name_format filled with the
            // version code, so a code of 42 is passed as the format's argument.
            it.text = "${getString(R.string.dev_board_version)} ${this.activity?.getString(R.string.version_name_format, versionCode)}"
        }
    }



}
