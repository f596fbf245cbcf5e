/*
 * Reads tournament structures from XML files on external storage with a SAX parser and
 * ParserXMLHandler. getStructures parses one file, a named file in the structures folder or else
 * the quick structures file in the app folder, and returns the handler's list. getMyStructures
 * parses each file in the structures folder into a Tournament holding its name, first structure
 * and modification time. Failures are printed or logged and give null rather than an exception.
 */
package com.landeza.pokerclock;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContainerData {

	public static Context context;

	@SuppressWarnings("unchecked")
	public static ArrayList getStructures(String structureFileName) {

		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		// Namespace-aware parsing is set before the parser is created, since the factory applies
		// it to new parsers.
		fabrique.setNamespaceAware(true);
		SAXParser parseur = null;
		ArrayList lstStructures = null;

		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		DefaultHandler gestionnaire = new ParserXMLHandler();

		try {
			InputStream in;
			// a named structure file
			if (structureFileName != null && ! "".equals(structureFileName)) {
				in = getInputStreamFromFile(Constantes.FOLDER_STRUCTURES_SD + structureFileName);
			// the default quick structures file
			} else {
				in = getInputStreamFromFile(Constantes.FOLDER_APP + CreateQuickStructures.QUICK_STRUCTURES);
			}
			
			// The stream is null when the file could not be opened; the list then stays null.
			if (in == null) {
				Log.e("erreur android", "null");
			} else {
				try {
					// The finally closes the stream even when parsing throws.
					parseur.parse(in, gestionnaire);
				} finally {
					in.close();
				}
				lstStructures = ((ParserXMLHandler) gestionnaire).getData();
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Null on any open, read or parse failure; Clock treats that as an error and finishes.
		return lstStructures;
	}
	
	/**
	 * One parser and one handler are reused for every file, with getData read right after each
	 * parse.
	 */
	public static ArrayList<Tournament> getMyStructures() {

		SAXParserFactory fabrique = SAXParserFactory.newInstance();
		fabrique.setNamespaceAware(true);
		SAXParser parseur = null;
		
		ArrayList<Tournament> lstTournaments = null;

		try {
			parseur = fabrique.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		DefaultHandler gestionnaire = new ParserXMLHandler();

		try {
	        File repertoire = new File(Constantes.FOLDER_STRUCTURES_SD);
	        // A missing folder or a failed listing returns null; an empty folder returns an empty
	        // list.
	        if (repertoire.isDirectory()) {
	            File[] files = repertoire.listFiles();
	            if (files!=null) {
	            	lstTournaments = new ArrayList<Tournament>();
	            	for (int i = 0; i < files.length; i++) {
	            		// Each entry is tried whatever its name; only parsing decides whether it
	            		// is kept.
	            		String currentStructureName = files[i].getName();
	            		InputStream in = getInputStreamFromFile(Constantes.FOLDER_STRUCTURES_SD + currentStructureName);
	            		if (in == null) {
	        				Log.e("erreur android", "null");
	        			} else {
	        				// parse 1 file; a malformed one is left out of the list
	        				try {
	        					parseur.parse(in, gestionnaire);
	        				} catch (SAXException e) {
	        					e.printStackTrace();
	        					// The finally still closes this file's stream before the loop
	        					// moves on.
	        					continue;
	        				} finally {
	        					in.close();
	        				}
	        				// get the structure from XML
	        				ArrayList<Structure> lstStructures = ((ParserXMLHandler) gestionnaire).getData();
	        				Tournament t = new Tournament();
	        				t.setName(files[i].getName());
	        				t.setNameWithoutExtension(files[i].getName().replace(".xml", ""));
	        				// Only the first structure of each file is kept.
	        				t.setStructure(lstStructures.get(0));
	        				Date dateModif = new Date(files[i].lastModified());
	        				// The modification time is formatted in the device's default time
	        				// zone.
	        				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	        				t.setDateModif(sdf.format(dateModif));
	        				lstTournaments.add(t);
	        			}
	    	        }
	            }
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}

		return lstTournaments;
	}

	/**
	 * Any failure to open yields null instead of an exception, which both callers check.
	 */
	private static InputStream getInputStreamFromFile(String strPath) {

		File file = new File(strPath);
		InputStream in = null;
		
		try {
			in = new BufferedInputStream(new FileInputStream(file));
		} catch (Exception e) {
		}
		return in;
	}
}
