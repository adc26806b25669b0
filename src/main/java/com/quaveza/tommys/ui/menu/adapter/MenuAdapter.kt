/*
 * A generic RecyclerView adapter that shows each item of a list as a single line of text. Each new
 * row inflates the calories-item layout through data binding and is wrapped in a holder. Binding a
 * row writes the item's toString into tvMenuCalories.
 */
package com.quaveza.tommys.ui.menu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.MenuCaloriesItemBinding

/**
 * T has no bound, because the adapter only ever calls toString on the items. The row count is the
 * list's size, so an empty list shows no rows.
 */
class MenuAdapter<T>(
    var context: Context,
    val item: List<T>
) :
    RecyclerView.Adapter<MenuAdapter.MyMenuViewHolder>() {

    fun get(): List<T> = item

    lateinit var binding: MenuCaloriesItemBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyMenuViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        binding = DataBindingUtil.inflate(inflater, R.layout.menu_calories_item, parent, false)
        return MyMenuViewHolder(binding)
    }

    override fun getItemCount(): Int {

        return item.size
    }

    /**
     * Reads the holder's own binding rather than the shared field, so recycled rows update the
     * right views. For example, position 2 shows item[2].toString().
     */
    override fun onBindViewHolder(holder: MyMenuViewHolder, position: Int) {
        holder.binding.tvMenuCalories.setText(item[position].toString())
        // Giving the content description the same string lets accessibility services read the row
        // exactly as it is displayed.
        holder.binding.tvMenuCalories.contentDescription = item[position].toString()
    }

    class MyMenuViewHolder(var binding: MenuCaloriesItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
