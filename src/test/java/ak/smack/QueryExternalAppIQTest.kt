/*
 * Tests both directions of the external-applications query: the get request's XML with its Base64
 * protobuf payload, and result IQs parsed through the registered provider. A result whose text
 * decodes to a response exposes it as mResponse, and one whose text does not keeps only the text.
 */
package ak.smack

import com.asim.protobuf.Akeychat
import net.iharder.Base64
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.util.PacketParserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueryExternalAppIQTest {
    @Before
    fun register() {
        ProviderManager.addIQProvider(QueryExternalAppIQ.ELEMENT, QueryExternalAppIQ.NAMESPACE, QueryExternalAppIQ.Provider())
    }

    @Test
    fun requestNamesAndroidAndResultParsesIntoResponse() {
        val request = QueryExternalAppIQ(IQFromTo("a@host/res", "host")).toXML().toString()
        assertTrue(request.contains("type='get'") && request.contains("from='a@host/res'") && request.contains("to='host'"))
        // Takes the text between the req tags and turns it back into protobuf bytes.
        val req = Base64.decode(Regex("<req>(.*)</req>").find(request)!!.groupValues[1])
        assertEquals(Akeychat.AppPlt.Android, Akeychat.ExternalApplicationsRequest.parseFrom(req).appPlt)

        val response = Akeychat.ExternalApplicationsResponse.parseFrom(byteArrayOf(8, 1))
        val text = Base64.encodeBytes(response.toByteArray())
        val iq = parseResult(text)
        // Message equality covers the unknown field, so this holds only if the payload survived
        // whole.
        assertEquals(response, iq.mResponse)
        assertTrue(iq.toXML().toString().contains("<result>$text</result>"))
    }

    @Test
    fun resultThatIsNotBase64ProtobufIsKeptAsTextOnly() {
        val iq = parseResult("not base64!")
        assertNull(iq.mResponse)
        assertTrue(iq.toXML().toString().contains("<result>not base64!</result>"))
    }
}

/** The server's result IQ holding text in its <result>, parsed as a connection would. */
fun parseResult(text: String) = PacketParserUtils.parseStanza(
        "<iq type='result' id='q1' from='host' to='a@host/res'><externalapplications xmlns='" +
                QueryExternalAppIQ.NAMESPACE + "'><result>" + text + "</result></externalapplications></iq>") as QueryExternalAppIQ
