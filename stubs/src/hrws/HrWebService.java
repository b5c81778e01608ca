/*
 * Stand-in for the company's HR web service, which is outside the app and can't be had: one small
 * SOAP server on localhost that answers the app's getURL, clocking and task calls (contract:
 * shared/hrws.md). It starts from a data file and keeps what the app sends (clockings, mode
 * changes, new locations, tasks, pictures and cards) in memory; every answer is computed from
 * those. Start: java -cp target/classes hrws.HrWebService stubs/hrws-data.txt
 */
package hrws;

import com.fennodex.utilities.aesencrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import hrws.HrData.Clocking;
import hrws.HrData.Company;
import hrws.HrData.Employee;
import hrws.HrData.Location;
import hrws.HrData.Project;
import hrws.HrData.Task;
import hrws.HrData.Zone;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HrWebService implements HttpHandler {

	/** Out-of-office activities by ClockingType, as the app seeds them. */
	private static final String[] ACTIVITIES = { "", "Driving", "in Office Services", "Traveling", "in Business meeting" };
	/** Leave types the attendance report shows, in its column order after PRESENT. */
	private static final String[] REPORTED_LEAVES = { "Sick", "Vacation", "Client", "Personal" };
	private static final String PICTURE_TEXT = "110", BUSINESS_CARD = "111";

	private final HrData data;
	private final int radius;
	/** What wsSendEmail kept: the picture/text messages and the cards. */
	private final List<String> sent = new ArrayList<String>();
	/** http://host:port of the request being answered, for the picture URLs. */
	private String base;

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java hrws.HrWebService <data file>");
			System.exit(2);
		}
		HrData data = new HrData(new File(args[0]));
		int port = data.setting("port");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HrWebService(data));
		server.start();
		System.out.println("HR service listening on http://localhost:" + port);
	}

	HrWebService(HrData data) {
		this.data = data;
		this.radius = data.setting("radius");
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("GET") && path.startsWith("/pictures/")) {
				picture(ex, path.substring("/pictures/".length()));
			} else if (ex.getRequestMethod().equals("POST")) {
				soap(ex);
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			System.err.println("HR service: " + e);
			send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ esc(e.toString()) + "</faultstring></soap:Fault>"));
		} finally {
			ex.close();
		}
	}

	private void picture(HttpExchange ex, String name) throws IOException {
		File f = new File(data.pictures, name);
		if (name.length() == 0 || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		String type = URLConnection.guessContentTypeFromName(name);
		send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
	}

	private void soap(HttpExchange ex) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		InputStream body = ex.getRequestBody();
		Document doc = dbf.newDocumentBuilder().parse(body);
		Element call = firstElement(doc.getElementsByTagName("soap:Body").item(0));
		// the operation: the last part of soapaction, else the body's element
		String action = ex.getRequestHeaders().getFirst("soapaction");
		String op = action == null ? "" : action.replace("\"", "").trim();
		op = op.substring(op.lastIndexOf('/') + 1);
		if (op.length() == 0 && call != null)
			op = call.getNodeName();
		String host = ex.getRequestHeaders().getFirst("Host");
		base = "http://" + (host != null ? host : "localhost:" + data.setting("port"));
		String inner = answer(op, new Request(doc));
		if (inner == null) {
			send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown operation "
					+ esc(op) + "</faultstring></soap:Fault>"));
			return;
		}
		String ns = call != null && call.hasAttribute("xmlns") ? call.getAttribute("xmlns") : "http://HRWS/Clocking/";
		send(ex, 200, "text/xml; charset=utf-8", envelope("<" + op + "Response xmlns=\"" + esc(ns) + "\"><" + op + "Result>"
				+ inner + "</" + op + "Result></" + op + "Response>"));
	}

	/** The inside of the operation's Result element, or null for an unknown operation. */
	private String answer(String op, Request r) {
		StringBuilder b = new StringBuilder();
		Employee me = caller(r);
		if (op.equals("getURL")) {
			for (Company c : data.companies)
				if (c.appId.equals(r.get("AppID")) && c.coId.equalsIgnoreCase(r.get("CoId")))
					b.append(esc(c.url));
		} else if (op.equals("Authenticate")) {
			authenticate(b, me);
		} else if (op.equals("wsClockingInfo")) {
			clockingInfo(b, allowed(me, r.get("EmpNo")));
		} else if (op.equals("wsInsertNewClocking")) {
			insertClocking(b, me, r);
		} else if (op.equals("wsGetLocation")) {
			nearbyLocations(b, me, num(r.get("Latitude")), num(r.get("Longitute")));
		} else if (op.equals("wsGetGMTInfo")) {
			timeZones(b, me, num(r.get("Longitute")));
		} else if (op.equals("wsInsertNewLocation")) {
			insertLocation(b, me, r);
		} else if (op.equals("wsUpdateEmploeeMode")) {
			String mode = r.get("Mode_ID"), result = "0";
			if (me != null && me.no.equals(r.get("EmpNo")) && (mode.equals("1") || mode.equals("2"))) {
				// Mode_ID is the mode before the toggle: the employee gets the other one
				me.mode = mode.equals("1") ? "2" : "1";
				result = me.mode;
			}
			el(b, "Result", result);
		} else if (op.equals("wsEmployeesUnderMe")) {
			people(b, me, r);
		} else if (op.equals("wsClockingReport")) {
			clockingReport(b, allowed(me, r.get("EmpNo")));
		} else if (op.equals("wsAttendanceReport")) {
			attendanceReport(b, allowed(me, r.get("EmpNo")), r.get("Attendance"));
		} else if (op.equals("wsSendEmail")) {
			sendEmail(b, me, r);
		} else if (op.equals("wsGetJobs")) {
			if (allowed(me, r.get("EmpNo")) != null)
				for (Project p : data.projects)
					record(b, "PROJECT_NO", p.no, "PROJECT_TITLE", p.title);
		} else if (op.equals("wsTaskSave")) {
			saveTask(b, me, r);
		} else if (op.equals("wsGetTasks")) {
			tasks(b, allowed(me, r.get("EmpNo")), r);
		} else if (op.equals("wsGetTaskDetail")) {
			taskDetail(b, allowed(me, r.get("EmpNo")), r.get("TaskID"));
		} else {
			return null;
		}
		return b.toString();
	}

	/** The employee whose login is Field1 and whose encrypted password is Field2, or null. */
	private Employee caller(Request r) {
		String login = r.get("Field1"), field2 = r.get("Field2");
		for (Employee e : data.employees)
			if (e.login.equals(login) && new aesencrypt().encrypt(e.password).equals(field2))
				return e;
		return null;
	}

	/** The employee EmpNo names when the caller is that employee or their manager, else null. */
	private Employee allowed(Employee me, String empNo) {
		Employee e = data.employee(empNo);
		if (me == null || e == null || !(e.no.equals(me.no) || e.manager.equals(me.no)))
			return null;
		return e;
	}

	private void authenticate(StringBuilder b, Employee me) {
		el(b, "Result", me == null ? "False" : "True");
		if (me == null)
			return;
		boolean admin = false;
		for (Employee e : data.employees)
			admin |= e.manager.equals(me.no);
		b.append("<ProfileInfo>");
		el(b, "EMP_NO", me.no);
		el(b, "EMP_FULL_NAME", me.name);
		el(b, "BRANCH_NO", me.branchNo);
		el(b, "BRANCH", me.branch);
		el(b, "DEPARTMENT_NO", me.deptNo);
		el(b, "DEPARTMENT", me.dept);
		el(b, "TITLE", me.title);
		el(b, "MODE", me.mode);
		el(b, "IMG_URL", me.photo);
		el(b, "ADMIN", admin ? "1" : "0");
		el(b, "ROWS_NO", me.rows);
		b.append("</ProfileInfo>");
	}

	private void clockingInfo(StringBuilder b, Employee e) {
		if (e == null)
			return;
		Clocking last = data.latest(e.no, null);
		el(b, "LAST_DATE", last == null ? "" : HrData.day(last.at, "MM/dd/yyyy"));
		el(b, "LAST_TIME", last == null ? "" : time(last.at));
		el(b, "LAST_STATUS_ID", last == null ? "" : last.in ? "0" : "1");
		// today's clockings, latest first
		List<Clocking> today = data.clockings(e.no, HrData.day(new Date()));
		for (int i = today.size() - 1; i >= 0; i--) {
			Clocking c = today.get(i);
			record(b, "DATE", HrData.day(c.at, "MM/dd/yyyy"), "TIME", time(c.at), "STATUS_ID", c.in ? "0" : "1",
					"STATUS_NAME", (c.type > 0 ? ACTIVITIES[c.type] + " - " : "") + (c.in ? "In" : "Out"), "LON", c.lng,
					"LAT", c.lat, "REMARKS", c.remarks, "LOCATION_NAME", placeName(c), "LOCATION_PIC", pictureUrl(c),
					"COUNTER", here(c));
		}
	}

	/** How many people are in now at the clocking's place (its location, or its radius). */
	private int here(Clocking at) {
		String today = HrData.day(new Date());
		int n = 0;
		for (Employee e : data.employees) {
			Clocking c = data.latest(e.no, today);
			if (c != null && c.in && c.locationId == at.locationId && (c.locationId != 0
					|| HrData.distance(num(c.lat), num(c.lng), num(at.lat), num(at.lng)) <= radius))
				n++;
		}
		return n;
	}

	private void insertClocking(StringBuilder b, Employee me, Request r) {
		if (me == null)
			return;
		boolean saved = false;
		Date at = when("MM/dd/yyyy HH:mm:ss", r.get("InOutDateTime"));
		String lat = r.get("Latitude"), lng = r.get("Longitute");
		int locationId = r.get("Location_ID").length() == 0 ? 0 : toInt(r.get("Location_ID"), -1);
		int type = r.get("ClockingType").length() == 0 ? 0 : toInt(r.get("ClockingType"), -1);
		boolean place = locationId == 0 ? !Double.isNaN(num(lat)) && !Double.isNaN(num(lng)) : data.location(locationId) != null;
		if (me.no.equals(r.get("EmpNo")) && at != null && place && type >= 0 && type < ACTIVITIES.length) {
			data.addClocking(me.no, at, lat, lng, locationId, r.get("Remarks"), type);
			saved = true;
		}
		record(b, "SAVED", saved ? "1" : "0");
	}

	/** RECORD_COUNT and the locations within the radius, nearest first. */
	private void nearbyLocations(StringBuilder b, Employee me, double lat, double lng) {
		List<Location> near = new ArrayList<Location>();
		List<Double> dist = new ArrayList<Double>();
		if (me != null) {
			for (Location l : data.locations) {
				double d = HrData.distance(lat, lng, l.lat, l.lng);
				if (d <= radius) {
					int i = 0;
					while (i < dist.size() && dist.get(i) <= d)
						i++;
					near.add(i, l);
					dist.add(i, d);
				}
			}
		}
		el(b, "RECORD_COUNT", near.size());
		for (int i = 0; i < near.size(); i++) {
			Location l = near.get(i);
			record(b, "LOCATION_ID", l.id, "LAT", plain(l.lat), "LNG", plain(l.lng), "NAME", l.name, "NAME_AR", l.nameAr,
					"SHORT_NAME", l.shortName, "SHORT_NAME_AR", l.shortNameAr, "ICON_PATH", pictureUrl(l.picture),
					"PROJECT_NO", l.projectNo, "DISTANCE", Math.round(dist.get(i)));
		}
	}

	/** The zone whose offset is nearest to longitude / 15, and every zone. */
	private void timeZones(StringBuilder b, Employee me, double lng) {
		Zone selected = null;
		if (me != null && !Double.isNaN(lng))
			for (Zone z : data.zones)
				if (selected == null || Math.abs(z.offset - lng / 15) < Math.abs(selected.offset - lng / 15))
					selected = z;
		el(b, "SELECTED_ID", selected == null ? "" : "" + selected.id);
		el(b, "SELECTED_NAME", selected == null ? "" : selected.name);
		el(b, "CACHED", me == null ? "" : "0");
		if (me != null)
			for (Zone z : data.zones)
				record(b, "GMT_ID", z.id, "NAME", z.name);
	}

	private void insertLocation(StringBuilder b, Employee me, Request r) {
		if (me == null)
			return;
		double lat = num(r.get("Latitude")), lng = num(r.get("Longitute"));
		int gmt = toInt(r.get("GMT_ID"), -1);
		boolean zone = false;
		for (Zone z : data.zones)
			zone |= z.id == gmt;
		String id = "";
		if (me.no.equals(r.get("EmpNo")) && r.get("Name").length() > 0 && !Double.isNaN(lat) && !Double.isNaN(lng) && zone) {
			Location l = new Location();
			for (Location o : data.locations)
				l.id = Math.max(l.id, o.id);
			l.id++;
			l.name = r.get("Name");
			l.shortName = r.get("ShortName");
			l.nameAr = l.shortNameAr = l.picture = l.projectNo = "";
			l.lat = lat;
			l.lng = lng;
			l.gmtId = gmt;
			data.locations.add(l);
			id = "" + l.id;
		}
		record(b, "SAVED", id.length() > 0 ? "1" : "0", "LOCATION_ID", id);
	}

	/**
	 * wsEmployeesUnderMe: the caller's people, counted (117), listed a page at a time (112, 115, 118)
	 * or whole (113, 114, 116: their fragments ask once).
	 */
	private void people(StringBuilder b, Employee me, Request r) {
		String mode = r.get("Mode_ID"), today = HrData.day(new Date());
		boolean mine = me != null && me.no.equals(r.get("EmpNo"));
		List<Employee> people = new ArrayList<Employee>();
		for (Employee e : data.employees)
			if (mine && e.manager.equals(me.no))
				people.add(e);
		if (mode.equals("117")) {
			if (!mine)
				return;
			// today's leave days by type, then absent, in, out
			String[] types = { "Travel", "Sick", "Vacation", "Training", "Client", "Personal" };
			int[] n = new int[9];
			for (Employee e : people) {
				Clocking c = data.latest(e.no, today);
				String leave = data.leave(e.no, today);
				if (c != null)
					n[c.in ? 7 : 8]++;
				else if (leave == null)
					n[6]++;
				else
					for (int i = 0; i < types.length; i++)
						if (types[i].equalsIgnoreCase(leave))
							n[i]++;
			}
			record(b, "TRAVEL", n[0], "SICK", n[1], "VACATION", n[2], "TRAINING", n[3], "CLIENT", n[4], "PERSONAL", n[5],
					"ABSENT", n[6], "IN", n[7], "OUT", n[8], "TOTAL", people.size());
			return;
		}
		Calendar now = Calendar.getInstance();
		List<Employee> list = new ArrayList<Employee>();
		for (Employee e : people) {
			Clocking c = data.latest(e.no, today);
			if ((mode.equals("112") && c != null && c.in) || (mode.equals("118") && c != null && !c.in)
					|| (mode.equals("113") && field(e.birthday, Calendar.MONTH) == now.get(Calendar.MONTH))
					|| (mode.equals("114") && field(e.hired, Calendar.MONTH) == now.get(Calendar.MONTH)
							&& field(e.hired, Calendar.YEAR) < now.get(Calendar.YEAR))
					|| mode.equals("115") || (mode.equals("116") && c == null))
				list.add(e);
		}
		boolean whole = mode.equals("113") || mode.equals("114") || mode.equals("116");
		int[] page = page(b, list.size(), whole ? "1" : r.get("PageNo"), whole ? list.size() : data.setting("rows"));
		for (int i = page[0]; i < page[1]; i++) {
			Employee e = list.get(i);
			if (mode.equals("116")) {
				String leave = data.leave(e.no, today);
				record(b, "EMP_NO", e.no, "EMP_FULL_NAME", e.name, "MOBILE_NO", e.mobile, "TITLE", e.title, "TYPE",
						leave == null ? "Absent" : leave, "EMAIL_ADD", e.email, "RW", i + 1, "PHOTO", e.photo);
			} else {
				Clocking c = data.latest(e.no, today);
				record(b, "EMP_NO", e.no, "EMP_FULL_NAME", e.name, "TITLE", e.title, "TIME", c == null ? "" : time(c.at),
						"STATUS", c == null ? "" : c.in ? "IN" : "OUT", "LAT", c == null ? "" : c.lat, "LON", c == null ? "" : c.lng,
						"REMARKS", c == null ? "" : c.remarks, "LOCATION_NAME", c == null ? "" : placeName(c), "PHOTO", e.photo,
						"MOBILE_NO", e.mobile, "EMAIL_ADD", e.email, "RW", i + 1);
			}
		}
	}

	/** Writes NEXT_LEVEL (the next page, or 999 after the last) and returns the page's row range. */
	private static int[] page(StringBuilder b, int size, String pageNo, int rows) {
		int page = Math.max(1, toInt(pageNo, 1));
		int from = Math.min(size, (page - 1) * rows), to = Math.min(size, from + rows);
		el(b, "NEXT_LEVEL", to < size ? page + 1 : 999);
		return new int[] { from, to };
	}

	/** One RECORD per in/out pair, newest first; an open pair has empty _OUT fields. */
	private void clockingReport(StringBuilder b, Employee e) {
		if (e == null)
			return;
		List<Clocking[]> pairs = new ArrayList<Clocking[]>();
		for (Clocking c : data.clockings(e.no, null)) {
			if (c.in)
				pairs.add(new Clocking[] { c, null });
			else if (!pairs.isEmpty() && pairs.get(pairs.size() - 1)[1] == null)
				pairs.get(pairs.size() - 1)[1] = c;
		}
		for (int i = pairs.size() - 1; i >= 0; i--) {
			Clocking in = pairs.get(i)[0], out = pairs.get(i)[1];
			long minutes = out == null ? 0 : (out.at.getTime() - in.at.getTime()) / 60000;
			record(b, "DATE", HrData.day(in.at, "MM/dd/yyyy"), "TIME_IN", time(in.at), "LON_IN", in.lng, "LAT_IN", in.lat,
					"REMARKS_IN", in.remarks, "NAME_IN", placeName(in), "PHOTO_IN", pictureUrl(in),
					"TIME_OUT", out == null ? "" : time(out.at), "LON_OUT", out == null ? "" : out.lng,
					"LAT_OUT", out == null ? "" : out.lat, "REMARKS_OUT", out == null ? "" : out.remarks,
					"NAME_OUT", out == null ? "" : placeName(out), "PHOTO_OUT", out == null ? "" : pictureUrl(out),
					"TOTAL_TIME", out == null ? "" : String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
		}
	}

	/** 1: each of the last 7 days; 2: each week of this month; 3: each month of this year. */
	private void attendanceReport(StringBuilder b, Employee e, String kind) {
		if (e == null)
			return;
		Calendar today = HrData.today();
		if (kind.equals("1")) {
			for (int k = 6; k >= 0; k--) {
				Calendar d = (Calendar) today.clone();
				d.add(Calendar.DATE, -k);
				attendance(b, e, HrData.day(d.getTime(), "dd MMM"), d, d, false);
			}
		} else if (kind.equals("2")) {
			int last = today.get(Calendar.DAY_OF_MONTH);
			for (int start = 1; start <= last; start += 7) {
				Calendar from = (Calendar) today.clone(), to = (Calendar) today.clone();
				from.set(Calendar.DAY_OF_MONTH, start);
				to.set(Calendar.DAY_OF_MONTH, Math.min(start + 6, last));
				attendance(b, e, "Week " + (start / 7 + 1), from, to, true);
			}
		} else if (kind.equals("3")) {
			for (int m = 0; m <= today.get(Calendar.MONTH); m++) {
				Calendar from = (Calendar) today.clone(), to = (Calendar) today.clone();
				from.set(Calendar.DAY_OF_MONTH, 1);
				from.set(Calendar.MONTH, m);
				if (m < today.get(Calendar.MONTH)) {
					to.set(Calendar.DAY_OF_MONTH, 1);
					to.set(Calendar.MONTH, m);
					to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
				attendance(b, e, HrData.day(from.getTime(), "MMM"), from, to, true);
			}
		}
	}

	/**
	 * One report RECORD for the days from..to: hours present (closed in/out pairs), leave days (8
	 * hours each) and absent past working days (8 hours each); as hours per working day if average.
	 */
	private void attendance(StringBuilder b, Employee e, String label, Calendar from, Calendar to, boolean average) {
		double[] sum = new double[6];
		int workdays = 0;
		String today = HrData.day(new Date());
		for (Calendar d = (Calendar) from.clone(); !d.after(to); d.add(Calendar.DATE, 1)) {
			String day = HrData.day(d.getTime());
			List<Clocking> list = data.clockings(e.no, day);
			for (int i = 0; i + 1 < list.size(); i += 2)
				sum[0] += (list.get(i + 1).at.getTime() - list.get(i).at.getTime()) / 3600000.0;
			String leave = data.leave(e.no, day);
			for (int i = 0; i < REPORTED_LEAVES.length; i++)
				if (REPORTED_LEAVES[i].equalsIgnoreCase(leave))
					sum[i + 1] += 8;
			// working days: Monday to Friday from the hire date on
			int weekday = d.get(Calendar.DAY_OF_WEEK);
			boolean working = weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY && !d.getTime().before(e.hired);
			if (working)
				workdays++;
			if (working && list.isEmpty() && leave == null && day.compareTo(today) < 0)
				sum[5] += 8;
		}
		double div = average ? Math.max(1, workdays) : 1;
		record(b, "DATE", label, "PRESENT", hours(sum[0] / div), "SICK", hours(sum[1] / div), "VACATION", hours(sum[2] / div),
				"CLIENT", hours(sum[3] / div), "PERSONAL", hours(sum[4] / div), "ABSENT", hours(sum[5] / div));
	}

	/** Mode 110 keeps a picture/text, the business-card mode the caller's card for Email. */
	private void sendEmail(StringBuilder b, Employee me, Request r) {
		String mode = r.get("Mode"), text = r.get("Text"), photo = r.get("Photo"), email = r.get("Email");
		String position = r.get("Latitude") + ", " + r.get("Longitute");
		String kept = null;
		if (me != null && mode.equals(PICTURE_TEXT) && (text.length() > 0 || photo.length() > 0))
			kept = "picture/text from " + me.no + " " + me.name + " at " + position + ": text \"" + text + "\", photo "
					+ (photo.length() == 0 ? "none" : photo.length() + " Base64 characters");
		else if (me != null && mode.equals(BUSINESS_CARD) && email.length() > 0)
			kept = "business card for " + email + ": " + me.name + " | " + me.title + " | " + me.dept + " | " + me.branch
					+ " | mobile " + me.mobile + " | email " + me.email + " | position " + position;
		if (kept != null) {
			sent.add(kept);
			System.out.println("HR service kept " + kept);
		}
		el(b, "Result", kept != null ? "1" : "0");
	}

	private void saveTask(StringBuilder b, Employee me, Request r) {
		Date from = when("MM/dd/yyyy", r.get("StartDate")), to = when("MM/dd/yyyy", r.get("EndDate"));
		String id = "";
		if (me != null && me.no.equals(r.get("EmpNo")) && data.project(r.get("JobNo")) != null && from != null && to != null
				&& !to.before(from)) {
			Task t = new Task();
			for (Task o : data.tasks)
				t.id = Math.max(t.id, o.id);
			t.id++;
			t.emp = me.no;
			t.projectNo = r.get("JobNo");
			t.name = r.get("TaskName");
			t.from = from;
			t.to = to;
			t.planned = r.get("PlannedTime");
			t.actual = "0";
			t.percent = "0";
			t.desc = r.get("Desc");
			data.tasks.add(t);
			id = "" + t.id;
		}
		// AddTaskDetails reads its reply only from a RECORD, so one is always given
		el(b, "Result", me == null ? "False" : "True");
		record(b, "SAVED", id.length() > 0 ? "1" : "0", "TASKID", id);
	}

	/** Mode_ID 0: today's tasks, 1: all; a page of RowCount (else the employee's rows per page). */
	private void tasks(StringBuilder b, Employee e, Request r) {
		int rows = toInt(r.get("RowCount"), 0);
		if (rows <= 0)
			rows = e == null ? 10 : e.rows;
		Date today = HrData.today().getTime();
		String mode = r.get("Mode_ID");
		List<Task> list = new ArrayList<Task>();
		if (e != null)
			for (Task t : data.tasks)
				if (t.emp.equals(e.no) && (mode.equals("1") || (mode.equals("0") && !t.from.after(today) && !t.to.before(today))))
					list.add(t);
		int[] page = page(b, list.size(), r.get("PageNo"), rows);
		el(b, "SETUP", rows);
		for (int i = page[0]; i < page[1]; i++) {
			Task t = list.get(i);
			Project p = data.project(t.projectNo);
			record(b, "TASK_ID", t.id, "PROJECT_TITLE", p.title, "TASK_DSCR", t.name, "CO_NAME", p.client, "PLANNED_TIME",
					t.planned, "FROM_DATE", HrData.day(t.from, "MM/dd/yyyy"), "TO_DATE", HrData.day(t.to, "MM/dd/yyyy"));
		}
	}

	private void taskDetail(StringBuilder b, Employee e, String taskId) {
		for (Task t : data.tasks) {
			if (e != null && t.emp.equals(e.no) && ("" + t.id).equals(taskId)) {
				Project p = data.project(t.projectNo);
				record(b, "TASK_ID", t.id, "PROJECT_TITLE", p.title, "CO_NAME", p.client, "PLANNED_TIME", t.planned,
						"FROM_DATE", HrData.day(t.from, "MM/dd/yyyy"), "TO_DATE", HrData.day(t.to, "MM/dd/yyyy"), "DSCR", t.name,
						"JOB_NO", t.projectNo, "ACTUAL_TIME", t.actual, "PRC_COMPLETE", t.percent, "DETAIL", t.desc);
			}
		}
	}

	private String placeName(Clocking c) {
		Location l = data.location(c.locationId);
		return l == null ? "" : l.name;
	}

	private String pictureUrl(Clocking c) {
		Location l = data.location(c.locationId);
		return l == null ? "" : pictureUrl(l.picture);
	}

	private String pictureUrl(String file) {
		return file.length() == 0 ? "" : base + "/pictures/" + file;
	}

	/** Request fields by element name, at any depth; "" when absent. */
	private static class Request {
		private final Document doc;

		Request(Document doc) {
			this.doc = doc;
		}

		String get(String name) {
			Node n = doc.getElementsByTagName(name).item(0);
			return n == null ? "" : n.getTextContent().trim();
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static void el(StringBuilder b, String name, Object value) {
		b.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
	}

	/** A RECORD of name, value pairs. */
	private static void record(StringBuilder b, Object... fields) {
		b.append("<RECORD>");
		for (int i = 0; i < fields.length; i += 2)
			el(b, (String) fields[i], fields[i + 1]);
		b.append("</RECORD>");
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String time(Date d) {
		return HrData.day(d, "hh:mm a");
	}

	private static String hours(double h) {
		return String.format(Locale.US, "%.1f", h);
	}

	private static String plain(double d) {
		return BigDecimal.valueOf(d).toPlainString();
	}

	private static int field(Date d, int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal.get(field);
	}

	private static Date when(String pattern, String s) {
		try {
			return HrData.strict(pattern).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static int toInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
