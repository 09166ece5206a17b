/*
 * Holds three strings (dummies, name, edc) as a serializable value object whose equality and hash
 * both cover all three fields, treating two nulls as equal, so instances can serve as set members
 * or map keys.
 */
package com.galdaro.visor.xml.objects;

import java.io.Serializable;

public class Addons implements Serializable{
	private String dummies;
	private String name;
	private String edc;

	public String getDummies() {
		return dummies;
	}
	public void setDummies(String dummies) {
		this.dummies = dummies;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEdc() {
		return edc;
	}
	public void setEdc(String edc) {
		this.edc = edc;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dummies == null) ? 0 : dummies.hashCode());
		result = prime * result + ((edc == null) ? 0 : edc.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals an Addons.
		if (getClass() != obj.getClass())
			return false;
		Addons other = (Addons) obj;
		if (dummies == null) {
			if (other.dummies != null)
				return false;
		} else if (!dummies.equals(other.dummies))
			return false;
		if (edc == null) {
			if (other.edc != null)
				return false;
		} else if (!edc.equals(other.edc))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "Addons [dummies=" + dummies + ", name=" + name + ", edc="
				+ edc + "]";
	}
}
