/*
 * Starts the app, checks the tab bar, saves a picture of the first screen and walks through tab
 * and back navigation.
 */
package com.zalvetec.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.Test

class StartTest : AppTestBase() {
    /** Also what the README's start command runs: it saves the first screen to target/screen.png. */
    @Test
    fun startsOnQuotesTabSwitchesTabsAndBackPops() {
        start()
        shows("Quotes"); shows("Znaleziska"); shows("Klienci")
        // Waits for composition to settle so the picture holds the drawn screen.
        rule.waitForIdle()
        scenario.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
        }
        tap("Klienci")
        shows("Customers")
        tap("New customer")
        // The tab bar is gone on the new-customer screen, and going back brings it back.
        rule.onNodeWithText("Klienci").assertDoesNotExist()
        back()
        shows("Customers"); shows("Klienci")
        tap("Znaleziska")
        shows("Quotes")
    }
}
