package io.aida.plato.components.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import common.PageFragment
import models.PageList

/** The home pages, one fragment each, with their titles. */
class ViewPagerAdapter(private val manager: FragmentManager, private val pages: PageList) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    fun fragments(): List<Fragment> = fragments

    fun getFragment(position: Int) = fragments[position] as PageFragment

    fun isReady() = fragments.isNotEmpty()

    /** Drops the pages, and their fragments from the manager, so that new ones take their places. */
    fun clear() {
        manager.beginTransaction().apply { fragments.filter { it.isAdded }.forEach { remove(it) } }
            .commitNowAllowingStateLoss()
        fragments.clear()
        titles.clear()
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
