package com.obnorio.birthdaywishesintamil.share

object ShareTargets {
    /** Package names of the apps the saved picture can be sent to directly. */
    object Packages {
        fun whatsapp() = "com.whatsapp"
        fun facebook() = "com.facebook.katana"
        fun facebookLite() = "com.facebook.lite"
    }
}
