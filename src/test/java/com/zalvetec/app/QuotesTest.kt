/*
 * Checks the quote list and the settings screen against stored data. Settings written before start
 * shape how stored quotes are shown, and settings typed on screen are saved at once and prefill
 * new quotes.
 */
package com.zalvetec.app

import org.junit.Assert.assertEquals
import org.junit.Test

class QuotesTest : AppTestBase() {
    @Test
    fun quotesTabListsStoredQuoteInChosenCurrencyAndOpensIt() {
        // This is set before start so that the list formats amounts with the euro sign.
        settings.currencyCode = "EUR"
        storeQuote()
        start()
        shows("Jan Nowak"); shows("2015 Skoda Octavia"); shows("€209.00"); shows("Draft")
        tap("Jan Nowak")
        shows("Quote Q-1001")
    }

    @Test
    fun settingsAreStoredAsTypedAndUsedByNewQuotes() {
        start()
        tapIcon("Settings")
        type("Shop name", "Garage Zalve")
        tapIcon("Pick Currency")
        tap("PLN")
        type("Default labor rate", "abc")
        // Unparsable text stores 0, while the field keeps what was typed.
        assertEquals(0.0, settings.defaultLaborRate, 0.0)
        holds("Default labor rate", "abc")
        type("Default labor rate", "80")
        type("Default tax rate (%)", "23")
        assertEquals("Garage Zalve", settings.shopName)
        assertEquals("PLN", settings.currencyCode)
        assertEquals(80.0, settings.defaultLaborRate, 0.0)
        assertEquals(23.0, settings.defaultTaxRate, 0.0)
        tapIcon("Back")
        tap("New quote")
        holds("Tax rate (%)", "23")
        tap("Add labor")
        holds("Rate/hr", "80")
        // 80 at 23 % tax.
        shows("PLN98.40")
    }
}
