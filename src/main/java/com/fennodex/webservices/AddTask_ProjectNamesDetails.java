/*
 * Fetches the project list from the tasks service with the wsGetJobs SOAP action and turns each
 * RECORD of the reply into a ProjectNamesValues entry. getDetails sends the caller's envelope over
 * a new HTTP client, buffers the reply and parses it into a DOM. It then walks the RECORD elements
 * in document order and reads PROJECT_NO and PROJECT_TITLE from each. The returned list keeps that
 * order: an empty list means the reply held no RECORD, while null means the request or the parsing
 * failed.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.utilities.ProjectNamesValues;

import java.io.File;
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
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AddTask_ProjectNamesDetails {
	private int recordCount;
	private int nodeCount;
	static File root;
	public String NAMESPACE = "http://HRWS/Tasks/";
	public String getWsClockingDetailssoapaction = "http://HRWS/Tasks/wsGetJobs";
	public String urlstring = "/services/main.asmx";
	public String URL;
	Context currentcontext;
	private String project_no = "";
	private String project_title = "";

	public AddTask_ProjectNamesDetails(String serviceurl, Context currentcontext) {
		this.currentcontext = currentcontext;
		// The address is rewritten the same way as for task saving: each "clocking" in the given
		// service address becomes "tasks".
		this.URL = serviceurl.replace("clocking", "tasks");
	}

	/**
	 * Returns one entry for every RECORD, even when both fields are absent; the caller must treat
	 * a null result as a failure.
	 */
	public ArrayList<ProjectNamesValues> getDetails(String request) {
		ArrayList<ProjectNamesValues> prjList = new ArrayList<ProjectNamesValues>();
		// create HttpClient
		DefaultHttpClient httpWsclient = new DefaultHttpClient();
		HttpParams httpWsparams = httpWsclient.getParams();
		// Uses a 30 s connection timeout and a 40 s read timeout; going past either throws into
		// the catch, which returns null.
		HttpConnectionParams.setConnectionTimeout(httpWsparams, 30000);
		HttpConnectionParams.setSoTimeout(httpWsparams, 40000);

		HttpProtocolParams.setUseExpectContinue(httpWsclient.getParams(), true);
		HttpPost httpWspostprofilegroup = new HttpPost(URL);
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
					byte[] result = EntityUtils.toByteArray(entity);
					// Decodes the full body with the platform default charset, whatever charset
					// the server declares.
					String content = new String(result, 0, result.length);
					out.append(content);
					return out.toString();
				}
			};

			// Request response from URL
			String res = httpWsclient.execute(
					httpWspostprofilegroup, httpWsrh);
			if (MainActivity.logflag) {
				Log.v("Project Names Details response", res);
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
			// getElementsByTagName searches at every depth, so RECORD elements nested anywhere
			// inside the SOAP envelope are found.
			NodeList items = profileinfoxmldoc.getElementsByTagName("RECORD");
			recordCount = items.getLength();
			for (int i = 0; i < recordCount; i++) {
				NodeList rec = items.item(i).getChildNodes();

				nodeCount = rec.getLength();
				// The fields are reset for each record, so a record missing a tag yields "" rather
				// than the previous record's value; records (1, "A") and then (2, no title) give
				// the titles "A" and "".
				project_no = project_title = "";

				for (int j = 0; j < nodeCount; j++) {
					Node text = rec.item(j);

					String tag = text.getNodeName();

					// Tag names match without regard to case, and only the value of the element's
					// first child node is taken.
					if (tag.equalsIgnoreCase("PROJECT_NO")) {
						if (text.hasChildNodes()) {
							project_no = text.getFirstChild().getNodeValue();
						} else {
							project_no = "";
						}
					} else if (tag.equalsIgnoreCase("PROJECT_TITLE")) {
						if (text.hasChildNodes()) {
							project_title = text.getFirstChild().getNodeValue();
						} else {
							project_title = "";
						}
					}

				}

				ProjectNamesValues prjobj = new ProjectNamesValues();
				prjobj.setProject_no(project_no);
				prjobj.setProject_title(project_title);
				prjList.add(prjobj);
			}

		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			e.printStackTrace();
			// The client is shut down on both paths so its connections are released before
			// returning.
			httpWsclient.getConnectionManager().shutdown();
			return null;

		}

		httpWsclient.getConnectionManager().shutdown();

		return prjList;

	}
}
