// Stand-in for the maker's ad library (no ad network here): the listener of an ad's events.
package com.appkit.core.ads.listener

open class AdListener {
    open fun onAdClosed() {}
}
