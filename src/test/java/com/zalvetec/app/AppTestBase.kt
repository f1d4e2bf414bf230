/*
 * Test scaffolding: a compose rule with no activity of its own, the app's Repo and Settings on the
 * application context, and short helpers that find one node by its text or content description and
 * act on it. Each helper fails when no node, or more than one, matches. storeQuote takes the next
 * quote number, so the first quote a test stores is Q-1001, which the tests expect.
 */
package com.zalvetec.app

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalvetec.app.data.ItemKind
import com.zalvetec.app.data.Quote
import com.zalvetec.app.data.QuoteItem
import com.zalvetec.app.data.Repo
import com.zalvetec.app.data.Settings
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the real MainActivity over data the test stored first, and taps through it by text. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * Empty because ActivityScenario launches the activity in start; the rule only finds and
     * drives its nodes.
     */
    @get:Rule val rule = createEmptyComposeRule()
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Built on the application context, so data saved here is what the launched app reads.
     */
    val repo = Repo(context)
    val settings = Settings(context)
    lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * Call this after storing data, since the screens read it when first composed.
     */
    fun start() { scenario = ActivityScenario.launch(MainActivity::class.java) }
    /**
     * Runs the node's click action directly rather than sending a touch.
     */
    fun tap(text: String) = rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    fun tapIcon(description: String) = rule.onNodeWithContentDescription(description).performSemanticsAction(SemanticsActions.OnClick)
    /**
     * Replaces the whole text of the field whose label matches.
     */
    fun type(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)
    fun holds(label: String, text: String) = rule.onNodeWithText(label).assert(hasText(text))
    fun shows(text: String) = rule.onNodeWithText(text).assertExists()
    fun back() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** Parts 2 × 50 and labor 1.5 h × 60 at 10 % tax: subtotal 190, tax 19, total 209. */
    fun storeQuote(customerId: Long = 0) = repo.saveQuote(Quote(number = settings.nextQuoteNumber(),
        customerId = customerId, customerName = "Jan Nowak", vehicleText = "2015 Skoda Octavia",
        date = 1_700_000_000_000, taxRate = 10.0, items = listOf(
            QuoteItem(kind = ItemKind.PART, name = "Brake pads", qty = 2.0, unitPrice = 50.0),
            QuoteItem(kind = ItemKind.LABOR, name = "Fitting", qty = 1.5, unitPrice = 60.0))))
}
