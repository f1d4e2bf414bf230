package com.zalvetec.app.data

/** One line on a quote. */
data class QuoteItem(
    val id: Long = 0,
    val quoteId: Long = 0,
    val kind: ItemKind,
    val name: String,
    val qty: Double,
    val unitPrice: Double
) {
    /**
     * Unrounded Double: qty 1.5 at unitPrice 40.0 gives 60.0.
     */
    val amount get() = qty * unitPrice
}
