/*
 * Keeps shop details, the currency code, default labor and tax rates, and a quote counter in a
 * private SharedPreferences file named "settings". Each property reads its key on access and
 * writes it with apply on assignment.
 */
package com.zalvetec.app.data

import android.content.Context

class Settings(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var shopName: String get() = prefs.getString("shopName", "") ?: ""; set(v) = prefs.edit().putString("shopName", v).apply()
    var shopPhone: String get() = prefs.getString("shopPhone", "") ?: ""; set(v) = prefs.edit().putString("shopPhone", v).apply()
    var shopEmail: String get() = prefs.getString("shopEmail", "") ?: ""; set(v) = prefs.edit().putString("shopEmail", v).apply()
    var shopAddress: String get() = prefs.getString("shopAddress", "") ?: ""; set(v) = prefs.edit().putString("shopAddress", v).apply()
    var currencyCode: String get() = prefs.getString("currencyCode", "USD") ?: "USD"; set(v) = prefs.edit().putString("currencyCode", v).apply()
    /**
     * Rates are stored as floats, so doubles lose precision on save. An unset labor rate reads as
     * 60.0 and an unset tax rate as 0.0.
     */
    var defaultLaborRate: Double get() = prefs.getFloat("laborRate", 60f).toDouble(); set(v) = prefs.edit().putFloat("laborRate", v.toFloat()).apply()
    var defaultTaxRate: Double get() = prefs.getFloat("taxRate", 0f).toDouble(); set(v) = prefs.edit().putFloat("taxRate", v.toFloat()).apply()

    fun nextQuoteNumber(): String {
        // The counter defaults to 1000 when unset, so the first call stores 1001 and returns
        // "Q-1001".
        val n = prefs.getInt("quoteCounter", 1000) + 1
        prefs.edit().putInt("quoteCounter", n).apply()
        return "Q-$n"
    }

    /**
     * Gives the number the next nextQuoteNumber call would return, without advancing the stored
     * counter.
     */
    fun peekQuoteNumber(): String = "Q-" + (prefs.getInt("quoteCounter", 1000) + 1)
}
