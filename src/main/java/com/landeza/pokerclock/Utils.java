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
	 * Builds a name from the current time, for example 20240105151522123 + ".xml", on the 24-hour
	 * clock.
	 */
	public static String getTmpTournamentName(String extension) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return sdf.format(new Date()) + extension;
	}

}
