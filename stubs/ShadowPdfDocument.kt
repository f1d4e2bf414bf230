// A stand-in, not the app's code: Robolectric has no native side for android.graphics.pdf.PdfDocument
// (startPage throws "document is closed!"). This shadow, registered for every run in
// robolectric.properties, has only the members that QuoteDoc.makePdf calls: each page's canvas
// draws into a page-sized Bitmap, and writeTo hands the kept pages to Apache PDFBox, which writes
// a real PDF with each page as an image.
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import java.awt.image.BufferedImage
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Bitmap>()
    private var current: Bitmap? = null

    /**
     * Android's PdfDocument throws if a page is still open, but this starts a new page anyway and
     * silently drops the unfinished one.
     */
    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        current = bitmap
        return ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)),
            ClassParameter.from(PdfDocument.PageInfo::class.java, info))
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        current?.let { pages += it }
        current = null
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        PDDocument().use { doc ->
            for (bitmap in pages) {
                val w = bitmap.width
                val h = bitmap.height
                val pixels = IntArray(w * h)
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
                val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
                image.setRGB(0, 0, w, h, pixels, 0, w)
                val page = PDPage(PDRectangle(w.toFloat(), h.toFloat()))
                doc.addPage(page)
                PDPageContentStream(doc, page).use { it.drawImage(LosslessFactory.createFromImage(doc, image), 0f, 0f) }
            }
            doc.save(out)
        }
    }

    @Implementation
    fun close() {
        pages.clear()
    }
}
