/*
 * Does the HTTP POST and reply parsing for every SOAP operation class here. post sends one
 * envelope and yields the reply's root element, and firstText and recordField then read single
 * values out of that tree. The helpers keep no state; each post builds and shuts down its own
 * client, so calls share no connection. Any failure inside post is logged and turned into null,
 * which callers check before using the helpers.
 */
package com.fennodex.webservices;

import android.util.Log;

import com.fennodex.MainActivity;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One SOAP call in the form of this package's classes: DefaultHttpClient with 30 s to connect and
 * 40 s between reads, the soapaction and text/xml headers, and a DOM parse of the reply.
 */
class SoapCall {

	/** Posts request unchanged; returns the reply's root element, or null when the call or the parse fails. */
	static Element post(String url, String soapaction, String request, String logTag) {
		// A new client per call; the finally block shuts its connection manager down whether the
		// call returns or throws.
		DefaultHttpClient httpWsclient = new DefaultHttpClient();
		HttpParams httpWsparams = httpWsclient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpWsparams, 30000);
		HttpConnectionParams.setSoTimeout(httpWsparams, 40000);
		// With expect-continue the client sends the headers first and waits briefly for the
		// server's go-ahead before sending the body.
		HttpProtocolParams.setUseExpectContinue(httpWsparams, true);
		try {
			HttpPost httpWspost = new HttpPost(url);
			httpWspost.setHeader("soapaction", soapaction);
			httpWspost.setHeader("Content-Type", "text/xml; charset=utf-8");
			httpWspost.setEntity(new StringEntity(request, "UTF-8"));
			// The handler reads the whole body whatever the status code, so a SOAP fault reply is
			// parsed like any other.
			String res = httpWsclient.execute(httpWspost, new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
					byte[] b = EntityUtils.toByteArray(response.getEntity());
					return new String(b, 0, b.length);
				}
			});
			if (MainActivity.logflag) {
				Log.v(logTag + " response", res);
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations so the response cannot pull in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				dbf.setExpandEntityReferences(false);
			}
			// The factory is left namespace-unaware, its default, so elements are matched below by
			// their full name, prefix included.
			return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(res))).getDocumentElement();
		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			e.printStackTrace();
			return null;
		} finally {
			httpWsclient.getConnectionManager().shutdown();
		}
	}

	/** The text of the first element named tag, at any depth; null when there is none or it is empty. */
	static String firstText(Element root, String tag) {
		// item(0) is the first match in document order; when that element starts with a child
		// element rather than text, getNodeValue gives null.
		Node node = root.getElementsByTagName(tag).item(0);
		return node == null || node.getFirstChild() == null ? null : node.getFirstChild().getNodeValue();
	}

	/** The text of the field named tag (compared ignoring case) in the first RECORD; "" when it has none. */
	static String recordField(Element root, String tag) {
		// Only direct children of the first RECORD are searched, and an empty element is passed
		// over, so <RECORD><SAVED/></RECORD> yields "".
		Node record = root.getElementsByTagName("RECORD").item(0);
		if (record != null) {
			NodeList fields = record.getChildNodes();
			for (int j = 0; j < fields.getLength(); j++) {
				Node field = fields.item(j);
				if (field.getNodeName().equalsIgnoreCase(tag) && field.hasChildNodes())
					return field.getFirstChild().getNodeValue();
			}
		}
		return "";
	}
}
