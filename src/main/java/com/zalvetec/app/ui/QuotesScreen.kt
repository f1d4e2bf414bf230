/*
 * Lists quotes under a header with a settings button and a New quote button; QuoteListContent
 * builds the rows from state, opening one through onOpen and formatting amounts in the current
 * currency code.
 */
package com.zalvetec.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalvetec.app.AppState

@Composable
fun QuotesScreen(state: AppState, onOpen: (Long) -> Unit, onNew: () -> Unit, onSettings: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Header("Quotes") {
            IconButton(onClick = onSettings) { Icon(Icons.Filled.Settings, "Settings") }
            Button(onClick = onNew) { Text("New quote") }
        }
        // The currency code is read at each composition and passed in, so a change in Settings
        // shows once this screen is composed again.
        LazyColumn(content = QuoteListContent(state, onOpen, state.settings.currencyCode))
    }
}
