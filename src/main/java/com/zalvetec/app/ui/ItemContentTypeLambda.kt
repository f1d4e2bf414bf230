package com.zalvetec.app.ui

/** Maps an item index to the content type of the item at that index. */
internal class ItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? { override fun invoke(i: Int): Any? = contentType(items[i]) }
