/*
 * Runs the app as a single activity with a Compose UI that navigates using a hand-kept stack of
 * Screen values. MainActivity builds one AppState from Repo and Settings, reloads it once, and
 * passes it to AppRoot, so every screen shares that same state. AppRoot draws only the top of the
 * stack. Screens ask to move through callbacks that push, pop, replace the top entry, or reset the
 * stack to a tab. The bottom bar appears only on the two tab roots.
 */
package com.zalvetec.app

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.zalvetec.app.data.Repo
import com.zalvetec.app.data.Settings
import com.zalvetec.app.ui.AutoRepairTheme
import com.zalvetec.app.ui.CustomerDetailScreen
import com.zalvetec.app.ui.CustomerEditorScreen
import com.zalvetec.app.ui.CustomersScreen
import com.zalvetec.app.ui.QuoteDetailScreen
import com.zalvetec.app.ui.QuoteEditorScreen
import com.zalvetec.app.ui.QuotesScreen
import com.zalvetec.app.ui.SettingsScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // reload() runs before setContent so the first composition already sees loaded data; the
        // state is rebuilt each time onCreate runs.
        val state = AppState(Repo(this), Settings(this)).apply { reload() }
        setContent { AutoRepairTheme { AppRoot(state) } }
    }
}

/**
 * Shows a short-duration toast from any Context.
 */
fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

@Composable
fun AppRoot(state: AppState) {
    // Simple backstack
    val stack = remember { mutableStateListOf<Screen>(Screen.Quotes) }
    // The stack is never empty, so last() cannot throw: it starts with Quotes, pop keeps at least
    // one entry, and goTab clears and then adds.
    val current = stack.last()
    fun push(s: Screen) { stack.add(s) }
    // Pop stops at one entry, so the root screen always stays on the stack.
    fun pop() { if (stack.size > 1) stack.removeAt(stack.lastIndex) }
    // Swaps the top without growing the stack: saving a new quote turns [Quotes, QuoteNew] into
    // [Quotes, QuoteDetail(id)], so back returns to the list instead of the editor.
    fun replaceTop(s: Screen) { stack[stack.lastIndex] = s }
    // Tab switches drop all history, leaving exactly one entry.
    fun goTab(s: Screen) { stack.clear(); stack.add(s) }

    // Enabled only when there is something to pop; at the root, back falls through to the default
    // handling.
    BackHandler(enabled = stack.size > 1) { pop() }

    // Hides the bar on detail, editor and settings screens, so the user leaves them by back or
    // their own callbacks.
    val showBar = current is Screen.Quotes || current is Screen.Customers

    Scaffold(
        bottomBar = {
            if (showBar) {
                NavigationBar {
                    NavigationBarItem(selected = current is Screen.Quotes,
                        onClick = { goTab(Screen.Quotes) },
                        icon = { Icon(Icons.Filled.Receipt, null) }, label = { Text("Znaleziska") })
                    NavigationBarItem(selected = current is Screen.Customers,
                        onClick = { goTab(Screen.Customers) },
                        icon = { Icon(Icons.Filled.People, null) }, label = { Text("Klienci") })
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding)) {
            // Each branch reads ids from current, the top entry. Existing-item editors pop on
            // save, returning to the screen that opened them.
            when (current) {
                is Screen.Quotes -> QuotesScreen(state,
                    onOpen = { push(Screen.QuoteDetail(it)) },
                    onNew = { push(Screen.QuoteNew()) },
                    onSettings = { push(Screen.SettingsScr) })
                is Screen.Customers -> CustomersScreen(state,
                    onOpen = { push(Screen.CustomerDetail(it)) },
                    onNew = { push(Screen.CustomerNew) })
                is Screen.SettingsScr -> SettingsScreen(state, onBack = { pop() })

                is Screen.QuoteNew -> QuoteEditorScreen(state, quoteId = null, presetCustomer = current.customerId,
                    onSaved = { replaceTop(Screen.QuoteDetail(it)) },
                    onBack = { pop() })
                is Screen.QuoteEdit -> QuoteEditorScreen(state, quoteId = current.id, presetCustomer = 0,
                    onSaved = { pop() }, onBack = { pop() })
                is Screen.QuoteDetail -> QuoteDetailScreen(state, current.id,
                    onOpenEdit = { push(Screen.QuoteEdit(current.id)) },
                    onReopen = { replaceTop(Screen.QuoteDetail(it)) },
                    onBack = { pop() },
                    onDeleted = { pop() })

                is Screen.CustomerNew -> CustomerEditorScreen(state, customerId = null, onBack = { pop() }, onSaved = { pop() })
                is Screen.CustomerEdit -> CustomerEditorScreen(state, customerId = current.id, onBack = { pop() }, onSaved = { pop() })
                is Screen.CustomerDetail -> CustomerDetailScreen(state, current.id,
                    onEdit = { push(Screen.CustomerEdit(current.id)) },
                    onNewQuote = { push(Screen.QuoteNew(customerId = current.id)) },
                    onOpenQuote = { push(Screen.QuoteDetail(it)) },
                    onDeleted = { pop() }, onBack = { pop() })
            }
        }
    }
}
