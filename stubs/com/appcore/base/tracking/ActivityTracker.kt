// Stand-in for the maker's analytics tracker: screens are not reported anywhere.
package com.appcore.base.tracking

class ActivityTracker private constructor() {

    fun track(screen: Int) {}

    companion object {
        private val tracker = ActivityTracker()

        @JvmStatic
        fun getInstance() = tracker
    }
}
