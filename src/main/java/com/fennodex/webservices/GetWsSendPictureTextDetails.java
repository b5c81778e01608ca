package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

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
import org.xml.sax.InputSource;

/**
 * Calls the wsSendEmail SOAP operation, which sends a picture/text or the business card.
 */
public class GetWsSendPictureTextDetails {
	public String soapaction = "http://HRWS/Clocking/wsSendEmail";
	public String URL;
	Context currentcontext;

	public GetWsSendPictureTextDetails(String serviceurl, Context currentcontext) {
		this.currentcontext = currentcontext;
		this.URL = serviceurl;
	}

	/**
	 * Returns a list whose item 0 is the Result text ("1" on success, "" when it is empty or
	 * missing); null when the call fails.
	 */
	public ArrayList<String> getWsSendPictureTextDetails(String request) {
		ArrayList<String> result = new ArrayList<String>();
		// create HttpClient
		DefaultHttpClient httpWsclient = new DefaultHttpClient();
		HttpParams httpWsparams = httpWsclient.getParams();
		// 30 s to connect and 40 s between reads, in milliseconds
		HttpConnectionParams.setConnectionTimeout(httpWsparams, 30000);
		HttpConnectionParams.setSoTimeout(httpWsparams, 40000);

		HttpProtocolParams.setUseExpectContinue(httpWsclient.getParams(), true);
		try {
			HttpPost httpWspost = new HttpPost(URL);
			httpWspost.setHeader("soapaction", soapaction);
			httpWspost.setHeader("Content-Type", "text/xml; charset=utf-8");
			HttpEntity postentity = new StringEntity(request);
			httpWspost.setEntity(postentity);

			// Create a response handler
			ResponseHandler<String> httpWsrh = new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					HttpEntity entity = response.getEntity();
					StringBuffer out = new StringBuffer();
					byte[] result = EntityUtils.toByteArray(entity);
					String content = new String(result, 0, result.length);
					out.append(content);
					return out.toString();
				}
			};

			// Request response from URL
			String res = httpWsclient.execute(httpWspost, httpWsrh);
			if (MainActivity.logflag) {
				Log.v("WsSendEmail response", res);
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations so the response cannot pull in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				dbf.setExpandEntityReferences(false);
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(res));
			Document doc = db.parse(is);
			Element root = doc.getDocumentElement();
			// Only the first Result in the document is read, at any depth.
			Node resultnode = root.getElementsByTagName("Result").item(0);
			if (resultnode != null && resultnode.getFirstChild() != null) {
				result.add(resultnode.getFirstChild().getNodeValue());
			} else {
				result.add("");
			}
		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			e.printStackTrace();
			httpWsclient.getConnectionManager().shutdown();
			return null;
		}

		httpWsclient.getConnectionManager().shutdown();
		return result;
	}
}
