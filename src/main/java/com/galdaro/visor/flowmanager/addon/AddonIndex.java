package com.galdaro.visor.flowmanager.addon;

import com.galdaro.visor.xml.objects.AddonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Deduplicated addon entries, with three lookup tables that hold lists of indices into entries
 * instead of the entries themselves.
 */
public class AddonIndex {

	private HashMap tpuIndex = new HashMap(); // clave: id de tpu -> (clave -> listas de índices en entries)
	private HashMap pubIndex = new HashMap(); // clave: id de sup -> (clave -> listas de índices en entries)
	private Map combinedIndex = new HashMap(); // clave: sup + "_" + etiqueta -> listas de índices en entries
	private List entries = new ArrayList(); // entradas de addon únicas, referenciadas por su índice

	/**
	 * Elimina todos los datos en el índice
	 */
	public synchronized void clear() {
		tpuIndex.clear();
		pubIndex.clear();
		combinedIndex.clear();
		entries.clear();
	}

	/**
	 * Añade al índice de tpu las entradas de addon listadas en addons
	 * @param label identificador de tpu
	 * @param dummyPath codigo de la pub / pagina
	 * @param dummyName sección del edc
	 * @param addons lista de addons válidos
	 */
	public synchronized void addTpuEntries(String label, String dummyPath, String dummyName, List addons) {
			// Every value added is a list of index lists, so each call adds one group per task
			// result.
			putTpuEntry(label, dummyPath, toIndices(dummyName, addons));
	}

	/**
	 * Añade al índice de sup las entradas de addon listadas en addons
	 * @param label identificador de sup
	 * @param dummyPath codigo de la pub / pagina
	 * @param dummyName sección del edc
	 * @param addons lista de addons válidos
	 */
	public synchronized void addPubEntries(String label, String dummyPath, String dummyName, List addons) {
			putPubEntry(label, dummyPath, toIndices(dummyName, addons));
	}

	/**
	 * Añade al índice combinado las entradas de addon listadas en addons
	 * @param tpuSupLabel identificador de tpu_sup
	 * @param dummyName sección del edc
	 * @param addons lista de addons válidos
	 */
	public synchronized void addCombinedEntries(String tpuSupLabel, String dummyName, List addons) {
		putCombinedEntry(tpuSupLabel, toIndices(dummyName, addons));
	}

	/**
	 * Busca los grupos de addons que coincidan con los parámetros dados
	 * @param tpuId numero de tpu
	 * @param pubId identificador de sup
	 * @param pubEdcCode codigo de la pub / pagina
	 * @param dummyName sección del edc
	 * @return una lista de grupos de addons, vacía si no hay ninguno
	 */
	public synchronized List findAddonGroups(String tpuId, String pubId, String pubEdcCode, String dummyName) {
		
		// A set, so an identical index list reached through several tables is returned only once.
		final Set set = new HashSet();  
		
		// Combined key is pub + "_" + code, matching how onAddonLoaded builds it from pubId and
		// label.
		if (combinedIndex.get(pubId + "_" + pubEdcCode)!=null && combinedIndex.get(pubId + "_" + pubEdcCode) != null) {
			set.addAll((List)combinedIndex.get(pubId + "_" + pubEdcCode));
		}

		// Entries stored under "*" apply to every code of that pub or tpu.
		if (pubIndex.get(pubId)!=null && ((Map)pubIndex.get(pubId)).get("*") != null) {
			set.addAll((List)((Map)pubIndex.get(pubId)).get("*"));
		}

		if (tpuIndex.get(tpuId)!=null && ((Map)tpuIndex.get(tpuId)).get("*") != null) {
			set.addAll((List)((Map)tpuIndex.get(tpuId)).get("*"));
		}

		if (pubIndex.get(pubId)!=null  && ((Map)pubIndex.get(pubId)).get(pubEdcCode) != null) {
			set.addAll((List)((Map)pubIndex.get(pubId)).get(pubEdcCode));
		}

		if (tpuIndex.get(tpuId)!=null  && ((Map)tpuIndex.get(tpuId)).get(pubEdcCode) != null) {
			set.addAll((List)((Map)tpuIndex.get(tpuId)).get(pubEdcCode));
		}
		
		return toGroups(set);
	}

	/**
	 * The group key is the key of the last entry in each list; an empty index list gives an empty
	 * group keyed "" or the previous group's key.
	 */
	private List toGroups(final Set set) {
		List ret = new LinkedList();
		Iterator gi = set.iterator();
		String key = "";

		while (gi.hasNext()) {
			List ii = (List) gi.next();
			List items = new ArrayList();
			Iterator ei = ii.iterator();

			while (ei.hasNext()) {
				Integer idx = (Integer) ei.next();
				// Relies on every index still being valid in entries; clear() must empty the
				// tables and entries together.
				AddonEntry entry = (AddonEntry) entries.get(idx);
				items.add(entry.getAddon());
				key = entry.getKey();
			}

			AddonGroup group = new AddonGroup(key, items);
			ret.add(group);

		}

		return ret;
	}

	/**
	 * Recibe una lista con entradas de addons, y rellena una lista con los índices de esas entradas en *entries*, de forma que si las entradas no están
	 * añadidas en esa lista global, las añade
	 */
	private List toIndices(String dummyName, List addons) {

		// Walks addons in order, so the returned indices match their positions; an empty list
		// yields an empty index list.
		Integer idx = -1;
		AddonEntry entry = null;
		List addonIndices = new ArrayList();

		String name = dummyName;

		for (Iterator i = addons.iterator(); i.hasNext();) {

			AddonInfo info = (AddonInfo) i.next();
			entry = new AddonEntry(name, info);

			// Linear search over all entries, so adding n addons costs O(n × entries) time.
			if ((idx = indexOf(entry)) == -1) {
				idx = addEntry(entry);
			}
			addonIndices.add(idx);

		}

		return addonIndices;
	}


	/**
	 * 
	 * @param e addon entry
	 * @return devuelve el indice de las entrada pasada por parámetros en *entries*, -1 si no la encuentra
	 */
	private Integer indexOf(AddonEntry e) {
		int i = 0;
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {

			AddonEntry entry = (AddonEntry) iterator.next();
			if (entry.equals(e)) {
				return i;
			}
			i++;
		}

		return -1;
	}

	/**
	 * Inserta el valor en el índice de tpu
	 */
	private void putTpuEntry(String key1, String key2, List value) {

		Map data = null;

		if (tpuIndex.containsKey(key1)) {

			data = (Map) tpuIndex.get(key1);

			if (data.containsKey(key2)) {
				((List) data.get(key2)).add(value);
			}
			else {
				List item = new ArrayList();
				item.add(value);
				data.put(key2, item);

			}
		}
		else {
			data = new HashMap();
			List item = new ArrayList();
			item.add(value);
			data.put(key2, item);

		}

		// Putting the same map back is harmless when key1 already existed, and required when data
		// was just created.
		tpuIndex.put(key1, data);
	}

	/**
	 * Inserta el valor en el índice de sup
	 */
	private void putPubEntry(String key1, String key2, List value) {

		Map data = null;

		if (pubIndex.containsKey(key1)) {
			data = (Map) pubIndex.get(key1);
			if (data.containsKey(key2)) {
				((List) data.get(key2)).add(value);
			}
			else {
				List item = new ArrayList();
				item.add(value);
				data.put(key2, item);

			}
		}
		else {
			data = new HashMap();
			List item = new ArrayList();
			item.add(value);
			data.put(key2, item);

		}

		pubIndex.put(key1, data);
	}

	private void putCombinedEntry(String key1, List value) {

		if (combinedIndex.containsKey(key1)) {
			((List) combinedIndex.get(key1)).add(value);
		}
		else {
			List item = new ArrayList();
			item.add(value);
			combinedIndex.put(key1, item);
		}

	}

	/**
	 * Añade el addon entry a la lista *entries* en uso.
	 * @param e addon entry
	 * @return la nueva posición en el indice
	 */
	private Integer addEntry(AddonEntry e) {
		// Indices are stable because entries are only appended, never removed except by clear().
		Integer idx = entries.size();
		entries.add(e);
		return idx;
	}

}
