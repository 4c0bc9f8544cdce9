/*
 * Shows found Bluetooth devices as a RecyclerView list of address and name pairs, and starts a
 * connection to a device when its row is tapped. updateIds replaces the whole list from a map of
 * address to name and redraws every row.
 */
package com.valsaro.devedgecompanionapp.home

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager

import java.util.ArrayList
import java.util.HashMap

import kotlin.Pair

/**
 * The passed list is kept as is, so updateIds clears and refills the caller's list object too.
 */
class DeviceListAdapter(
    private var deviceList: ArrayList<Pair<String, String>>,
    val context: Activity
) : RecyclerView.Adapter<DeviceListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_device_list, parent, false)


        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.deviceMacAddress.text =  deviceList[position].first
        holder.deviceNameTV.text = deviceList[position].second

        // The listener uses the position from this bind, so it looks up that row's address when
        // the row is tapped.
        holder.itemView.setOnClickListener{

            BluetoothConnectionManager.connectToDevice(deviceList[position].first, context)
        }
    }

    override fun getItemCount(): Int {
        return deviceList.size

    }

    /**
     * Rows follow HashMap iteration order, not discovery order; an empty map leaves an empty list.
     */
    public fun updateIds(foundDeviceIds:HashMap<String, String>){

        deviceList.clear()

        for (device in foundDeviceIds){

            deviceList.add(Pair(device.key, device.value))
        }

        // A full refresh is used because no per-item changes are worked out.
        notifyDataSetChanged()
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    {

        val deviceNameTV: TextView = view.findViewById(R.id.device_name)
        val deviceMacAddress: TextView = view.findViewById(R.id.device_mac_address)

    }
}
