/*
 * Builds the menu screen. It inflates the data-bound layout and attaches a BaseVM that gets this
 * fragment as its listener. It then fills four RecyclerViews, each with a MenuAdapter over one
 * list returned by the view model's getters.
 */
package com.quaveza.tommys.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.quaveza.tommys.R
import com.quaveza.tommys.databinding.MenuFragmentBinding
import com.quaveza.tommys.ui.base.BaseFragment
import com.quaveza.tommys.ui.base.BaseVM
import com.quaveza.tommys.ui.menu.adapter.MenuAdapter

class MenuFragment : BaseFragment(), MenuFragmentView {

    private lateinit var binding: MenuFragmentBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.menu_fragment, container, false)

        // The inherited vm must be assigned before setRecycler runs, because setRecycler
        // dereferences it with !!. context!! throws if the fragment is not attached.
        vm = BaseVM(context!!, this)

        binding.viewModel = vm

        setRecycler()
        return binding.root
    }

    /**
     * Each call fetches all four lists again and builds new adapters, which replace any adapters
     * set earlier.
     */
    override fun setRecycler() {

        binding.rvMenu.adapter = MenuAdapter(context!!, vm!!.getMenu())

        binding.rvChiliToGo.adapter = MenuAdapter(context!!, vm!!.getchilitogo())

        binding.rvDrinks.adapter = MenuAdapter(context!!, vm!!.getsoftDrink())

        binding.rvBreakfast.adapter = MenuAdapter(context!!, vm!!.getBreakfast())
    }

    companion object {
        fun newInstance() = MenuFragment()
    }
}
