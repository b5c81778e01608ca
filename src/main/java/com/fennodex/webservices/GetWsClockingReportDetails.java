/*
 * Posts a caller-built SOAP envelope with the wsClockingReport SOAP action and returns the reply
 * as a list of ReportValues, one per RECORD element. The method sends the request with fixed
 * timeouts, reads the whole body as a string and parses it into a DOM with DTDs refused. It then
 * walks each record's children and copies fourteen in/out fields into a value object. The
 * per-record strings live in instance fields and are reset to "" at the start of each record, so
 * no value leaks from one record into the next. Any exception returns null, while a reply with no
 * records returns an empty list.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.utilities.ReportValues;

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

public class GetWsClockingReportDetails {
	public String		URL;
	public String		NAMESPACE					= "http://HRWS/Clocking/";
	/**
	 * Sent verbatim as the soapaction header on every request made by this class.
	 */
	public String		getWsClockingDetailssoapaction	= "http://HRWS/Clocking/wsClockingReport";
	public	String		urlstring					= "/services/main.asmx";

	Context				currentcontext				= null;

	/**
	 * Rewritten on each call with the number of RECORD elements, and bounds the outer loop.
	 */
	private int			recordCount;
	/**
	 * Child-node count of the current record, whitespace text nodes included.
	 */
	private int			nodeCount;

	/* Value Object Variables */
	private String date = "", time_in = "", lon_in = "", lat_in = "",remarks_in = "",
	 name_in = "",photo_in = "",time_out = "", lon_out = "", lat_out = "",remarks_out = "",
	 name_out = "",photo_out = "",total_time = "";
	static File			root;


    /**
     * Keeps the full endpoint address, which is posted to exactly as given.
     */
    public GetWsClockingReportDetails(String url,Context context) {
		currentcontext = context;
		URL=url;
	}

    /**
     * The envelope is sent as the request body unchanged. Returns null on any exception, or an
     * empty list when the reply contains no RECORD elements.
     */
    public ArrayList<ReportValues> getWsClockingReportsDetails(String envelop)
    {
        ArrayList<ReportValues> reportsList = new ArrayList<ReportValues>();

    	// A new client is made per call and shut down before either return, so it is never reused.
    	final DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// Uses a 30000 ms connect timeout and a 40000 ms read timeout. A timeout throws, and the
		// catch below turns it into null.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 40000);
		// Sends Expect: 100-continue, so the body goes out only after the server's interim reply.
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);

		final HttpPost httppost = new HttpPost(URL);

		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");


	    HttpEntity entity;

	    try {

	      // Encodes the envelope as UTF-8, matching the charset declared in the Content-Type
	      // header.
	      entity = new StringEntity(envelop, "UTF-8");
	      httppost.setEntity(entity);
	      // Buffers the entire body and returns it as one string. The status code is not
	      // inspected, so an error page reaches the parser, fails there and leads to null.
	      ResponseHandler<String> rh = new ResponseHandler<String>() {
	        @Override
	        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
	          HttpEntity entity = response.getEntity();
	          StringBuffer out = new StringBuffer();
	          byte[] b = EntityUtils.toByteArray(entity);
	          out.append(new String(b, 0, b.length));
	          return out.toString();
	          }
	        };

	      // Blocks until the reply is fully read. On Android, network calls on the main thread
	      // throw, so callers must run this on a background thread.
	      final String response = httpClient.execute(httppost, rh);
	      if(MainActivity.logflag==true){
	      Log.v("WsClockingReports response", response);
	      }

	      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	      // Refuse DTDs so the response cannot pull in external entities
	      try {
	    	  factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	      } catch (ParserConfigurationException ignored) {
	      }
	      factory.setExpandEntityReferences(false);
	      final DocumentBuilder builder = factory.newDocumentBuilder();
	      // The reply is parsed from an already-decoded string, so its XML encoding declaration
	      // does not steer decoding.
	      final Document doc = builder.parse(new InputSource(new StringReader(response)));
	      final Element root = doc.getDocumentElement();

	      // Provide a list of the nodes with the specified tag name
	      NodeList items = root.getElementsByTagName("RECORD");
	      // Matches RECORD at any depth in document order. With zero matches the loop is skipped
	      // and the empty list is returned.
	      recordCount = items.getLength();

	      // Adds one ReportValues per RECORD, keeping document order, so three records give a list
	      // of three.
	      for (int i = 0; i < recordCount; ++i)
	      {
	    	  // Provide a list of node children of each of the above entry nodes
	    	  final NodeList properties = items.item(i).getChildNodes();
	    	  nodeCount = properties.getLength();
	    	  // A tag missing from a record gives "", as an empty one does.
	    	  date = time_in = lon_in = lat_in = remarks_in = name_in = photo_in = "";
	    	  time_out = lon_out = lat_out = remarks_out = name_out = photo_out = total_time = "";
	    	  // Whitespace "#text" children match no branch. Only the first child's value is read.
	    	  for (int j = 0; j < nodeCount; ++j)
	    	  {
	    		  final Node property = properties.item(j);
	    		  // Names are compared ignoring case, so <time_in> and <TIME_IN> match alike.
	    		  final String       text  = property.getNodeName();
	              // An else-if chain, so each child matches at most one name. A tag repeated
	              // within a record overwrites the earlier value, e.g. two TIME_OUT tags leave the
	              // second one's text.
	              if (text.equalsIgnoreCase("DATE"))
	                  if (property.hasChildNodes())
	                      date = property.getFirstChild().getNodeValue();
	                  else
	                	  date = "";
	              else if (text.equalsIgnoreCase("TIME_IN"))
	                  if (property.hasChildNodes())
	                      time_in = property.getFirstChild().getNodeValue();
	                  else
	                	  time_in = "";
	              else if (text.equalsIgnoreCase("LON_IN"))
	                  if (property.hasChildNodes())
	                      lon_in = property.getFirstChild().getNodeValue();
	                  else
	                	  lon_in = "";
	              else if (text.equalsIgnoreCase("LAT_IN"))
	                  if (property.hasChildNodes())
	                      lat_in = property.getFirstChild().getNodeValue();
	                  else
	                	  lat_in = "";
	              else if (text.equalsIgnoreCase("REMARKS_IN"))
	                  if (property.hasChildNodes())
	                      remarks_in = property.getFirstChild().getNodeValue();
	                  else
	                	  remarks_in = "";
	              else if (text.equalsIgnoreCase("NAME_IN"))
	                  if (property.hasChildNodes())
	                      name_in = property.getFirstChild().getNodeValue();
	                  else
	                	  name_in = "";
	              else if (text.equalsIgnoreCase("PHOTO_IN"))
	                  if (property.hasChildNodes())
	                      photo_in = property.getFirstChild().getNodeValue();
	                  else
	                	  photo_in = "";
	              else if (text.equalsIgnoreCase("TIME_OUT"))
	                  if (property.hasChildNodes())
	                      time_out = property.getFirstChild().getNodeValue();
	                  else
	                	  time_out = "";
	              else if (text.equalsIgnoreCase("LON_OUT"))
		                  if (property.hasChildNodes())
		                      lon_out = property.getFirstChild().getNodeValue();
		                  else
		                	  lon_out = "";
	              else if (text.equalsIgnoreCase("LAT_OUT"))
	                  if (property.hasChildNodes())
	                      lat_out = property.getFirstChild().getNodeValue();
	                  else
	                	  lat_out = "";
	              else if (text.equalsIgnoreCase("REMARKS_OUT"))
		                  if (property.hasChildNodes())
		                      remarks_out = property.getFirstChild().getNodeValue();
		                  else
		                	  remarks_out = "";
	              else if (text.equalsIgnoreCase("NAME_OUT"))
	                  if (property.hasChildNodes())
	                      name_out = property.getFirstChild().getNodeValue();
	                  else
	                	  name_out = "";
	              else if (text.equalsIgnoreCase("PHOTO_OUT"))
	                  if (property.hasChildNodes())
	                      photo_out = property.getFirstChild().getNodeValue();
	                  else
	                	  photo_out = "";
	              else if (text.equalsIgnoreCase("TOTAL_TIME"))
	                  if (property.hasChildNodes())
	                      total_time = property.getFirstChild().getNodeValue();
	                  else
	                	  total_time = "";
	             }


	      		// Set the Value Objects to the array List
		      		 ReportValues val = new ReportValues();

				         // All fourteen setters run for every record. A value can be null only
				         // when a tag's first child is an element, since getNodeValue on an
				         // element gives null.
				         val.setDate(date);
				         val.setTime_in(time_in);
				         val.setLon_in(lon_in);
				         val.setLat_in(lat_in);
				         val.setRemarks_in(remarks_in);
				         val.setName_in(name_in);
				         val.setPhoto_in(photo_in);
				         val.setTime_out(time_out);
				         val.setLon_out(lon_out);
				         val.setLat_out(lat_out);
				         val.setRemarks_out(remarks_out);
				         val.setName_out(name_out);
				         val.setPhoto_out(photo_out);
				         val.setTotal_time(total_time);
				         reportsList.add(val);

	      }

	    }
	    catch (Exception e) {
	    	if(MainActivity.logflag==true){
	        Log.v("exception", e.toString());
	    	}
	        e.printStackTrace();
	        // Shut down on the failure path too, because this branch returns before the shutdown
	        // below.
	        httpClient.getConnectionManager().shutdown();
	        // null covers timeouts, network errors and malformed XML alike, so callers must check
	        // for it.
	        return null;
	        }

	    	  // Reached only when nothing threw; the client is released before the list is
	    	  // returned.
	    	  httpClient.getConnectionManager().shutdown();
	  	      return reportsList;
    }


}
