/*
 * Pairs a structure file's name, with and without its extension, with the Structure read from it
 * and a modification date.
 */
package com.landeza.pokerclock;

/**
 * A saved structure file of the structures folder, as listed by Tournaments.
 */
public class Tournament {

	private String name;
	/**
	 * For "w.xml" this is "w", the form a list row shows.
	 */
	private String nameWithoutExtension;
	private Structure structure;
	private String dateModif;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameWithoutExtension() {
		return nameWithoutExtension;
	}

	public void setNameWithoutExtension(String nameWithoutExtension) {
		this.nameWithoutExtension = nameWithoutExtension;
	}

	public Structure getStructure() {
		return structure;
	}

	public void setStructure(Structure structure) {
		this.structure = structure;
	}

	public void setDateModif(String dateModif) {
		this.dateModif = dateModif;
	}
}
