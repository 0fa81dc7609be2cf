// Replaces ksoap2's HttpTransportSE (no registry serves ksoap2): posts a SOAP 1.1 envelope over HTTP
// and reads the reply with the platform's XmlPullParser.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    private final String url;
    /** Kept for the caller; this replacement keeps no dumps. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>")
                .append("<").append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < request.getPropertyCount(); i++) {
            request.getPropertyInfo(i, info);
            Object value = request.getProperty(i);
            // Unlike ksoap2, which writes a nested SoapObject as child elements, each property
            // here is written as the text of its toString(). The envelope's dotNet flag and
            // version play no part in what is sent.
            xml.append("<").append(info.getName()).append(">")
                    .append(escape(value == null ? "" : value.toString()))
                    .append("</").append(info.getName()).append(">");
        }
        xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
        byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // A SOAP Fault comes with status 500 and is read like any other reply.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream reply = in) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(reply, null);
                envelope.bodyIn = readBody(parser);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The first element inside the envelope's Body, or a SoapFault for a Fault. */
    private static Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Body")
                    && SoapEnvelope.ENV.equals(parser.getNamespace())) {
                parser.nextTag();
                if (parser.getName().equals("Fault") && SoapEnvelope.ENV.equals(parser.getNamespace())) {
                    SoapObject fault = (SoapObject) readElement(parser);
                    String faultString = "SOAP Fault";
                    PropertyInfo info = new PropertyInfo();
                    for (int i = 0; i < fault.getPropertyCount(); i++) {
                        fault.getPropertyInfo(i, info);
                        if (info.getName().equals("faultstring") && fault.getProperty(i) instanceof SoapPrimitive) {
                            faultString = ((SoapPrimitive) fault.getProperty(i)).getValue().toString();
                        }
                    }
                    return new SoapFault(faultString);
                }
                return readElement(parser);
            }
        }
        throw new XmlPullParserException("The reply has no SOAP Body");
    }

    /**
     * Reads the element the parser is on: one with only text becomes a SoapPrimitive; one with
     * child elements, or none at all, a SoapObject.
     */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                element.addProperty(name, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (element.getPropertyCount() == 0 && text.length() > 0) {
            return new SoapPrimitive(text.toString());
        }
        return element;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
