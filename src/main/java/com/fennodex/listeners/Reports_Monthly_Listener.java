/*
 * Only a static flag, shared by every reader and writer in the process.
 */
package com.fennodex.listeners;

/**
 * The monthly report's first-time flag, as in the MyPeople listeners: its fragment sets it back to
 * false each time it shows the report. It starts false, as theirs does.
 */
public class Reports_Monthly_Listener {
	public static Boolean firsttime = false;
}
