/*
 * Holds the descriptive fields of one addon (cover, thumbnail, download, id, name, preview) plus a
 * list of nested entries, with no behaviour beyond accessors. getCoverOrThumb chooses which image
 * to show. equals, hashCode and toString all cover the same seven fields, so two instances compare
 * equal only when every field, including the nested list, matches.
 */
package com.galdaro.visor.xml.objects;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class AddonInfo implements Serializable {
	private String cover;
	private String coverThumb; // cover thmb
	private String download;
	private String id;
	private String name;
	private String preview;
	/**
	 * Raw list that starts empty rather than null; setAddons can still store null, which equals
	 * and hashCode both treat as a distinct value.
	 */
	private List addons = new LinkedList();

	public AddonInfo() {
		super();
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCoverThumb() {
		return coverThumb;
	}

	public void setCoverThumb(String coverthmb) {
		this.coverThumb = coverthmb;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public List getAddons() {
		return addons;
	}

	public void setAddons(List addons) {
		this.addons = addons;
	}

	/**
	 * Falls back to the thumbnail when the cover is null or the empty string; e.g. cover "" and
	 * thumbnail "t.png" gives "t.png". The thumbnail itself may be null, so the result can be
	 * null.
	 */
	public String getCoverOrThumb() {
		return getCover() != null && getCover().length() != 0 ? getCover() : getCoverThumb();
	}

	@Override
	public int hashCode() {
		// Combines the same fields that equals compares with the usual 31 multiplier, a null field
		// adding 0, so objects that are equal by equals get equal hash codes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((addons == null) ? 0 : addons.hashCode());
		result = prime * result + ((cover == null) ? 0 : cover.hashCode());
		result = prime * result + ((coverThumb == null) ? 0 : coverThumb.hashCode());
		result = prime * result + ((download == null) ? 0 : download.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((preview == null) ? 0 : preview.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		AddonInfo other = (AddonInfo) obj;
		// The nested list is compared with List.equals, element by element in order, which calls
		// equals on each element in turn.
		if (addons == null) {
			if (other.addons != null)
				return false;
		} else if (!addons.equals(other.addons))
			return false;
		if (cover == null) {
			if (other.cover != null)
				return false;
		} else if (!cover.equals(other.cover))
			return false;
		if (coverThumb == null) {
			if (other.coverThumb != null)
				return false;
		} else if (!coverThumb.equals(other.coverThumb))
			return false;
		if (download == null) {
			if (other.download != null)
				return false;
		} else if (!download.equals(other.download))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (preview == null) {
			if (other.preview != null)
				return false;
		} else if (!preview.equals(other.preview))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DummyType [cover=" + cover + ", coverthmb=" + coverThumb + ", download=" + download + ", id=" + id + ", name=" + name + ", preview=" + preview + ", addonlist=" + addons + "]";
	}

}
