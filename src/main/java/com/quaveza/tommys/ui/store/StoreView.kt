/*
 * Marker interface adding nothing to BaseView; it types StoreViewModel's listener.
 */
package com.quaveza.tommys.ui.store

import com.quaveza.tommys.ui.base.BaseView

interface StoreView: BaseView {

}
