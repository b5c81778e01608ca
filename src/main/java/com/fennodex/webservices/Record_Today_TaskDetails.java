/*
 * Requests the details of one task from the tasks SOAP service and fills a single
 * Record_TodayValues from the reply. The constructor turns a clocking URL into the tasks endpoint.
 * getDetails posts the caller's envelope with the wsGetTaskDetail action and parses the reply into
 * a DOM. Each RECORD's child tags are collected into the string fields and copied onto the one
 * object through its setters. Unlike the list fetchers, this one reads no SETUP or NEXT_LEVEL and
 * writes no fragment statics, and it reads DSCR rather than TASK_DSCR.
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

public  class Record_Today_TaskDetails {
	public  String URL;
	public  String NAMESPACE = "http://HRWS/Tasks/";
	public  String getWsClockingDetailssoapaction = NAMESPACE + "wsGetTaskDetail";
	public  String urlstring = "/services/main.asmx";
	 static File root;
	private  int recordCount,nodeCount;
	
	/**
	 * String.replace changes every "clocking" to "tasks"; a URL lacking the word passes through
	 * unchanged.
	 */
	public Record_Today_TaskDetails(String string, Context mContext) {
		currentcontext=mContext;
		
		// tasks service sits beside the clocking service
		URL = string.replace("clocking", "tasks");
		System.out.println("new URl: " + URL);
	}
	Context currentcontext;
	
	/** Cleared at the start of each RECORD, so a missing tag reads as "". */
	String task_id="",project_title="",dscr="",co_name="",planned_time="",from_date="",to_date="",actual_time="",prc_complete="",detail="",job_no="";

	/**
	 * cmpy is the full SOAP envelope posted as UTF-8. The result is one shared object rather than
	 * a list, and any exception makes the method return null instead.
	 */
	public Record_TodayValues getDetails(String cmpy) {

		
		// Created before the request, so it is returned even when the reply has no RECORD; then
		// none of its setters have been called.
		Record_TodayValues val = new Record_TodayValues();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		// Connect timeout 30000 ms, read timeout 40000 ms; a timeout throws from execute and the
		// method returns null.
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

					// The body is read in full regardless of HTTP status and handed to the parser.
					HttpEntity entity = response.getEntity();

					StringBuffer out = new StringBuffer();
					byte[] b = EntityUtils.toByteArray(entity);

					out.append(new String(b, 0, b.length));
					return out.toString();

				}

			};

			String responseBody = httpClient.execute(httppost,
					responseHandler);
			if (MainActivity.logflag) Log.v("Record_TaskDetails response", responseBody);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				// A reply containing a DOCTYPE then makes parse throw, so the method returns null.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support this feature
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(new StringReader(
					responseBody)));

			Element rootElement = document.getDocumentElement();

			// All RECORD descendants in document order; there is no check that exactly one is
			// present.
			NodeList first = rootElement.getElementsByTagName("RECORD");
			
			recordCount = first.getLength();
			// Each pass overwrites every setter on the same object, so with several RECORDs only
			// the last one's values remain; e.g. three records leave the third's TASK_ID.
			for (int i = 0; i < recordCount; i++) {
				NodeList subfirst = first.item(i).getChildNodes();
				nodeCount = subfirst.getLength();
				// Reset for every record, so a tag missing from the last RECORD does not keep an
				// earlier record's text.
				task_id = project_title = dscr = co_name = planned_time = from_date = to_date = "";
				actual_time = prc_complete = detail = job_no = "";
				
				// Whitespace text nodes appear here as #text and fall through every branch.
				for (int j = 0; j < nodeCount; j++) {
					Node item = subfirst.item(j);
					String name = item.getNodeName();
					// Names are compared ignoring case; a repeated tag keeps its later text, and
					// an element with no children gives "".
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
					}else if (name.equalsIgnoreCase("DSCR")) {

						
						if (item.hasChildNodes()) {
							dscr= item.getFirstChild().getNodeValue();
						} else {
							dscr = "";
						}
					}else if (name.equalsIgnoreCase("JOB_NO")) {

						
						if (item.hasChildNodes()) {
							job_no= item.getFirstChild().getNodeValue();
						} else {
							job_no = "";
						}
					}else if (name.equalsIgnoreCase("ACTUAL_TIME")) {

						
						if (item.hasChildNodes()) {
							actual_time= item.getFirstChild().getNodeValue();
						} else {
							actual_time = "";
						}
					}else if (name.equalsIgnoreCase("PRC_COMPLETE")) {

						
						if (item.hasChildNodes()) {
							prc_complete= item.getFirstChild().getNodeValue();
						} else {
							prc_complete = "";
						}
					}else if (name.equalsIgnoreCase("DETAIL")) {
						if (item.hasChildNodes()) {
							detail= item.getFirstChild().getNodeValue();
						} else {
							detail = "";
						}
					}
					
							

				}
				 
				// Runs once per RECORD. A record with none of the known tags sets every value to
				// "".
				val.setTask_id(task_id);
				val.setProject_title(project_title);
				val.setCo_name(co_name);
				
				val.setPlanned_time(planned_time);
				val.setFrom_date(from_date);
				val.setTo_date(to_date);
				val.setDscr(dscr);
				val.setActual_time(actual_time);
				val.setPrc_complete(prc_complete);
				val.setDetail(detail);
				val.setJob_no(job_no);
				
				
			}

		} catch (Exception e) {
			if (MainActivity.logflag) Log.v("exception", e.toString());
			e.printStackTrace();

			// This path returns early and would skip the closing shutdown, so it releases the
			// client itself.
			httpClient.getConnectionManager().shutdown();

			return null;
		}

		httpClient.getConnectionManager().shutdown();
		return val;

	}

}
