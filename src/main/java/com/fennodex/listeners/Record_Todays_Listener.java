/*
 * Holds only a static flag, so every reader and writer in the process sees the same value.
 */
package com.fennodex.listeners;

/**
 * The today's tasks list's first-time flag, as in the MyPeople listeners: its fragment sets it
 * back to false after each page it shows (and on reset). It starts false, as theirs does.
 */
public class Record_Todays_Listener {
	public static Boolean firsttime = false;
}
