/*
 * Binds app:onDragDismissedListener to HaulerView, wrapping the layout's Runnable in a lambda that
 * calls run.
 */
package com.obvozo.hauler.databinding

import androidx.databinding.BindingAdapter
import com.obvozo.hauler.HaulerView

@BindingAdapter("app:onDragDismissedListener")
fun HaulerView.setOnDragDismissedListener(listener: Runnable) {
    onDragDismissedListener = { listener.run() }
}
