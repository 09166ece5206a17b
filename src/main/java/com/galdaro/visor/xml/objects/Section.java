package com.galdaro.visor.xml.objects;

import java.io.Serializable;

/**
 * Links a section name to the page where it starts.
 */
public class Section implements Serializable {

    private int page;
    private String section;
	/**
	 * Constructor.
	 */
	public Section(int _page, String _section) {
		page = _page;
		section = _section;
	}

	/**
	 * Devuelve el número de página.
	 */
	public int getPage() {
		return page;
	}

	/**
	 * Devuelve el nombre de la sección.
	 */
	public String getSection() {
		return section;
	}

	/**
	 * Comprueba si las secciones de dos objetos Section son iguales (compara los nombres).
	 */
	public boolean equals(Object obj) {
		// Compares only section names and ignores page; it throws on a null name or a non-Section
		// argument, and hashCode is not overridden to match.
		return (section.compareTo(((Section) obj).getSection()) == 0);
	}
	
	public String toString () 
	{
		return "Section [page="+page+", section="+section+"]";
	}

}
