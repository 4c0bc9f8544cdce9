/*
 * Shows the About list screen: it inflates its layout, makes the back arrow return up the
 * navigation graph, and makes each of four buttons open a web page whose address comes from a
 * string resource, by handing an ACTION_VIEW intent to whatever app on the device handles that
 * link.
 */
package com.valsaro.devedgecompanionapp.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.valsaro.devedgecompanionapp.R

class SettingsAboutListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_settings_about_list, container, false)
        setUpViews(view)
        return view
    }

    private fun setUpViews(view: View) {

        // navigateUp pops back to the destination that opened this screen instead of pushing a new
        // one.
        view.findViewById<ImageView>(R.id.img_back).setOnClickListener { view.findNavController().navigateUp() }

        // link to Terms and Conditions
        view.findViewById<Button>(R.id.conditions_title)!!.setOnClickListener {
            // The address is read from resources on each click rather than at setup, and the same
            // pattern repeats for the other three buttons below.
            val url: Uri? = Uri.parse(activity?.getString(R.string.url_terms_and_conditions))
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }

        // link to Privacy Notice
        view.findViewById<Button>(R.id.privacy_notice_title)!!.setOnClickListener {
            val url: Uri? = Uri.parse(activity?.getString(R.string.url_privacy_notice))
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }

        // link to Privacy Center
        view.findViewById<Button>(R.id.privacy_center_title)!!.setOnClickListener {
            val url: Uri? = Uri.parse(activity?.getString(R.string.url_privacy_center))
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }

        // link to Do Not Share My Personal Information
        view.findViewById<Button>(R.id.do_not_share_title)!!.setOnClickListener {
            val url: Uri? = Uri.parse(activity?.getString(R.string.url_privacy_do_not_share))
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }

    }

}
