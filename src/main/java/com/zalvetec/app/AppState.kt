/*
 * Keeps Compose-observable snapshots of quotes and customers from the repository; reload replaces
 * both lists together.
 */
package com.zalvetec.app

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.zalvetec.app.data.Customer
import com.zalvetec.app.data.Quote
import com.zalvetec.app.data.Repo
import com.zalvetec.app.data.Settings

/** Holds loaded quotes and customers, plus a tick bumped on each reload. */
class AppState(val repo: Repo, val settings: Settings) {
    var quotes: List<Quote> by mutableStateOf(emptyList()); private set
    var customers: List<Customer> by mutableStateOf(emptyList()); private set
    var tick: Int by mutableStateOf(0); private set

    fun reload() {
        quotes = repo.getQuotes()
        customers = repo.getCustomers()
        // Bumping tick after both lists are replaced gives observers a changing value even when
        // the new lists equal the old ones.
        tick++
    }
}
