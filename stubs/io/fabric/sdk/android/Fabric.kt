// Stand-in for the crash reporting host: it only holds the kits it is given.
package io.fabric.sdk.android

import android.content.Context

class Fabric private constructor(val kits: List<Any>) {

    class Builder(private val context: Context) {
        private val kits = ArrayList<Any>()

        fun kits(vararg kits: Any): Builder {
            this.kits.addAll(kits)
            return this
        }

        fun build() = Fabric(kits)
    }

    companion object {
        @JvmStatic
        fun with(fabric: Fabric): Fabric = fabric
    }
}
