/*
 * Defines a Smack presence extension that carries no data, only its element name and namespace, so
 * it works purely as a marker. toXML writes it as an empty element. Provider skips over the
 * element's content on incoming stanzas and returns a new, empty instance.
 */
package ak.smack

import ak.im.utils.Logger
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.xmlpull.v1.XmlPullParser

class DeleteAllMessagePresence :ExtensionElement {
    override fun toXML(): String {
        val sb = StringBuilder()
        // Writes an empty element with an explicit closing tag, with the namespace as its only
        // attribute.
        sb.append("<").append(elementName).append(" xmlns=\"").append(namespace).append("\">")
        sb.append("</").append(elementName).append(">")
        return sb.toString()
    }

    override fun getElementName(): String {
        return ELEMENT
    }

    override fun getNamespace(): String {
        return NAMESPACE
    }

    class Provider:ExtensionElementProvider<DeleteAllMessagePresence>(){
        override fun parse(parser: XmlPullParser, initDepth: Int): DeleteAllMessagePresence {
            val pre = DeleteAllMessagePresence()
            var done = false
            // Advances until an end tag named ELEMENT appears; the namespace is not checked. If
            // the parser throws, the error is logged, the loop stops, and the empty instance is
            // still returned.
            while (!done) {
                try {
                    val eventType = parser.next()
                    val elementName = parser.name
                    if (eventType == XmlPullParser.END_TAG && elementName == ELEMENT) {
                        done = true
                    }
                }catch (e:Exception){
                    Logger.w(TAG, "parse excp")
                    e.printStackTrace()
                    break
                }
            }
            return pre
        }
    }

    companion object {
        const val ELEMENT = "x"
        const val NAMESPACE = "http://akey.im/protocol/xmpp/presence/cleanmessage#cleanallmessageincludemiyun"
        private val TAG = "DeleteAllMessagePresence"
    }
}
