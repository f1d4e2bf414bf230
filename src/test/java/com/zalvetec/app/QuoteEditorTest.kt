/*
 * Drives the quote editor through the screen with the shared helpers, then checks what the
 * repository and settings hold. One test builds a new quote; the other edits a stored one in
 * place.
 */
package com.zalvetec.app

import com.zalvetec.app.data.Customer
import org.junit.Assert.assertEquals
import org.junit.Test

class QuoteEditorTest : AppTestBase() {
    @Test
    fun newQuoteIsStoredWithNextNumberLinesInOrderAndTotal() {
        val customerId = repo.saveCustomer(Customer(name = "Anna Kowal", phone = "555"))
        start()
        // Leaving a new quote unsaved takes no number.
        tap("New quote")
        shows("New quote Q-1001")
        tapIcon("Back")
        tap("New quote")
        tapIcon("Pick Customer")
        tap("Anna Kowal")
        type("Tax rate (%)", "10")
        tap("Add part")
        type("Part", "Brake pads"); type("Qty", "2"); type("Unit price", "50")
        tap("Add labor")
        type("Work", "Fitting"); type("Hours", "1.5")
        // Parts are 2 × 50 = 100 at 10 % tax, so $209.00 leaves 90 for 1.5 hours of labor, which
        // means the editor must have filled in a rate of 60.
        shows("$209.00")
        tap("Save")
        shows("Quote Q-1001")
        val q = repo.getQuotes().single()
        assertEquals("Q-1001", q.number)
        assertEquals(customerId, q.customerId)
        assertEquals("555", q.customerPhone)
        assertEquals(listOf("Brake pads", "Fitting"), q.items.map { it.name })
        assertEquals(209.0, q.total, 1e-9)
        // Q-1002 shows that the save used exactly one number and the abandoned draft used none.
        assertEquals("Q-1002", settings.peekQuoteNumber())
    }

    @Test
    fun editKeepsIdNumberAndOrderAndUnparsablePriceSavesAsZero() {
        val id = storeQuote()
        start()
        tap("Jan Nowak")
        tapIcon("Edit")
        shows("Edit quote Q-1001")
        type("Unit price", "70")
        type("Rate/hr", "abc")
        tap("Save")
        // Parts 2 × 70 at 10 % tax; the labor line counts as 0.
        shows("$154.00")
        val q = repo.getQuotes().single()
        // The same id and a single stored quote mean Save updated the quote rather than adding a
        // new one.
        assertEquals(id, q.id)
        assertEquals("Q-1001", q.number)
        assertEquals(listOf("Brake pads", "Fitting"), q.items.map { it.name })
        assertEquals(listOf(70.0, 0.0), q.items.map { it.unitPrice })
    }
}
