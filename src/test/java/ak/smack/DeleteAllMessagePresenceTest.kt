/*
 * Checks that a presence carrying the delete-all extension survives a round trip through XML. The
 * provider is registered globally first, so the parser rebuilds the element as
 * DeleteAllMessagePresence. Parsing the sent stanza's own XML stands in for receiving it over a
 * connection.
 */
package ak.smack

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.util.PacketParserUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeleteAllMessagePresenceTest {
    @Test
    fun presenceCarriesTheExtensionAndParsesBack() {
        ProviderManager.addExtensionProvider(DeleteAllMessagePresence.ELEMENT, DeleteAllMessagePresence.NAMESPACE,
                DeleteAllMessagePresence.Provider())
        val sent = Presence(Presence.Type.available)
        sent.addExtension(DeleteAllMessagePresence())

        val received = PacketParserUtils.parseStanza(sent.toXML().toString())

        assertTrue(received.getExtension<ExtensionElement>(DeleteAllMessagePresence.ELEMENT,
                DeleteAllMessagePresence.NAMESPACE) is DeleteAllMessagePresence)
    }
}
