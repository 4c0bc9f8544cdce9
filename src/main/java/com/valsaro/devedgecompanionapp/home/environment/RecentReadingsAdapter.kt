/*
 * Lists recent readings as pairs, showing the first value as the reading and the second as its
 * date. One EnvironmentType and Context are fixed for the adapter's lifetime. addItems swaps in a
 * whole new list and redraws every row.
 */
package com.valsaro.devedgecompanionapp.home.environment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.devedgecompanionapp.R
import kotlin.Pair

class RecentReadingsAdapter(
    private var readingList: List<Pair<String?, String?>>,
    private var unit: EnvironmentType, private var context: Context
) :
    RecyclerView.Adapter<RecentReadingsAdapter.ViewHolder>() {
    private val TAG = RecentReadingsAdapter::class.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_recent_reading, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reading measurementUnit throws if that lateinit property was never assigned on this enum
        // constant, so it must be set before any row binds.
        holder.bindUnit(readingList[position], unit.measurementUnit, context)
    }

    override fun getItemCount(): Int = readingList.size

    /**
     * Keeps the given list reference as is and calls notifyDataSetChanged, so every visible row is
     * rebound rather than diffed.
     */
    fun addItems(readingList: List<Pair<String?, String?>>) {
        this.readingList = readingList
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindUnit(item: Pair<String?, String?>, unit: String, context: Context) {
            itemView.tag = item
            // A null half of the pair is passed straight to setText, which leaves that TextView
            // empty.
            itemView.findViewById<TextView>(R.id.txt_value).text = item.first
            itemView.findViewById<TextView>(R.id.txt_date).text = item.second
        }
    }
}
