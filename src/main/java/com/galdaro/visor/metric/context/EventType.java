package com.galdaro.visor.metric.context;

import java.util.Locale;

/**
 * 
 * Tipos de evento que se pueden producir en la App
 *
 */
public enum EventType {
	APPLAUNCH,
	VISITSPLASH,
	APPACTIVATE,
	APPDESACTIVATE,
	ITEMPURCHASED,
	ISSUEDOWNLOAD,
	ISSUEDOWNLOADEND,
	ISSUEDELETION,
	VISITISSUESTART,
	VISITISSUEEND,
	VISITPAGE,
	VISITNAVIGATOR,
	VISITURL,
	SLIDESHOW,
	PAGELINK,	
	AUDIOPLAY,
	VIDEOPLAY,
	EMBEDDED,
	LAYER,
	ARTLINK,
	VISITKIOSKEND,
	KIOSKINTERACTION,	
	VISITLIBRARYEND,
	LIBRARYINTERACTION,
	STRIP,
	VIEW360,	
	HOTSPOT;
	
	/**
	 * @return Clave que identifica el conjunto de todos los eventos.
	 */	
	public static String getAllEventsKey(){
		return "allevents";
	}	
	
	/**
	 * Lower-cases the constant name with a fixed locale so the name does not depend on the device
	 * language. For example, VISITPAGE gives "visitpage".
	 */
	public String getEventName(){
		return this.toString().toLowerCase(Locale.ENGLISH);
	}
	
	/**
	 * The flag is the constant's position in the enum, so reordering or inserting constants
	 * changes every flag after that point. Positions must stay below 31 for each flag to be a
	 * distinct positive int.
	 */
	public int getBitFlag(){
		return 1<<this.ordinal();
	}
	
	/**
	 * Sets one bit for each constant, in the same positions that getBitFlag uses. With 27
	 * constants the result is 2^27 - 1.
	 */
	public static long getAllMask(){
		long mask = 0;
		
		for (int i = 0; i < EventType.values().length; i++) {
			// The shift is done in int before widening to long, so this matches getBitFlag only
			// while there are fewer than 31 constants.
			mask |= 1 << i;
		}
		
		return mask;		
	}
}
