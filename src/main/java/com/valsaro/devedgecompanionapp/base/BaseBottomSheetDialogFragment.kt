/*
 * Supplies a bottom sheet fragment base that opens at its content's height without a collapsed
 * stop, and offers closeDrawer to dismiss its dialog.
 */
package com.valsaro.devedgecompanionapp.base

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the dialog shows, the peek height is set to the view's current height, with
        // animation; skipCollapsed makes the sheet go from expanded straight to hidden.
        dialog?.setOnShowListener { dialogInterface ->
            (dialogInterface as? BottomSheetDialog)?.behavior?.let {
                it.setPeekHeight(view.height, true)
                it.skipCollapsed = true
            }
        }
    }

    fun closeDrawer(){
        // If the dialog is null or not a BottomSheetDialog, nothing happens.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.dismiss()
    }

}
