/*
 * Plain holder for one tournament structure: stack, level length split into minutes and seconds,
 * type, duration, player count and the ordered blind levels, each kept exactly as set.
 */
package com.landeza.pokerclock;

import java.util.ArrayList;

/**
 * One tournament structure, as read by ParserXMLHandler and written by StructureWriter.
 */
public class Structure {

	private String stack;
	private int minutesLevel;
	private int secondesLevel;
	private String type;
	private String duration;
	private String nbPlayers;
	/**
	 * Blinds in play order as "small/big" text, such as "10/20"; a clock started on the structure
	 * shows the first as its current level.
	 */
	private ArrayList<String> levels;

	public String getStack() {
		return stack;
	}

	public void setStack(String stack) {
		this.stack = stack;
	}

	public int getMinutesLevel() {
		return minutesLevel;
	}

	public void setMinutesLevel(int minutesLevel) {
		this.minutesLevel = minutesLevel;
	}

	public int getSecondesLevel() {
		return secondesLevel;
	}

	public void setSecondesLevel(int secondesLevel) {
		this.secondesLevel = secondesLevel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getNbPlayers() {
		return nbPlayers;
	}

	public void setNbPlayers(String nbPlayers) {
		this.nbPlayers = nbPlayers;
	}

	public ArrayList<String> getLevels() {
		return levels;
	}

	/**
	 * Keeps the given list itself, so later changes to that list show through this structure.
	 */
	public void setLevels(ArrayList<String> levels) {
		this.levels = levels;
	}
}
