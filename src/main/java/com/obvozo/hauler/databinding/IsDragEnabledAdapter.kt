/*
 * Binds the app:isDragEnabled layout attribute on HaulerView to setDragEnabled.
 */
package com.obvozo.hauler.databinding

import androidx.databinding.BindingAdapter
import com.obvozo.hauler.HaulerView

@BindingAdapter("app:isDragEnabled")
fun HaulerView.isDragEnabled(isDragEnabled: Boolean) {
    setDragEnabled(isDragEnabled)
}
