/*
 * Posts a caller-built SOAP envelope to a web service and turns the XML reply into
 * MyPeople_InoutValues rows, one per RECORD element, holding employee number, full name, mobile,
 * title, type, email, RW and photo. getDetails does the whole round trip: it sends the request,
 * parses the reply with DOM, stores NEXT_LEVEL in MyPeople_Absent_Fragment.nextlevel, then fills
 * working fields for each record, which assignStringsVal clears after each row. Those fields
 * belong to the instance, so calls on one instance must not overlap, and any failure yields null.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.fragments.MyPeople_Absent_Fragment;
import com.fennodex.utilities.MyPeople_InoutValues;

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
import org.apache.http.client.HttpClient;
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

public class MyPeople_AbsentDetails {
	public String URL;
	public String NAMESPACE = "http://HRWS/Clocking/";
	/**
	 * Sent as the soapaction header on every request.
	 */
	public String getWsClockingDetailssoapaction = "http://HRWS/Clocking/wsEmployeesUnderMe";
	public String urlstring = "/services/main.asmx";
	static File root;
	/**
	 * Working values for the record being read, filled by getDetails and cleared by
	 * assignStringsVal after each row.
	 */
	String emp_no = "";
	String emp_full_name = "";
	String mobile = "";
	String title = "";
	String type = "";
	String email_add = "";
	String rw = "";
	String photo = "";
	Context currentcontext;

	public MyPeople_AbsentDetails(String url, Context con) {

		this.currentcontext = con;
		this.URL = url;
	}

	/**
	 * Returns one entry per RECORD in reply order, an empty list if there is none, or null if
	 * sending, parsing or reading NEXT_LEVEL throws.
	 */
	public ArrayList<MyPeople_InoutValues> getDetails(String xml) {
		ArrayList<MyPeople_InoutValues> getInOutList = new ArrayList<MyPeople_InoutValues>();

		HttpClient httpclient = new DefaultHttpClient();

		HttpParams httpParameters = httpclient.getParams();
		// 30000 ms allows 30 seconds to connect, and 40000 ms allows 40 seconds without data
		// before the call throws into the catch.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 40000);
		HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), true);

		HttpPost httppost = new HttpPost(URL);
		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
		try {
			HttpEntity entity = new StringEntity(xml, "UTF-8");
			httppost.setEntity(entity);
			ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					HttpEntity entity = response.getEntity();

					StringBuffer out = new StringBuffer();
					// The whole body is decoded with the platform default charset; the HTTP status
					// is not checked, so an error body is parsed like any reply.
					byte[] b = EntityUtils.toByteArray(entity);
					out.append(new String(b, 0, b.length));
					return out.toString();

				}
			};

			String responseString = httpclient.execute(httppost,
					responseHandler);

			if (MainActivity.logflag) {
				Log.v("MyPeopleAbsentDetails response", responseString);
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Reject DTDs so the response cannot pull in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder calldb = dbf.newDocumentBuilder();
			InputSource isv = new InputSource();
			isv.setCharacterStream(new StringReader(responseString));

			Document callDoc = calldb.parse(isv);
			Element root = callDoc.getDocumentElement();
			NodeList call_nl = root.getElementsByTagName("RECORD");
			NodeList call_nl1 = root.getElementsByTagName("NEXT_LEVEL");
			// NEXT_LEVEL is read before any record: if it is missing or empty, a null here makes
			// the next call throw and the method return null; text "2" sets nextlevel to 2.
			Node note_value1 = call_nl1.item(0);
			Node value1 = note_value1.getFirstChild();
			MyPeople_Absent_Fragment.nextlevel = Integer.parseInt(value1
					.getNodeValue());

			recordCount = call_nl.getLength();
			for (int i = 0; i < recordCount; i++) {
				Node node = call_nl.item(i);
				NodeList child = node.getChildNodes();
				// Whitespace between elements counts as "#text" children, which match no column
				// and are skipped.
				nodeCount = child.getLength();
				for (int j = 0; j < nodeCount; j++) {
					Node recordNode = child.item(j);
					String columnName = recordNode.getNodeName();
					// Names compare case-insensitively; unknown columns are ignored and a repeated
					// column keeps its last value.
					if (columnName.equalsIgnoreCase("EMP_NO")) {
						if (recordNode.hasChildNodes()) {
							// Only the first child node is read; an empty element gives "".
							emp_no = recordNode.getFirstChild().getNodeValue();
						} else {
							emp_no = "";
						}
					} else if (columnName.equalsIgnoreCase("EMP_FULL_NAME")) {
						if (recordNode.hasChildNodes()) {
							emp_full_name = recordNode.getFirstChild()
									.getNodeValue();
						} else {
							emp_full_name = "";
						}
					} else if (columnName.equalsIgnoreCase("MOBILE_NO")) {
						if (recordNode.hasChildNodes()) {
							mobile = recordNode.getFirstChild().getNodeValue();
						} else {
							mobile = "";
						}
					} else if (columnName.equalsIgnoreCase("TITLE")) {
						if (recordNode.hasChildNodes()) {
							title = recordNode.getFirstChild().getNodeValue();
						} else {
							title = "";
						}
					} else if (columnName.equalsIgnoreCase("TYPE")) {
						if (recordNode.hasChildNodes()) {
							type = recordNode.getFirstChild().getNodeValue();
						} else {
							type = "";
						}
					} else if (columnName.equalsIgnoreCase("EMAIL_ADD")) {
						if (recordNode.hasChildNodes()) {
							email_add = recordNode.getFirstChild()
									.getNodeValue();
						} else {
							email_add = "";
						}
					} else if (columnName.equalsIgnoreCase("RW")) {
						if (recordNode.hasChildNodes()) {
							rw = recordNode.getFirstChild().getNodeValue();
						} else {
							rw = "";
						}
					} else if (columnName.equalsIgnoreCase("PHOTO")) {
						if (recordNode.hasChildNodes()) {
							photo = recordNode.getFirstChild().getNodeValue();
						} else {
							photo = "";
						}
					}

				}
				MyPeople_InoutValues wmodal = new MyPeople_InoutValues();
				wmodal.setEmp_no(emp_no);
				wmodal.setEmp_full_name(emp_full_name);
				wmodal.setMobile(mobile);
				wmodal.setTitle(title);
				wmodal.setType(type);
				wmodal.setEmail_add(email_add);
				wmodal.setRw(rw);
				wmodal.setPhoto(photo);

				getInOutList.add(wmodal);
				// Without this reset a record lacking a column would inherit the previous row's
				// value: row 1 with MOBILE_NO 555 followed by row 2 without it gives row 2 ""
				// rather than 555.
				assignStringsVal();
			}

		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			// Rows gathered so far are dropped, though nextlevel may already hold this reply's
			// value.
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown();
			return null;
		}
		// The client is built per call, so its connections are shut down on both the success and
		// failure paths.
		httpclient.getConnectionManager().shutdown();
		return getInOutList;
	}

	/**
	 * Loop bounds only; overwritten on every call and record.
	 */
	private int nodeCount;
	private int recordCount;

	private void assignStringsVal() {
		emp_no = "";
		emp_full_name = "";
		mobile = "";
		title = "";
		type = "";
		email_add = "";
		rw = "";
		photo = "";
	}
}
