/*
 * Exercises the grid helper and the Smack types end to end, printing what each step produces
 * instead of asserting it. A laid-out grid is drawn to a PNG and its per-item decoration offsets
 * are listed. Providers are then registered so that a presence and a result IQ, serialized to XML,
 * come back as the project's own types. Registration must run before any parsing, since
 * parseResult casts its stanza to QueryExternalAppIQ.
 */
package ak

import ak.im.ui.view.layOutGrid
import ak.smack.DeleteAllMessagePresence
import ak.smack.IQFromTo
import ak.smack.QueryExternalAppIQ
import ak.smack.parseResult
import android.graphics.Bitmap
import android.graphics.Canvas
import com.asim.protobuf.Akeychat
import net.iharder.Base64
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.util.PacketParserUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The library used as a client would use it, Robolectric playing Android: `mvn -q test -Dtest=Example`. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Example {
    @Test
    fun run() {
        val grid = layOutGrid(RuntimeEnvironment.getApplication(), 6)
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        grid.draw(Canvas(bitmap))
        // The path is resolved against the working directory so the printed path is complete, and
        // writing fails if its folder does not exist.
        val png = File("target/example-grid.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("grid drawn to $png")
        val manager = grid.layoutManager!!
        for (i in 0 until grid.childCount) {
            val child = grid.getChildAt(i)
            // These are the insets the decoration set during layout, so with six items in four
            // columns only index 3 shows a right offset of 0.
            println("item $i offsets: right ${manager.getRightDecorationWidth(child)}, bottom ${manager.getBottomDecorationHeight(child)}")
        }

        ProviderManager.addExtensionProvider(DeleteAllMessagePresence.ELEMENT, DeleteAllMessagePresence.NAMESPACE,
                DeleteAllMessagePresence.Provider())
        ProviderManager.addIQProvider(QueryExternalAppIQ.ELEMENT, QueryExternalAppIQ.NAMESPACE, QueryExternalAppIQ.Provider())

        val presence = Presence(Presence.Type.available)
        presence.addExtension(DeleteAllMessagePresence())
        println("presence sent: ${presence.toXML()}")
        val parsed = PacketParserUtils.parseStanza(presence.toXML().toString())
        println("extension found: ${parsed.getExtension<DeleteAllMessagePresence>(DeleteAllMessagePresence.ELEMENT, DeleteAllMessagePresence.NAMESPACE)}")

        println("request sent: ${QueryExternalAppIQ(IQFromTo("a@host/res", "host")).toXML()}")
        // A response whose bytes hold field 1 = 1, which the schema keeps as an unknown field.
        val response = Akeychat.ExternalApplicationsResponse.parseFrom(byteArrayOf(8, 1))
        // The response is written back out to bytes, and those bytes are Base64-encoded into the
        // text the result IQ carries.
        val result = parseResult(Base64.encodeBytes(response.toByteArray()))
        println("result parsed: ${result.toXML()}")
        println("mResponse: ${result.mResponse}")
    }
}
