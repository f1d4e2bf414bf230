package com.zalvetec.app.ui

import androidx.compose.runtime.MutableState
import com.zalvetec.app.data.Settings

internal class TaxRateChanged(
    private val settings: Settings,
    private val taxRate: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // The field keeps the typed text as entered, even when it does not parse.
        taxRate.value = it
        // Text that is not a number is stored as a zero rate
        settings.defaultTaxRate = it.toDoubleOrNull() ?: 0.0
    }
}
