/*
 * A BaseVM subclass that takes a MenuFragmentView listener and adds no members of its own.
 */
package com.quaveza.tommys.ui.menu

import android.content.Context

import com.quaveza.tommys.ui.base.BaseVM

class MenuViewModel(context: Context, listener: MenuFragmentView) : BaseVM(context, listener) {

}
