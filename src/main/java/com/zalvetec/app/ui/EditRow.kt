package com.zalvetec.app.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zalvetec.app.data.ItemKind

/** Обёртка над строкой сметы с «живыми» полями — для реактивных расчётов в UI. */
class EditRow(val kind: ItemKind, name: String, qty: String, price: String) {
    var name by mutableStateOf(name)
    var qty by mutableStateOf(qty)
    var price by mutableStateOf(price)
    /**
     * Blank or unparsable text counts as 0.0, so qty "2" with price "1,5" gives 0.0.
     */
    val amount get() = (qty.toDoubleOrNull() ?: 0.0) * (price.toDoubleOrNull() ?: 0.0)
}
