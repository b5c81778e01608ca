/*
 * Stand-in for the company's HR web service (outside the app, can't be had): the records it
 * answers from. They are read from the data file at start; what the app sends is added in memory.
 */
package hrws;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HrData {

	static class Company {
		String coId, appId, url;
	}

	static class Employee {
		String no, login, password, name, branchNo, branch, deptNo, dept, title, mode, photo;
		String mobile, email, manager;
		Date birthday, hired;
		int rows;
	}

	static class Location {
		int id, gmtId;
		String name, nameAr, shortName, shortNameAr, picture, projectNo;
		double lat, lng;
	}

	static class Zone {
		int id;
		String name;
		double offset;
	}

	static class Project {
		String no, title, client;
	}

	static class Leave {
		String emp, day, type;
	}

	/** One clocking; in is its direction, type the out-of-office activity (0 for none). */
	static class Clocking {
		String emp, day, remarks, lat, lng;
		Date at;
		boolean in;
		int locationId, type;
	}

	static class Task {
		int id;
		String emp, projectNo, name, planned, actual, percent, desc;
		Date from, to;
	}

	final List<Company> companies = new ArrayList<Company>();
	final List<Employee> employees = new ArrayList<Employee>();
	final List<Location> locations = new ArrayList<Location>();
	final List<Zone> zones = new ArrayList<Zone>();
	final List<Project> projects = new ArrayList<Project>();
	final List<Leave> leaves = new ArrayList<Leave>();
	final List<Clocking> clockings = new ArrayList<Clocking>();
	final List<Task> tasks = new ArrayList<Task>();
	final Map<String, String> settings = new HashMap<String, String>();
	final File pictures;

	private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)([dy]?)");

	HrData(File file) throws Exception {
		pictures = new File(file.getAbsoluteFile().getParentFile(), "pictures");
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		String line;
		int n = 0;
		try {
			while ((line = in.readLine()) != null) {
				n++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				try {
					add(line.split("\\|", -1));
				} catch (Exception e) {
					throw new IllegalArgumentException(file + ":" + n + ": " + e.getMessage(), e);
				}
			}
		} finally {
			in.close();
		}
	}

	private void add(String[] f) throws ParseException {
		String kind = f[0];
		if (kind.equals("company")) {
			Company c = new Company();
			c.coId = f[1];
			c.appId = f[2];
			c.url = f[3];
			companies.add(c);
		} else if (kind.equals("setting")) {
			settings.put(f[1], f[2]);
		} else if (kind.equals("employee")) {
			Employee e = new Employee();
			e.no = f[1];
			e.login = f[2];
			e.password = f[3];
			e.name = f[4];
			e.branchNo = f[5];
			e.branch = f[6];
			e.deptNo = f[7];
			e.dept = f[8];
			e.title = f[9];
			e.mode = f[10];
			e.photo = f[11].equals("none") ? "" : f[11];
			e.mobile = f[12];
			e.email = f[13];
			e.birthday = date(f[14]);
			e.hired = date(f[15]);
			e.manager = f[16];
			e.rows = Integer.parseInt(f[17]);
			employees.add(e);
		} else if (kind.equals("location")) {
			Location l = new Location();
			l.id = Integer.parseInt(f[1]);
			l.name = f[2];
			l.nameAr = f[3];
			l.shortName = f[4];
			l.shortNameAr = f[5];
			l.lat = Double.parseDouble(f[6]);
			l.lng = Double.parseDouble(f[7]);
			l.picture = f[8];
			l.projectNo = f[9];
			l.gmtId = Integer.parseInt(f[10]);
			locations.add(l);
		} else if (kind.equals("zone")) {
			Zone z = new Zone();
			z.id = Integer.parseInt(f[1]);
			z.name = f[2];
			z.offset = Double.parseDouble(f[3]);
			zones.add(z);
		} else if (kind.equals("project")) {
			Project p = new Project();
			p.no = f[1];
			p.title = f[2];
			p.client = f[3];
			projects.add(p);
		} else if (kind.equals("leave")) {
			Leave l = new Leave();
			l.emp = f[1];
			l.day = day(date(f[2]));
			l.type = f[3];
			leaves.add(l);
		} else if (kind.equals("clocking")) {
			Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(day(date(f[2]), "yyyy-MM-dd") + " " + f[3]);
			addClocking(f[1], at, f[4], f[5], Integer.parseInt(f[6]), f[7], f[8].length() == 0 ? 0 : Integer.parseInt(f[8]));
		} else if (kind.equals("task")) {
			Task t = new Task();
			t.id = Integer.parseInt(f[1]);
			t.emp = f[2];
			t.projectNo = f[3];
			t.name = f[4];
			t.from = date(f[5]);
			t.to = date(f[6]);
			t.planned = f[7];
			t.actual = f[8];
			t.percent = f[9];
			t.desc = f[10];
			tasks.add(t);
		} else {
			throw new IllegalArgumentException("unknown record " + kind);
		}
	}

	/**
	 * Stores a clocking in time order. Its direction is the opposite of the employee's latest one
	 * before it on that day; the first of a day is in.
	 */
	Clocking addClocking(String emp, Date at, String lat, String lng, int locationId, String remarks, int type) {
		Clocking c = new Clocking();
		c.emp = emp;
		c.at = at;
		c.day = day(at);
		c.lat = lat;
		c.lng = lng;
		c.locationId = locationId;
		c.remarks = remarks;
		c.type = type;
		int pos = clockings.size();
		while (pos > 0 && clockings.get(pos - 1).at.after(at))
			pos--;
		Clocking before = null;
		for (int i = pos - 1; i >= 0 && before == null; i--)
			if (clockings.get(i).emp.equals(emp) && clockings.get(i).day.equals(c.day))
				before = clockings.get(i);
		c.in = before == null || !before.in;
		clockings.add(pos, c);
		return c;
	}

	/** A data file date: yyyy-MM-dd, or today with offsets in days or years (today-3, today-30y). */
	static Date date(String s) throws ParseException {
		if (!s.startsWith("today"))
			return strict("yyyy-MM-dd").parse(s);
		Calendar cal = today();
		Matcher m = RELATIVE.matcher(s.substring(5));
		int end = 0;
		while (m.find() && m.start() == end) {
			cal.add(m.group(2).equals("y") ? Calendar.YEAR : Calendar.DATE, Integer.parseInt(m.group(1)));
			end = m.end();
		}
		if (end != s.length() - 5)
			throw new ParseException("bad date " + s, 0);
		return cal.getTime();
	}

	static SimpleDateFormat strict(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setLenient(false);
		return f;
	}

	/** Midnight of the server's today. */
	static Calendar today() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	static String day(Date d) {
		return day(d, "yyyyMMdd");
	}

	static String day(Date d, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(d);
	}

	Employee employee(String no) {
		for (Employee e : employees)
			if (e.no.equals(no))
				return e;
		return null;
	}

	Location location(int id) {
		for (Location l : locations)
			if (l.id == id)
				return l;
		return null;
	}

	Project project(String no) {
		for (Project p : projects)
			if (p.no.equals(no))
				return p;
		return null;
	}

	int setting(String name) {
		return Integer.parseInt(settings.get(name));
	}

	/** The employee's clockings on a day (yyyyMMdd), in time order. */
	List<Clocking> clockings(String emp, String day) {
		List<Clocking> list = new ArrayList<Clocking>();
		for (Clocking c : clockings)
			if (c.emp.equals(emp) && (day == null || c.day.equals(day)))
				list.add(c);
		return list;
	}

	/** The employee's latest clocking on a day, or null. */
	Clocking latest(String emp, String day) {
		List<Clocking> list = clockings(emp, day);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** The employee's leave type on a day, or null. */
	String leave(String emp, String day) {
		for (Leave l : leaves)
			if (l.emp.equals(emp) && l.day.equals(day))
				return l.type;
		return null;
	}

	/** Distance in metres between two positions. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
