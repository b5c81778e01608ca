/*
 * Posts a SOAP envelope supplied by the caller and maps the XML answer to a list of
 * MyPeople_InoutValues, one per RECORD element, with the thirteen columns EMP_NO, EMP_FULL_NAME,
 * TITLE, TIME, STATUS, LAT, LON, REMARKS, LOCATION_NAME, PHOTO, MOBILE_NO, EMAIL_ADD and RW.
 * getDetails performs the request and records the answer's NEXT_LEVEL integer in
 * MyPeople_Anniversaries_Fragment.nextlevel. It then walks each record, gathering column text into
 * instance fields that become one row and are emptied by assignStringsVal. The fields make each
 * instance usable by one call at a time, and a failure anywhere returns null rather than a partial
 * list.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.fragments.MyPeople_Anniversaries_Fragment;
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

public class MyPeople_AnniversariesDetails {
	public String URL;
	public String NAMESPACE = "http://HRWS/Clocking/";
	/**
	 * Attached as the soapaction header of each request.
	 */
	public String getWsClockingDetailssoapaction = "http://HRWS/Clocking/wsEmployeesUnderMe";
	public String urlstring = "/services/main.asmx";
	static File root;
	/**
	 * Scratch state for one record: a column's text lands here while the record is scanned, then
	 * assignStringsVal empties it.
	 */
	String emp_no = "";
	String emp_full_name = "";
	String title = "";
	String time = "";
	String status = "";
	String lat = "";
	String lon = "";
	String remarks = "";
	String location_name = "";
	String photo = "";
	String mobile = "";
	String email_add = "";
	String rw = "";
	Context currentcontext;

	/**
	 * Keeps the endpoint address for getDetails; nothing is sent here.
	 */
	public MyPeople_AnniversariesDetails(String url, Context con) {

		this.currentcontext = con;
		this.URL = url;
	}

	/**
	 * Sends xml as the request body and returns rows in the order the RECORD elements appear; zero
	 * records give an empty list, and any exception gives null.
	 */
	public ArrayList<MyPeople_InoutValues> getDetails(String xml) {
		ArrayList<MyPeople_InoutValues> getInOutList = new ArrayList<MyPeople_InoutValues>();

		HttpClient httpclient = new DefaultHttpClient();

		HttpParams httpParameters = httpclient.getParams();
		// Timeouts are in milliseconds: 30 s to open the connection and 40 s of inactivity while
		// reading.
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
					// Reads the entity fully into a byte array and decodes it with the platform
					// default charset; non-success statuses are not singled out, so their bodies
					// go to the parser too.
					byte[] b = EntityUtils.toByteArray(entity);
					out.append(new String(b, 0, b.length));
					return out.toString();

				}
			};

			String responseString = httpclient.execute(httppost,
					responseHandler);

			if (MainActivity.logflag) {
				Log.v("MyPeople_AnniversariesDetails response", responseString);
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

			// A malformed answer throws here and ends in the catch with a null result.
			Document callDoc = calldb.parse(isv);
			Element root = callDoc.getDocumentElement();
			NodeList call_nl = root.getElementsByTagName("RECORD");
			NodeList call_nl1 = root.getElementsByTagName("NEXT_LEVEL");
			// The first NEXT_LEVEL is required: its absence or an empty element causes a null
			// dereference below, and text like "3" becomes nextlevel 3 before any record is read.
			Node note_value1 = call_nl1.item(0);
			Node value1 = note_value1.getFirstChild();
			MyPeople_Anniversaries_Fragment.nextlevel = Integer.parseInt(value1
					.getNodeValue());

			recordCount = call_nl.getLength();
			for (int i = 0; i < recordCount; i++) {
				Node node = call_nl.item(i);
				NodeList child = node.getChildNodes();
				// The count includes text nodes such as indentation, which fall through every
				// branch.
				nodeCount = child.getLength();
				for (int j = 0; j < nodeCount; j++) {
					Node recordNode = child.item(j);
					String columnName = recordNode.getNodeName();
					// Matching ignores case; names outside the thirteen are skipped, and a column
					// given twice keeps the second value.
					if (columnName.equalsIgnoreCase("EMP_NO")) {
						if (recordNode.hasChildNodes()) {
							// Reads the first child only; a childless element yields "".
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
					} else if (columnName.equalsIgnoreCase("TITLE")) {
						if (recordNode.hasChildNodes()) {
							title = recordNode.getFirstChild().getNodeValue();
						} else {
							title = "";
						}
					} else if (columnName.equalsIgnoreCase("TIME")) {
						if (recordNode.hasChildNodes()) {
							time = recordNode.getFirstChild().getNodeValue();
						} else {
							time = "";
						}
					}

					else if (columnName.equalsIgnoreCase("STATUS")) {
						if (recordNode.hasChildNodes()) {
							status = recordNode.getFirstChild().getNodeValue();
						} else {
							status = "";
						}
					}

					else if (columnName.equalsIgnoreCase("LAT")) {
						if (recordNode.hasChildNodes()) {
							lat = recordNode.getFirstChild().getNodeValue();
						} else {
							lat = "";
						}
					}

					else if (columnName.equalsIgnoreCase("LON")) {
						if (recordNode.hasChildNodes()) {
							lon = recordNode.getFirstChild().getNodeValue();
						} else {
							lon = "";
						}
					} else if (columnName.equalsIgnoreCase("REMARKS")) {
						if (recordNode.hasChildNodes()) {
							remarks = recordNode.getFirstChild().getNodeValue();
						} else {
							remarks = "";
						}
					} else if (columnName.equalsIgnoreCase("LOCATION_NAME")) {
						if (recordNode.hasChildNodes()) {
							location_name = recordNode.getFirstChild()
									.getNodeValue();
						} else {
							location_name = "";
						}
					} else if (columnName.equalsIgnoreCase("PHOTO")) {
						if (recordNode.hasChildNodes()) {
							photo = recordNode.getFirstChild().getNodeValue();
						} else {
							photo = "";
						}
					} else if (columnName.equalsIgnoreCase("MOBILE_NO")) {
						if (recordNode.hasChildNodes()) {
							mobile = recordNode.getFirstChild().getNodeValue();
						} else {
							mobile = "";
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
					}

				}

				// Any column the record omitted still holds "" from the last reset.
				MyPeople_InoutValues wmodal = new MyPeople_InoutValues();
				wmodal.setEmp_no(emp_no);
				wmodal.setEmp_full_name(emp_full_name);
				wmodal.setTitle(title);
				wmodal.setTime(time);
				wmodal.setStatus(status);
				wmodal.setLat(lat);
				wmodal.setLon(lon);
				wmodal.setRemarks(remarks);
				wmodal.setLocation_name(location_name);
				wmodal.setPhoto(photo);
				wmodal.setMobile(mobile);
				wmodal.setEmail_add(email_add);
				wmodal.setRw(rw);

				getInOutList.add(wmodal);
				// Emptying the fields here stops carry-over: record 1 with REMARKS "late" followed
				// by record 2 without REMARKS leaves record 2's remarks "" instead of "late".
				assignStringsVal();
			}

		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			// Rows already parsed are lost, but nextlevel may still have been changed by this
			// call.
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown();
			return null;
		}
		// The HttpClient exists only for this call, so its connection manager is shut down on each
		// exit.
		httpclient.getConnectionManager().shutdown();
		return getInOutList;
	}

	private int nodeCount;
	private int recordCount;

	/**
	 * Returns the thirteen working fields to empty strings.
	 */
	private void assignStringsVal() {
		emp_no = "";
		emp_full_name = "";
		title = "";
		time = "";
		status = "";
		lat = "";
		lon = "";
		remarks = "";
		location_name = "";
		photo = "";
		mobile = "";
		email_add = "";
		rw = "";
	}
}
