package com.zalvetec.app.ui

import androidx.compose.runtime.MutableState
import com.zalvetec.app.data.Settings

internal class TaxRateChanged(
    private val settings: Settings,
    private val taxRate: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The field keeps the typed text as entered, even when it does not parse.
        taxRate.value = value
        // Text that is not a number is stored as a zero rate
        settings.defaultTaxRate = value.toDoubleOrNull() ?: 0.0
    }
}
