/*
 * Binds the app:isScrollable layout attribute on LockableNestedScrollView straight to
 * setScrollEnabled.
 */
package com.obvozo.hauler.databinding

import androidx.databinding.BindingAdapter
import com.obvozo.hauler.LockableNestedScrollView

@BindingAdapter("app:isScrollable")
fun LockableNestedScrollView.isScrollable(isScrollable: Boolean) {
    setScrollEnabled(isScrollable)
}
