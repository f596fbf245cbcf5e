/*
 * Turns an XML document of tournament structures into a list of Structure objects through SAX
 * callbacks. startDocument creates the result list, startElement opens a fresh text buffer for
 * every tag and a new Structure with its own level list at each structure tag, characters appends
 * text into that buffer, and endElement copies the buffered text into the matching field or level
 * list. A structure is added to the list only when its closing tag arrives, and getData hands the
 * list out once parsing ends.
 */
package com.landeza.pokerclock;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserXMLHandler extends DefaultHandler{
	
	/**
	 * Result list; null until startDocument runs, so getData returns null if called before
	 * parsing.
	 */
	private ArrayList<Structure> lstStructures;
	private ArrayList<String> lstLevels;
	private Structure currentStructure;
	private Structure structure;
	/**
	 * True between a structure start tag and its end tag; field tags outside a structure are
	 * ignored.
	 */
	private boolean inItem;
	/**
	 * Text of the element being read; null after a field is consumed, so text after a closing tag
	 * is not gathered.
	 */
	private StringBuffer buffer;
	
	
	private final String STRUCTURE = "structure";
    private final String STACK = "stack";
    private final String MINUTES = "minutesLevel";
    private final String SECONDES = "secondesLevel";
    private final String TYPE = "type";
    private final String DURATION = "duration";
    private final String PLAYERS = "nbPlayers";
    private final String LEVEL = "level";

	public void processingInstruction(String target,
			String data) throws SAXException {

		super.processingInstruction(target, data);
		

	}

	public void startDocument() throws SAXException {
		super.startDocument();
		lstStructures = new ArrayList<Structure>();
		
	}

	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// create a StringBuffer to store data
		buffer = new StringBuffer();
		// when structure tag is found, inItem is set to true
		// and the current structure is saved in currentStructure
		if (localName.equalsIgnoreCase(STRUCTURE)) {
			currentStructure = new Structure();
			lstLevels = new ArrayList<String>();
			inItem = true;
			
			
		}

	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {

		if (localName.equalsIgnoreCase(STACK) && inItem) {
			currentStructure.setStack(buffer.toString());
			buffer = null;
		}
		if (localName.equalsIgnoreCase(MINUTES) && inItem) {
			// Integer.parseInt throws NumberFormatException on any non-numeric text, including
			// surrounding whitespace, which aborts the parse.
			currentStructure.setMinutesLevel(Integer.parseInt(buffer.toString()));
			buffer = null;
		}
		if (localName.equalsIgnoreCase(SECONDES) && inItem) {
			currentStructure.setSecondesLevel(Integer.parseInt(buffer.toString()));
			buffer = null;
		}
		if (localName.equalsIgnoreCase(TYPE) && inItem) {
			currentStructure.setType(buffer.toString());
			buffer = null;
		}
		if (localName.equalsIgnoreCase(DURATION) && inItem) {
			currentStructure.setDuration(buffer.toString());
			buffer = null;
		}
		
		if (localName.equalsIgnoreCase(PLAYERS) && inItem) {
			currentStructure.setNbPlayers(buffer.toString());
			buffer = null;
			
		}
		// Each level tag adds one entry, in document order, to the current structure's level list.
		if (localName.equalsIgnoreCase(LEVEL) && inItem) {
			lstLevels.add(buffer.toString());
			buffer = null;
			
		}

		if (localName.equalsIgnoreCase(STRUCTURE)) {
			// The level list built since the matching start tag is attached just before the
			// structure is stored.
			currentStructure.setLevels(lstLevels);
			lstStructures.add(currentStructure);
			inItem = false;
			
		}

	}

	/**
	 * SAX may split one text node across several calls, hence appending rather than replacing.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		// create a string with read data
		String lecture = new String(ch, start, length);
		// and concat it with buffer content
		if (buffer != null)
			buffer.append(lecture);

	}

	public ArrayList getData() {
		return lstStructures;
	}
}
