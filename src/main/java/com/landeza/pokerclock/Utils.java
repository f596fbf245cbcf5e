package com.landeza.pokerclock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * Constructor
	 */
	private Utils() {

	}
	
	/**
	 * Builds a name from the current time, for example 20240105031522123 + ".xml". The "hh"
	 * pattern is the 12-hour clock without AM/PM, so morning and evening times can collide.
	 */
	public static String getTmpNoteName(String extension) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		return sdf.format(new Date()) + extension;
	}

}
