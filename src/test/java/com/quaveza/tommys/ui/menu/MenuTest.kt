/*
 * Launches MainActivity, whose first tab is the menu, and checks that four RecyclerViews each show
 * one TextView per entry of the matching BaseVM list, in order: 16 menu items, 3 chili-to-go, 4
 * drinks and 4 breakfast.
 */
package com.quaveza.tommys.ui.menu

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaveza.tommys.R
import com.quaveza.tommys.ui.base.BaseVM
import com.quaveza.tommys.ui.main.launchMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @Test
    fun fourListsShowEveryEntry() {
        val main = launchMain()
        val vm = BaseVM(main, main)
        val lists = mapOf(
            R.id.rvMenu to vm.getMenu(), R.id.rvChiliToGo to vm.getchilitogo(),
            R.id.rvDrinks to vm.getsoftDrink(), R.id.rvBreakfast to vm.getBreakfast()
        )
        assertEquals(listOf(16, 3, 4, 4), lists.values.map { it.size })
        lists.forEach { (id, entries) ->
            val rv = main.findViewById<RecyclerView>(id)
            // Rows are read from child views, so every entry must be laid out on screen for the
            // lists to match.
            assertEquals(entries, (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() })
        }
    }
}
