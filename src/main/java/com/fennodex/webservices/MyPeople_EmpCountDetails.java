/*
 * Sends the SOAP envelope to the configured URL and reduces the XML reply to a single
 * MyPeople_EmpCountValues holding the named counts as strings. All RECORD elements are walked, but
 * they all write into the same result object, so the last record's values are what is returned.
 * Scratch fields hold each record's values and are cleared before it is read. Any exception during
 * the request or parsing returns null.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.utilities.MyPeople_EmpCountValues;

import java.io.File;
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

@SuppressWarnings("deprecation")
public class MyPeople_EmpCountDetails {

	private int recordCount, nodeCount;
	public String NAMESPACE = "http://HRWS/Clocking/";
	/**
	 * Sent as the soapaction header on every request.
	 */
	public String getWsClockingDetailssoapaction = "http://HRWS/Clocking/wsEmployeesUnderMe";
	public String URL;

	public String urlstring = "/services/main.asmx";
	/** Cleared at the start of each RECORD, so a missing tag reads as "". */
	private String travel = "", sick = "", vacation = "", training = "",
			client = "", personal = "", absent = "", in = "", out = "",
			total = "";

	Context currentcontext;
	static File root;

	public MyPeople_EmpCountDetails(String urlstringGet, Context context) {
		currentcontext = context;
		URL = urlstringGet;
	}

	/**
	 * With no RECORD elements, the returned object is the freshly constructed one, with no setter
	 * called.
	 */
	public MyPeople_EmpCountValues getDetails(String envelope) {
		MyPeople_EmpCountValues val = new MyPeople_EmpCountValues();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 1000 * 30);
		// Timeouts in milliseconds: 30 s to connect, 40 s of read inactivity.
		HttpConnectionParams.setSoTimeout(params, 1000 * 40);
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
		HttpPost httppost = new HttpPost(URL);
		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
		try {
			HttpEntity entity = null;
			entity = new StringEntity(envelope, "UTF-8");
			httppost.setEntity(entity);
			// Response handler
			ResponseHandler<String> rh = new ResponseHandler<String>() {
				// invoked when client receives response
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// get response entity
					HttpEntity entity = response.getEntity();
					// read the response as byte array
					StringBuffer out = new StringBuffer();
					byte[] b = EntityUtils.toByteArray(entity);
					// write the response byte array to a string buffer
					out.append(new String(b, 0, b.length));
					return out.toString();
				}
			};

			// Non-success HTTP statuses are not rejected by the handler; their body goes on to the
			// parser.
			String responseString = httpClient.execute(httppost, rh);
			if (MainActivity.logflag)
				Log.v("MyPeopleEmpCountDetails response", responseString);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations where the parser supports it
			try {
				// Unsupported on some parsers; that exception is swallowed and parsing continues.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(responseString));

			Document doc = db.parse(is);

			Element element = doc.getDocumentElement();

			// Case-sensitive match at any depth, while child tags below are compared ignoring
			// case.
			NodeList items = element.getElementsByTagName("RECORD");

			recordCount = items.getLength();

			for (int i = 0; i < recordCount; i++) {
				// Includes whitespace text nodes, which match no tag and are skipped.
				NodeList properties = items.item(i).getChildNodes();

				nodeCount = properties.getLength();
				travel = sick = vacation = training = client = personal = absent = in = out = total = "";
				for (int j = 0; j < nodeCount; j++) {
					Node property = properties.item(j);
					String name = property.getNodeName();
					// Takes only the first child node's text; an empty element yields "".
					if (name.equalsIgnoreCase("TRAVEL")) {
						if (property.hasChildNodes())
							travel = property.getFirstChild().getNodeValue();
						else
							travel = "";
					} else if (name.equalsIgnoreCase("SICK")) {
						if (property.hasChildNodes())
							sick = property.getFirstChild().getNodeValue();
						else
							sick = "";
					} else if (name.equalsIgnoreCase("VACATION")) {
						if (property.hasChildNodes())
							vacation = property.getFirstChild().getNodeValue();
						else
							vacation = "";
					} else if (name.equalsIgnoreCase("TRAINING")) {
						if (property.hasChildNodes())
							training = property.getFirstChild().getNodeValue();
						else
							training = "";
					}

					// Independent if blocks rather than else-if, which is harmless because each
					// node has one name; a repeated tag keeps its last value.
					if (name.equalsIgnoreCase("CLIENT")) {
						if (property.hasChildNodes()) {
							client = property.getFirstChild().getNodeValue();
						} else {
							client = "";
						}
					}

					if (name.equalsIgnoreCase("PERSONAL")) {
						if (property.hasChildNodes()) {
							personal = property.getFirstChild().getNodeValue();
						} else {
							personal = "";
						}
					}

					if (name.equalsIgnoreCase("ABSENT")) {
						if (property.hasChildNodes()) {
							absent = property.getFirstChild().getNodeValue();
						} else {
							absent = "";
						}
					} else if (name.equalsIgnoreCase("IN")) {
						if (property.hasChildNodes()) {
							in = property.getFirstChild().getNodeValue();
						} else {
							in = "";
						}
					} else if (name.equalsIgnoreCase("OUT")) {
						if (property.hasChildNodes()) {
							out = property.getFirstChild().getNodeValue();
						} else {
							out = "";
						}
					} else if (name.equalsIgnoreCase("TOTAL")) {
						if (property.hasChildNodes())
							total = property.getFirstChild().getNodeValue();
						else
							total = "";
					}
				}

				// Overwrites the same val on every record: with two records whose TRAVEL values
				// are 3 and then 5, the result holds "5".
				val.setTravel(travel);
				val.setSick(sick);
				val.setVacation(vacation);
				val.setTraining(training);
				val.setClient(client);
				val.setPersonal(personal);
				val.setAbsent(absent);
				val.setIn(in);
				val.setOut(out);
				val.setTotal(total);
			}
		} catch (Exception e) {
			if (MainActivity.logflag)
				Log.v("exception", e.toString());
			e.printStackTrace();
			// The connection manager is shut down on both exit paths.
			httpClient.getConnectionManager().shutdown();
			return null;
		}
		httpClient.getConnectionManager().shutdown();
		return val;
	}

}
