/*
 * Formats money amounts and quantities for display, using US-locale formatting with an ISO
 * currency code and falling back when that code is unknown.
 */
package com.zalvetec.app.data

import java.text.NumberFormat
import java.util.Locale

object Money {
    val currencies = listOf(
        "USD","EUR","GBP","CNY","JPY","AUD","CAD","INR","BRL","MXN",
        "KRW","THB","VND","IDR","PHP","SGD","HKD","AED","ZAR","PLN"
    )

    /**
     * An unknown code makes getInstance throw, so a dollar sign is returned.
     */
    fun symbol(code: String): String = try {
        java.util.Currency.getInstance(code).getSymbol(Locale.US)
    } catch (e: Exception) { "$" }

    fun fmt(amount: Double, code: String): String {
        val nf = NumberFormat.getCurrencyInstance(Locale.US)
        // If the code is unknown, the formatter keeps its default US currency.
        try { nf.currency = java.util.Currency.getInstance(code) } catch (e: Exception) {}
        return nf.format(amount)
    }

    /**
     * Whole amounts drop decimals: with a US-style default locale, 1500.0 gives 1,500 while 12.5
     * gives 12.50.
     */
    fun num(amount: Double): String =
        if (amount == amount.toLong().toDouble())
            String.format("%,d", amount.toLong())
        else
            String.format("%,.2f", amount)

    /**
     * Drops .0 from whole quantities, so 2.0 shows as 2 and 1.5 stays 1.5.
     */
    fun qty(q: Double): String =
        if (q == q.toLong().toDouble()) q.toLong().toString() else q.toString()
}
