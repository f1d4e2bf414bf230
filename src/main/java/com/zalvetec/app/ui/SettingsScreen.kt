/*
 * Edits the shop settings: each field writes straight into state.settings on every change, with no
 * Save step. Text fields keep their own typed text, the currency can only be chosen from
 * Money.currencies, and the tax rate goes through TaxRateChanged together with its text state.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState
import com.zalvetec.app.data.Money

/** Every change is stored in Settings as it is typed or picked. */
@Composable
fun SettingsScreen(state: AppState, onBack: () -> Unit) {
    val st = state.settings
    var currency by remember { mutableStateOf(st.currencyCode) }
    val taxRate = remember { mutableStateOf(Money.qty(st.defaultTaxRate)) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
        Header("Settings", onBack)
        SettingField("Shop name", st.shopName) { st.shopName = it }
        SettingField("Shop phone", st.shopPhone) { st.shopPhone = it }
        SettingField("Shop email", st.shopEmail) { st.shopEmail = it }
        SettingField("Shop address", st.shopAddress) { st.shopAddress = it }
        // An empty onChange ignores typing, so only a pick changes the currency; the currency
        // state mirrors that pick for display.
        PickField("Currency", currency, {}, Money.currencies) { currency = Money.currencies[it]; st.currencyCode = currency }
        // Like the tax rate, text that is not a number is stored as 0.
        SettingField("Default labor rate", Money.qty(st.defaultLaborRate)) { st.defaultLaborRate = it.toDoubleOrNull() ?: 0.0 }
        Field("Default tax rate (%)", taxRate.value, TaxRateChanged(st, taxRate))
    }
}

/** A field that keeps its text as typed and hands each change to [store]. */
@Composable
private fun SettingField(label: String, initial: String, store: (String) -> Unit) {
    // Seeded once from initial and never read back from the store, so a labor rate typed as text
    // that is not a number stays visible while 0 is stored.
    var text by remember { mutableStateOf(initial) }
    Field(label, text, { text = it; store(it) })
}
