/*
 * Adapts a list of debug entries to rows that show a date-time stamp and a "title : log" line
 * colored in two parts. setDebugList replaces the whole list with a copy, and addItem appends a
 * single entry. Both redraw every row.
 */
package com.valsaro.devedgecompanionapp.debug

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.devedgecompanionapp.R
import java.text.DateFormat

class DebugListAdapter : RecyclerView.Adapter<DebugListAdapter.ViewHolder>() {

    private var debugLists: MutableList<DebugItem> = mutableListOf()

    fun setDebugList(list: List<DebugItem>) {
        // Copying into a new mutable list means addItem never changes the caller's list.
        debugLists = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_debug_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.timestamp.text =
            DateFormat.getDateTimeInstance().format(debugLists[position].timestamp)

        // The title must not be null, because the span below reads its length with !!.
        val spannableString = SpannableString("${debugLists[position].title} : ${debugLists[position].log}")

        // Colors the title. For the title "Scan", the span covers indices 0 to 4, ending before "
        // : ".
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(holder.timestamp.context, R.color.color_debug_key)),
            0,
            debugLists[position].title!!.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // indexOf finds the first match, so for "Scan : ok" this span starts at 7. If the log text
        // also occurs inside the title, the span starts there instead.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(holder.timestamp.context, R.color.color_debug_time)),
            spannableString.indexOf(debugLists[position].log),
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        holder.value.text = spannableString
    }

    override fun getItemCount(): Int = debugLists.size

    fun addItem(singleItem: DebugItem) {
        debugLists.add(singleItem)
        // notifyDataSetChanged redraws every row, even though only one row was added.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timestamp = itemView.findViewById<TextView>(R.id.txt_time)
        val value = itemView.findViewById<TextView>(R.id.txt_value)
    }
}
