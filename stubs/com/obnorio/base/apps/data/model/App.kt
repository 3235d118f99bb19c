// Stand-in for the maker's sponsored-apps list: one app of the list.
package com.obnorio.base.apps.data.model

class App(val name: String = "", val packageName: String = "")
