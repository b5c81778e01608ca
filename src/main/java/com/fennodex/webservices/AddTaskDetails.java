/*
 * Sends a caller-built SOAP envelope to the tasks service with the wsTaskSave action and pulls the
 * save outcome out of the XML reply. getDetails builds a fresh HTTP client for each call, posts
 * the request and reads the whole body into a string. It then parses the body into a DOM and
 * copies the first Result text plus the SAVED and TASKID values of the RECORD elements into a
 * string array. Any failure along the way ends in a null return.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.utilities.Record_TodayValues;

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

public class AddTaskDetails {
	private int recordCount;
	private int nodeCount;
	static File root;
	public String NAMESPACE = "http://HRWS/Tasks/";
	public String getWsClockingDetailssoapaction = "http://HRWS/Tasks/wsTaskSave";
	public String urlstring = "/services/main.asmx";
	public String URL;
	Context currentcontext;
	String task_id = "";
	String saved = "";
	String rsult = "";

	public AddTaskDetails(String serviceurl, Context currentcontext) {
		this.currentcontext = currentcontext;
		// Points the client at the tasks endpoint by replacing every "clocking" in the given
		// address with "tasks", so "/clocking/services/main.asmx" becomes
		// "/tasks/services/main.asmx"; an address without "clocking" is kept as it is.
		this.URL = serviceurl.replace("clocking", "tasks");
	}

	/**
	 * Slot 0 holds the first Result text, slot 1 SAVED and slot 2 TASKID; the slots stay null when
	 * the reply has no RECORD, and the whole call returns null on any network, parse or other
	 * exception.
	 */
	public String[] getDetails(String request) {
		String result = null;
		String[] taskvalues = new String[4];
		Record_TodayValues recordtodayvaluesobj = new Record_TodayValues();
		// create HttpClient
		DefaultHttpClient httpWsclient = new DefaultHttpClient();
		HttpParams httpWsparams = httpWsclient.getParams();
		// Waits up to 30 s to connect and up to 40 s for data while reading; going past either
		// limit throws and lands in the catch below.
		HttpConnectionParams.setConnectionTimeout(httpWsparams, 30000);
		HttpConnectionParams.setSoTimeout(httpWsparams, 40000);

		// Sends Expect: 100-continue so the server can answer before the body is transmitted.
		HttpProtocolParams.setUseExpectContinue(httpWsclient.getParams(), true);
		HttpPost httpWspostprofilegroup = new HttpPost(URL);
		// The SOAPAction header picks the wsTaskSave operation; the body is sent exactly as the
		// caller built it.
		httpWspostprofilegroup.setHeader("soapaction",
				getWsClockingDetailssoapaction);
		httpWspostprofilegroup
				.setHeader("Content-Type", "text/xml; charset=utf-8");
		try {
			HttpEntity postentity = new StringEntity(request, "UTF-8");
			httpWspostprofilegroup.setEntity(postentity);

			// Create a response handler
			ResponseHandler<String> httpWsrh = new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					HttpEntity entity = response.getEntity();
					StringBuffer out = new StringBuffer();
					// The whole body is buffered and decoded with the platform default charset,
					// not with the charset the reply headers name.
					byte[] result = EntityUtils.toByteArray(entity);
					String content = new String(result, 0, result.length);
					out.append(content);
					return out.toString();
				}
			};

			// Request response from URL
			String res = httpWsclient.execute(
					httpWspostprofilegroup, httpWsrh);
			if (MainActivity.logflag) {
				Log.v("Record_TaskDetails response", res);
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations so the response cannot pull in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// If the parser does not support the DOCTYPE feature, entity references are left
				// unexpanded instead.
				dbf.setExpandEntityReferences(false);
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(res));
			Document doc = db.parse(is);
			Element profileinfoxmldoc = doc.getDocumentElement();
			NodeList items = profileinfoxmldoc.getElementsByTagName("RECORD");
			NodeList resultnodelist = profileinfoxmldoc
					.getElementsByTagName("Result");
			// Only the first Result element anywhere in the tree counts; an empty one gives "" and
			// a missing one leaves result null.
			Node result1 = resultnodelist.item(0);
			if (result1 != null) {
				Node firstChild1 = result1.getFirstChild();
				if (firstChild1 == null) {
					result = "";
				} else {
					result = result1.getFirstChild().getNodeValue();
				}
			}

			recordCount = items.getLength();

			for (int i = 0; i < recordCount; i++) {
				// The child list also holds whitespace text nodes named "#text", which match none
				// of the tags and are passed over.
				NodeList rec = items.item(i).getChildNodes();

				nodeCount = rec.getLength();

				for (int j = 0; j < nodeCount; j++) {
					Node text = rec.item(j);

					String tag = text.getNodeName();

					// Tags match without regard to case, and only the value of the element's first
					// child node is taken.
					if (tag.equalsIgnoreCase("SAVED")) {
						if (text.hasChildNodes()) {
							saved = text.getFirstChild().getNodeValue();
						} else {
							saved = "";
						}
					}

					if (tag.equalsIgnoreCase("TASKID")) {

						if (text.hasChildNodes()) {
							task_id = text.getFirstChild().getNodeValue();
						} else {
							task_id = "";
						}

					}

				}

				// These slots are written once per RECORD, so with several records the array ends
				// up holding the values of the last one.
				taskvalues[0] = result;

				taskvalues[1] = saved;

				taskvalues[2] = task_id;

			}

		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			e.printStackTrace();
			// The client is shut down on the error path and on the success path alike, so its
			// connections are released before the method returns.
			httpWsclient.getConnectionManager().shutdown();
			return null;

		}

		httpWsclient.getConnectionManager().shutdown();

		return taskvalues;

	}
}
