/*
 * Gives fragments a base that listens for device update, disconnect and GATT error broadcasts
 * through LocalBroadcastManager, but only while the fragment is resumed. The receivers are
 * registered in onResume and unregistered in onPause, so broadcasts sent while the fragment is
 * paused are not delivered to it. Subclasses override the update and disconnect receivers, which
 * do nothing here. The error receiver cannot be overridden and shows a toast.
 * connectedDevEdgeBoard starts as null and is left for subclasses to set.
 */
package com.valsaro.devedgecompanionapp.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.utils.Constants

open class BaseFragment : Fragment() {
    protected var connectedDevEdgeBoard: ConnectedDevEdgeBoard? = null

    /**
     * An override must return the same object each time, because registration and unregistration
     * are matched by instance.
     */
    protected open val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    protected open val bluetoothDisconnectReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    /**
     * This receiver is not open, so every subclass shows the same toast on a GATT error.
     */
    protected val bluetoothErrorReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Toast.makeText(context, "Gatt error, please try again", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        registerBLEReceiver()
    }

    override fun onPause() {
        super.onPause()
        deregisterBLEReceiver()
    }

    /**
     * If the fragment has no context, no receivers are registered. Each receiver gets its own
     * filter action.
     */
    private fun registerBLEReceiver() {
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).registerReceiver(
                bluetoothReceiver, IntentFilter(
                    Constants.DEV_EDGE_UPDATE_INTENT_FILTER
                )
            )

            LocalBroadcastManager.getInstance(context).registerReceiver(
                bluetoothDisconnectReceiver,
                IntentFilter(Constants.DEV_EDGE_DISCONNECT_INTENT_FILTER)
            )

            LocalBroadcastManager.getInstance(context).registerReceiver(
                bluetoothErrorReceiver,
                IntentFilter(Constants.DEV_EDGE_GATT_ERROR_FILTER)
            )
        }
    }
    /**
     * This must unregister the same three instances that registerBLEReceiver added.
     */
    private fun deregisterBLEReceiver() {
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).unregisterReceiver(bluetoothReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(bluetoothDisconnectReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(bluetoothErrorReceiver)
        }
    }
}
