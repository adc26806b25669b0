/*
 * Extends BaseView with setRecycler, which MenuFragment implements to attach its adapters.
 */
package com.quaveza.tommys.ui.menu

import com.quaveza.tommys.ui.base.BaseView

interface MenuFragmentView : BaseView {

    fun setRecycler()
}
