/*
 * Holds a quote's header fields and line items, recomputing part and labor sums, tax and total
 * from the items on every read.
 */
package com.zalvetec.app.data

/** Quote with its line items and computed totals. */
data class Quote(
    val id: Long = 0,
    val number: String,
    val customerId: Long = 0,
    val customerName: String,
    val customerPhone: String = "",
    val vehicleText: String = "",
    val date: Long,
    val status: String = "Draft",
    val taxRate: Double = 0.0,      // percent
    val notes: String = "",
    val items: List<QuoteItem> = emptyList()
) {
    val parts get() = items.filter { it.kind == ItemKind.PART }
    val labor get() = items.filter { it.kind == ItemKind.LABOR }
    val partsTotal get() = parts.sumOf { it.amount }
    val laborTotal get() = labor.sumOf { it.amount }
    /**
     * Only PART and LABOR items count, and an empty list gives 0.0.
     */
    val subtotal get() = partsTotal + laborTotal
    /**
     * taxRate is a percent, so a subtotal of 200.0 at 8.5 gives a tax of 17.0.
     */
    val tax get() = subtotal * taxRate / 100.0
    val total get() = subtotal + tax
}
