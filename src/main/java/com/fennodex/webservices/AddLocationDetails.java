package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Calls the wsInsertNewLocation SOAP operation (the add-location screen) and reads SAVED from the
 * reply's RECORD.
 */
public class AddLocationDetails {
	public String		URL;
	public String		NAMESPACE					= "http://HRWS/Clocking/";
	public String		getWsClockingDetailssoapaction	= "http://HRWS/Clocking/wsInsertNewLocation";

	Context				currentcontext				= null;

	public AddLocationDetails(String url, Context context) {
		currentcontext = context;
		URL = url;
	}

	/**
	 * Posts envelop unchanged. Returns the SAVED text ("1" when stored, "" when the reply has none),
	 * or null when the call or the parse fails.
	 */
	public String getAddLocationDetails(String envelop) {
		String saved = "";

		final DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// 30 s to connect, 40 s between reads
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 40000);
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);

		final HttpPost httppost = new HttpPost(URL);
		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");

		try {
			httppost.setEntity(new StringEntity(envelop));
			ResponseHandler<String> rh = new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
					byte[] b = EntityUtils.toByteArray(response.getEntity());
					return new String(b, 0, b.length);
				}
			};

			final String response = httpClient.execute(httppost, rh);
			if (MainActivity.logflag) {
				Log.v("WsInsertNewLocation response", response);
			}

			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Refuse DTDs so the response cannot pull in external entities
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			factory.setExpandEntityReferences(false);
			final DocumentBuilder builder = factory.newDocumentBuilder();
			final Document doc = builder.parse(new InputSource(new StringReader(response)));
			final Element root = doc.getDocumentElement();

			// SAVED of the first RECORD
			NodeList items = root.getElementsByTagName("RECORD");
			if (items.getLength() > 0) {
				NodeList properties = items.item(0).getChildNodes();
				for (int j = 0; j < properties.getLength(); ++j) {
					Node property = properties.item(j);
					if (property.getNodeName().equalsIgnoreCase("SAVED") && property.hasChildNodes())
						saved = property.getFirstChild().getNodeValue();
				}
			}
		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			return null;
		}

		httpClient.getConnectionManager().shutdown();
		return saved;
	}
}
