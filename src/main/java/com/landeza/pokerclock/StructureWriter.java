package com.landeza.pokerclock;

import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

public class StructureWriter {
	
	public static final String TAG_STRUCTURES = "Structures";
	public static final String TAG_STRUCTURE = "structure";
	public static final String TAG_STACK = "stack";
	public static final String TAG_MINUTES_LEVEL = "minutesLevel";
	public static final String TAG_SECONDES_LEVEL = "secondesLevel";
	public static final String TAG_TYPE = "type";
	public static final String TAG_DURATION = "duration";
	public static final String TAG_NBPLAYERS = "nbPlayers";
	public static final String TAG_LEVELS = "Levels";
	public static final String TAG_LEVEL = "level";
	
	/**
	 * Rewrites the whole file for one structure: an existing file is first renamed to
	 * "<name>.old", the new XML is written under the original name, and the backup is deleted only
	 * after a successful write. On a failure the partly written file is deleted and the backup takes
	 * its name again. Exceptions are swallowed here, so callers never see a failure.
	 */
	public static void  writeStructure(Structure structure, String xmlFileName) throws Exception {
		String xmlFileNameOld = "";
		boolean oldFileFound = true;
		File xmlfile = new File(Constantes.FOLDER_STRUCTURES_SD +xmlFileName);
		FileOutputStream fileos = null;
		// si le fichier existe, on

		try {
			// oldFileFound starts true and is cleared only here, so the catch block restores a
			// backup only when one was actually made.
			if (xmlfile.exists()) {
				// cree un temporaire
				xmlFileNameOld = xmlFileName+".old";
				// The return value of renameTo is ignored; if the rename fails, the old content is
				// overwritten by the new stream and no backup exists.
				xmlfile.renameTo(new File(Constantes.FOLDER_STRUCTURES_SD+xmlFileNameOld));
			} else {
				oldFileFound = false;
			}
			File newxmlfile = new File(Constantes.FOLDER_STRUCTURES_SD +xmlFileName);			
			// Returns false when the file already exists; the FileOutputStream below truncates it
			// anyway.
			newxmlfile.createNewFile();
		    //on ecrit dans ce nouveau fichier
		    fileos = new FileOutputStream(newxmlfile);
		    
		    XmlSerializer xmlSerializer = Xml.newSerializer();
		    xmlSerializer.setOutput(fileos, "UTF-8");
		    // Standalone is declared true, so the document carries no external DTD.
		    xmlSerializer.startDocument("UTF-8", true);
		    xmlSerializer.startTag("", TAG_STRUCTURES);
		    
		    
		    	// Only one structure element is ever written inside the Structures root, although
		    	// the root name allows several.
		    	xmlSerializer.startTag("", TAG_STRUCTURE);
    
	    	        xmlSerializer.startTag("", TAG_STACK);
	    	        xmlSerializer.text(structure.getStack());
	    	        xmlSerializer.endTag("", TAG_STACK);
	    	        
	    	        xmlSerializer.startTag("", TAG_MINUTES_LEVEL);
	    	        // Minutes and seconds are ints converted to text; the other fields are written
	    	        // as the strings returned by Structure.
	    	        xmlSerializer.text(String.valueOf(structure.getMinutesLevel()));
	    	        xmlSerializer.endTag("", TAG_MINUTES_LEVEL);
	    	        
	    	        xmlSerializer.startTag("", TAG_SECONDES_LEVEL);
	    	        xmlSerializer.text(String.valueOf(structure.getSecondesLevel()));
	    	        xmlSerializer.endTag("", TAG_SECONDES_LEVEL);
	    	        
	    	        
	    	        xmlSerializer.startTag("", TAG_TYPE);
	    	        xmlSerializer.text(structure.getType());
	    	        xmlSerializer.endTag("", TAG_TYPE);
	    	        
	    	        xmlSerializer.startTag("", TAG_DURATION);
	    	        xmlSerializer.text(structure.getDuration());
	    	        xmlSerializer.endTag("", TAG_DURATION);
	    	        
	    	        xmlSerializer.startTag("", TAG_NBPLAYERS);
	    	        xmlSerializer.text(structure.getNbPlayers());		    	        
	    	        xmlSerializer.endTag("", TAG_NBPLAYERS);
	    	        
	    	        xmlSerializer.startTag("", TAG_LEVELS);
	    	        ArrayList<String> lstLevels = structure.getLevels();
	    	        Iterator<String> it = lstLevels.iterator();
	    	        // Each level string becomes its own level element, in list order; an empty
	    	        // list yields an empty Levels element.
	    	        while (it.hasNext()) {
	    	        	String level = it.next();
	    	        	xmlSerializer.startTag("", TAG_LEVEL);
	    	        	xmlSerializer.text(level);
	    	        	xmlSerializer.endTag("", TAG_LEVEL);
	    	        }		    	        
	    	        xmlSerializer.endTag("", TAG_LEVELS);	    	        
		    	
		    	xmlSerializer.endTag("", TAG_STRUCTURE);
		    	
		    xmlSerializer.endTag("", TAG_STRUCTURES);
		    
		    xmlSerializer.endDocument();
		    xmlSerializer.flush();
		    fileos.close();
		    
		   
		    // Delete old xml
		    if (oldFileFound) {
		    	deleteOldXml(xmlFileNameOld);
		    }
		} catch (Exception e) {
			if (fileos != null) {
				fileos.close();
			}
			// Restores the backup in place of the partly written new file.
			if (oldFileFound) {
				// On reprend le vieux fichier
				File newFile = new File(Constantes.FOLDER_STRUCTURES_SD + xmlFileName);
				File oldFile = new File(Constantes.FOLDER_STRUCTURES_SD + xmlFileNameOld);
				if (oldFile.exists()) {
					newFile.delete();
					oldFile.renameTo(newFile);
				}
			}		
		}
	}
	
	/**
	 * Deletes the backup file by name if present; a failed delete is ignored.
	 */
	private static void deleteOldXml(String oldXmlTmpName) {
		File xmlFileTmp = new File(Constantes.FOLDER_STRUCTURES_SD + oldXmlTmpName);
		if (xmlFileTmp.exists()) {
			xmlFileTmp.delete();
		}		
	}
}
