/*
 * Sends a caller-built SOAP request to a web service and converts the XML reply into
 * MyPeople_InoutValues rows, one per RECORD element, each carrying thirteen columns: employee
 * number, name, title, time, status, latitude, longitude, remarks, location name, photo, mobile,
 * email and RW. getDetails runs the full exchange, writes the reply's NEXT_LEVEL number into
 * MyPeople_All_Fragment.nextlevel, then fills instance working fields column by column. It copies
 * them into a row and clears them through assignStringsVal. Since that state lives on the
 * instance, overlapping calls on one object would mix rows, and every failure is reported as a
 * null return.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.fragments.MyPeople_All_Fragment;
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

public class MyPeople_AllDetails {
	public String URL;
	public String NAMESPACE = "http://HRWS/Clocking/";
	/**
	 * Value of the soapaction header attached to each POST.
	 */
	public String getWsClockingDetailssoapaction = "http://HRWS/Clocking/wsEmployeesUnderMe";
	public String urlstring = "/services/main.asmx";
	static File root;
	/**
	 * Per-record scratch values; each starts empty, is set when its column appears, and is cleared
	 * after the row is built.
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

	public MyPeople_AllDetails(String url, Context con) {

		this.currentcontext = con;
		this.URL = url;
	}

	/**
	 * The xml argument is posted unchanged as the body; the result is a list in RECORD order,
	 * empty when no RECORD exists, or null on any exception.
	 */
	public ArrayList<MyPeople_InoutValues> getDetails(String xml) {
		ArrayList<MyPeople_InoutValues> getInOutList = new ArrayList<MyPeople_InoutValues>();

		HttpClient httpclient = new DefaultHttpClient();

		HttpParams httpParameters = httpclient.getParams();
		// Connecting may take up to 30000 ms (30 s); after that, a 40000 ms (40 s) gap in received
		// data aborts the request.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 40000);
		// With expect-continue on, the client sends the headers first and waits for the server's
		// 100 Continue before sending the envelope.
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
					// Buffers the full body and decodes it with the platform default charset,
					// whatever the response declares; the status code is not examined.
					byte[] b = EntityUtils.toByteArray(entity);
					out.append(new String(b, 0, b.length));
					return out.toString();

				}
			};

			String responseString = httpclient.execute(httppost,
					responseHandler);

			if (MainActivity.logflag) {
				Log.v("MyPeopleInoutDetails response", responseString);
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
			// getElementsByTagName searches all descendants, so RECORD elements are found however
			// deeply the reply wraps them.
			NodeList call_nl = root.getElementsByTagName("RECORD");
			NodeList call_nl1 = root.getElementsByTagName("NEXT_LEVEL");
			// If the reply has no NEXT_LEVEL or it is empty, a null here leads to a
			// NullPointerException and a null return; non-numeric text fails in parseInt the same
			// way, while "0" sets nextlevel to 0.
			Node note_value1 = call_nl1.item(0);
			Node value1 = note_value1.getFirstChild();
			MyPeople_All_Fragment.nextlevel = Integer.parseInt(value1
					.getNodeValue());

			recordCount = call_nl.getLength();
			for (int i = 0; i < recordCount; i++) {
				Node node = call_nl.item(i);
				NodeList child = node.getChildNodes();
				// The count includes whitespace text nodes, whose name "#text" matches no column.
				nodeCount = child.getLength();
				for (int j = 0; j < nodeCount; j++) {
					Node recordNode = child.item(j);
					String columnName = recordNode.getNodeName();
					// The match ignores case, so "emp_no" and "EMP_NO" both fill emp_no; a column
					// repeated within one record keeps its last value.
					if (columnName.equalsIgnoreCase("EMP_NO")) {
						if (recordNode.hasChildNodes()) {
							// Takes the first child's value only; an element with no children
							// leaves the column empty.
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
					}

					else if (columnName.equalsIgnoreCase("MOBILE_NO")) {
						if (recordNode.hasChildNodes()) {
							mobile = recordNode.getFirstChild().getNodeValue();
						} else {
							mobile = "";
						}
					}

					else if (columnName.equalsIgnoreCase("EMAIL_ADD")) {
						if (recordNode.hasChildNodes()) {
							email_add = recordNode.getFirstChild()
									.getNodeValue();
						} else {
							email_add = "";
						}
					}

					else if (columnName.equalsIgnoreCase("RW")) {
						if (recordNode.hasChildNodes()) {
							rw = recordNode.getFirstChild().getNodeValue();
						} else {
							rw = "";
						}
					}

				}

				// A record that lacks a column still gets it, as "" from the previous reset.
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
				// Clearing here keeps values from leaking between rows: if record 1 has LAT 12.5
				// and record 2 has no LAT, record 2 gets "" rather than 12.5.
				assignStringsVal();
			}

		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			// The catch drops any rows already built, but nextlevel, set before the loop, may
			// already hold the new value.
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown();
			return null;
		}
		// Shutting down the per-call client's connection manager on both exits releases its
		// connection.
		httpclient.getConnectionManager().shutdown();
		return getInOutList;
	}

	private int nodeCount;
	private int recordCount;

	/**
	 * Resets all thirteen working fields to the empty strings they start with.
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
