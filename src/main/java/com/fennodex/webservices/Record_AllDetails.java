/*
 * Sends a caller-built SOAP request to the tasks endpoint and turns the XML reply into a list of
 * task value objects. The constructor derives the endpoint from a clocking URL. getDetails posts
 * the body and parses the reply into a DOM. It copies the SETUP and NEXT_LEVEL numbers into static
 * fields of Record_All_Fragment, then builds one Record_TodayValues per RECORD element. Tag text
 * for each record is held in the instance's string fields until the setters run at the end of that
 * record.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.fragments.Record_All_Fragment;
import com.fennodex.utilities.Record_TodayValues;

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

public  class Record_AllDetails {
	public  String URL;
	public  String NAMESPACE = "http://HRWS/Tasks/";
	public  String getWsClockingDetailssoapaction = NAMESPACE + "wsGetTasks";
	public  String urlstring = "/services/main.asmx";
	 static File root;
	private  int recordCount,nodeCount;
	
	/**
	 * String.replace swaps every occurrence, so a base such as .../clocking/main.asmx becomes
	 * .../tasks/main.asmx; a URL without that word is used unchanged.
	 */
	public Record_AllDetails(String string, Context mContext) {
		currentcontext=mContext;
		// tasks service sits beside the clocking service
		URL = string.replace("clocking", "tasks");
		System.out.println("new URl: " + URL);
	}
	/** The last value read for each tag; cleared at the start of each RECORD. */
	String task_id = "", project_title = "",task_dscr="",co_name="",planned_time="",from_date="",to_date="";

	Context currentcontext;

	/**
	 * cmpy is the whole SOAP envelope, sent as the UTF-8 request body. On success the result
	 * follows RECORD document order and may be empty; any exception gives null instead. A new
	 * client is made per call and shut down on both exits.
	 */
	public ArrayList<Record_TodayValues> getDetails(String cmpy) {

		ArrayList<Record_TodayValues> getInOutList = new ArrayList<Record_TodayValues>();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		// Connect timeout is 30000 ms and read timeout 40000 ms; exceeding either throws inside
		// execute and leads to the null return.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 40000);
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);

		HttpPost httppost = new HttpPost(URL);

		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);

		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");

		try {

			HttpEntity entity = new StringEntity(cmpy, "UTF-8");
			httppost.setEntity(entity);
			ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {

					// The body is read in full whatever the HTTP status, so an error reply goes to
					// the XML parser like any other.
					HttpEntity entity = response.getEntity();

					StringBuffer out = new StringBuffer();
					byte[] b = EntityUtils.toByteArray(entity);

					out.append(new String(b, 0, b.length));
					return out.toString();

				}

			};

			String responseBody = httpClient.execute(httppost,
					responseHandler);
			if (MainActivity.logflag) Log.v("Record_AllDetails response", responseBody);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				// With DOCTYPE declarations rejected, a reply that carries one fails in parse and
				// the method returns null.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support this feature
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(new StringReader(
					responseBody)));

			Element rootElement = document.getDocumentElement();

			// getElementsByTagName searches all descendants in document order, so RECORD is found
			// at any depth; SETUP and NEXT_LEVEL use only their first match.
			NodeList first = rootElement.getElementsByTagName("RECORD");
			NodeList first2 = rootElement.getElementsByTagName("SETUP");
			NodeList first3 = rootElement.getElementsByTagName("NEXT_LEVEL");
			Node levelitem=first3.item(0);
			Node setupitem=first2.item(0);
			
			// The statics are written before any RECORD is read. A missing or empty tag, or text
			// that is not an integer, throws and the method returns null; e.g. <SETUP>1</SETUP>
			// sets setup to 1.
			Record_All_Fragment.nextlevel=Integer.parseInt(levelitem.getFirstChild().getNodeValue());
			Record_All_Fragment.setup=Integer.parseInt(setupitem.getFirstChild().getNodeValue());
			recordCount = first.getLength();
			for (int i = 0; i < recordCount; i++) {
				// The child list includes whitespace text nodes named #text; they match no tag
				// below and are skipped.
				NodeList subfirst = first.item(i).getChildNodes();
				nodeCount = subfirst.getLength();
				task_id = project_title = task_dscr = co_name = planned_time = from_date = to_date = "";
				
				for (int j = 0; j < nodeCount; j++) {
					Node item = subfirst.item(j);
					String name = item.getNodeName();
					// Names match case-insensitively; a tag repeated within one RECORD keeps its
					// later value, and an element with no children gives "".
					if (name.equalsIgnoreCase("TASK_ID")) {
						
						if (item.hasChildNodes()) {
							task_id= item.getFirstChild().getNodeValue();
						} else {
							task_id = "";
						}

						
					} else if (name.equalsIgnoreCase("PROJECT_TITLE")) {

						
						if (item.hasChildNodes()) {
							project_title= item.getFirstChild().getNodeValue();
						} else {
							project_title = "";
						}
					} else if (name.equalsIgnoreCase("TASK_DSCR")) {

						
						if (item.hasChildNodes()) {
							task_dscr= item.getFirstChild().getNodeValue();
						} else {
							task_dscr = "";
						}
					} else if (name.equalsIgnoreCase("CO_NAME")) {

						
						if (item.hasChildNodes()) {
							co_name= item.getFirstChild().getNodeValue();
						} else {
							co_name = "";
						}
					}else if (name.equalsIgnoreCase("PLANNED_TIME")) {

						
						if (item.hasChildNodes()) {
							planned_time= item.getFirstChild().getNodeValue();
						} else {
							planned_time = "";
						}
					}else if (name.equalsIgnoreCase("FROM_DATE")) {

						
						if (item.hasChildNodes()) {
							from_date= item.getFirstChild().getNodeValue();
						} else {
							from_date = "";
						}
					}else if (name.equalsIgnoreCase("TO_DATE")) {

						
						if (item.hasChildNodes()) {
							to_date= item.getFirstChild().getNodeValue();
						} else {
							to_date = "";
						}
					}

				}
				// A RECORD holding none of the known tags still adds an object, with every value
				// "".
				Record_TodayValues val = new Record_TodayValues();
				val.setTask_id(task_id);
				val.setProject_title(project_title);
				val.setTask_dscr(task_dscr);
				val.setCo_name(co_name);
				val.setPlanned_time(planned_time);
				val.setFrom_date(from_date);
				val.setTo_date(to_date);
				
				
				
				getInOutList.add(val);
			}

		} catch (Exception e) {
			// The return skips the shutdown after the try, so the client is released here as well.
			if (MainActivity.logflag) Log.v("exception", e.toString());
			e.printStackTrace();

			httpClient.getConnectionManager().shutdown();

			return null;
		}

		httpClient.getConnectionManager().shutdown();
		return getInOutList;

	}

}
