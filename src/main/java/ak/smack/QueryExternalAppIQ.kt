/*
 * Represents an IQ that asks the server for the external-applications list and carries its reply.
 * The IQFromTo constructor builds an outgoing get request. Its body is a protobuf
 * ExternalApplicationsRequest for the Android platform, Base64-encoded inside a req element.
 * Provider uses the no-argument constructor and fills the instance from the reply's text, which is
 * Base64-decoded into an ExternalApplicationsResponse. isSend decides which of the two bodies the
 * child element builder writes.
 */
package ak.smack

import net.iharder.Base64
import ak.im.utils.Logger
import com.asim.protobuf.Akeychat
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.provider.IQProvider
import org.xmlpull.v1.XmlPullParser

class QueryExternalAppIQ : IQ {
    /**
     * Keeps the raw Base64 text, so a parsed IQ can write it back out as a result element.
     */
    private var mResult: String? = null
    var mResponse: Akeychat.ExternalApplicationsResponse? = null
    private var isSend = false

    constructor() : super(ELEMENT, NAMESPACE) {}

    constructor(fromTo: IQFromTo) : super(ELEMENT, NAMESPACE) {
        setType(Type.get)
        setTo(fromTo.to)
        setFrom(fromTo.from)
        isSend = true
    }

    override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        // Closes the child element's opening tag before any children are appended.
        xml.append(">")
        if (isSend) {
            val b = Akeychat.ExternalApplicationsRequest.newBuilder()
            b.appPlt = Akeychat.AppPlt.Android
            xml.optElement("req", Base64.encodeBytes(b.build().toByteArray()))
        } else if (mResult != null)
            xml.optElement("result", mResult)
        return xml
    }


    @Throws(Exception::class)
    private fun parseResults(parser: XmlPullParser) {
        try {
            // Decoding errors are caught and logged rather than thrown. In that case mResult is
            // already set, but mResponse keeps its earlier value, which is null on a new instance.
            mResult = parser.text
            mResponse = Akeychat.ExternalApplicationsResponse.parseFrom(Base64.decode(mResult))
        } catch (e1: Exception) {
            e1.printStackTrace()
            Logger.w(TAG, "encounter excp in parse results" + e1.message)
        }

    }

    class Provider : IQProvider<IQ>() {
        @Throws(Exception::class)
        override fun parse(parser: XmlPullParser, initDepth: Int): IQ {
            val iq = QueryExternalAppIQ()
            var done = false
            // Reads up to the closing externalapplications tag. Each text node along the way that
            // is not whitespace is parsed, so the last one wins.
            while (!done) {
                // Errors from parser.next are not caught here and propagate out of parse.
                val tp = parser.next()
                if (tp == XmlPullParser.TEXT && !parser.isWhitespace) {
                    iq.parseResults(parser)
                } else if (tp == XmlPullParser.END_TAG && parser.name == ELEMENT)
                    done = true
            }
            return iq
        }
    }

    companion object {
        const val ELEMENT = "externalapplications"
        const val NAMESPACE = "http://akey.im/protocol/xmpp/iq/externalapplications"
        const val TAG = "QueryExternalAppIQ"
    }

}
