/*
 * Shared building blocks for the screens: a title row, full-width text fields, a text field with a
 * pick menu, label-and-amount rows and a status chip. The pick field keeps typing and picking
 * apart, handing typed text to onChange and a picked index to onPick, so callers map the index
 * into the same list they built the options from.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvetec.app.data.Quote

/** Title row of a screen: a back arrow when [onBack] is given, the title, then [actions]. */
@Composable
internal fun Header(title: String, onBack: (() -> Unit)? = null, actions: @Composable RowScope.() -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
        // The weight lets the title take the spare width and pushes the actions to the right end.
        Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
        actions()
    }
}

/**
 * Full width unless a modifier is passed; the quote editor passes weights to set two fields side
 * by side. The label text is also how the tests find a field.
 */
@Composable
internal fun Field(label: String, value: String, onChange: (String) -> Unit, modifier: Modifier = Modifier.fillMaxWidth()) {
    OutlinedTextField(value, onChange, modifier, label = { Text(label) })
}

/** A field whose arrow opens a menu of [options]; picking one hands its index to [onPick]. */
@Composable
internal fun PickField(label: String, value: String, onChange: (String) -> Unit, options: List<String>, onPick: (Int) -> Unit) {
    // Only whether the menu is open is kept here; the text itself belongs to the caller.
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), label = { Text(label) },
            trailingIcon = { IconButton(onClick = { open = true }) { Icon(Icons.Filled.ArrowDropDown, "Pick $label") } })
        DropdownMenu(open, { open = false }) {
            // The menu closes before onPick runs; an empty options list opens an empty menu.
            options.forEachIndexed { i, o -> DropdownMenuItem(text = { Text(o) }, onClick = { open = false; onPick(i) }) }
        }
    }
}

/** A label and an amount at the two ends of a row. */
@Composable
internal fun AmountRow(label: String, amount: String, bold: Boolean = false) {
    // null leaves the text's default weight.
    val weight = if (bold) FontWeight.Bold else null
    // The label's weight pushes the amount to the right end.
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, Modifier.weight(1f), fontWeight = weight)
        Text(amount, fontWeight = weight)
    }
}

/** A quote's status as a small tinted label. */
@Composable
internal fun StatusChip(status: String, modifier: Modifier = Modifier) {
    Surface(modifier, shape = MaterialTheme.shapes.small, color = MaterialTheme.colorScheme.secondaryContainer) {
        Text(status, Modifier.padding(horizontal = 8.dp, vertical = 4.dp), style = MaterialTheme.typography.labelMedium)
    }
}

@Composable
internal fun QuoteChipLabel(q: Quote) {
    Text("Open")
}
