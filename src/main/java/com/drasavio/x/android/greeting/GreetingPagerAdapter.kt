/*
 * Supplies three fixed welcome pages to a ViewPager, each inflated from one layout and filled with
 * a picture, title and description chosen by position. instantiateItem adds the inflated page to
 * the container itself and returns that same view as the page key, which isViewFromObject matches
 * by equality.
 */
package com.drasavio.x.android.greeting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.drasavio.R

class GreetingPagerAdapter : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        // attachToRoot is false because the view is added to the container explicitly below.
        val view = inflater.inflate(R.layout.greeting_page, container, false) as ViewGroup
        val greetingPagePic = view.findViewById<ImageView>(R.id.greetingPagePic)
        val greetingPageTitle = view.findViewById<TextView>(R.id.greetingPageTitle)
        val greetingPageDescription = view.findViewById<TextView>(R.id.greetingPageDescription)

        container.addView(view)

        // Positions 0 to 2 map to pages 1 to 3; any other position, for example 5, falls back to
        // page 1's content.
        when (position) {
            0 -> {
                greetingPagePic.setImageResource(R.drawable.pic_greeting_page_1)
                greetingPageTitle.text = container.context.getString(R.string.greeting_page_1_title)
                greetingPageDescription.text = container.context.getString(R.string.greeting_page_1_description)
            }
            1 -> {
                greetingPagePic.setImageResource(R.drawable.pic_greeting_page_2)
                greetingPageTitle.text = container.context.getString(R.string.greeting_page_2_title)
                greetingPageDescription.text = container.context.getString(R.string.greeting_page_2_description)
            }
            2 -> {
                greetingPagePic.setImageResource(R.drawable.pic_greeting_page_3)
                greetingPageTitle.text = container.context.getString(R.string.greeting_page_3_title)
                greetingPageDescription.text = container.context.getString(R.string.greeting_page_3_description)
            }
            else -> {
                greetingPagePic.setImageResource(R.drawable.pic_greeting_page_1)
                greetingPageTitle.text = container.context.getString(R.string.greeting_page_1_title)
                greetingPageDescription.text = container.context.getString(R.string.greeting_page_1_description)
            }
        }

        // Returning the page view itself is what lets isViewFromObject compare the key against the
        // view directly.
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    /**
     * Return the number of views available.
     */
    override fun getCount(): Int {
        // Fixed at three, matching the three numbered cases of the when in instantiateItem.
        return 3
    }
}
