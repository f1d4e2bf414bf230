package com.zalvetec.app.ui

/** Default content type: every item maps to null. */
internal object NullContentTypeLambda : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
