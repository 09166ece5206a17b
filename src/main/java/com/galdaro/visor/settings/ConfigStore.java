/*
 * Keeps four layered configuration levels and resolves each setting by searching from the
 * requested level down to less specific ones. Setters store the a() result of each object passed
 * in. Getters for fonts, URLs, backgrounds and options read a named group ("font", "URL",
 * "Backgrounds", "options") inside a level, while getBoolean and getInt resolve a key and child
 * through lookupValue. Lookups rely on switch fall-through in the order issue, publication type,
 * global payload, application resources, and return the first hit. Typed getters throw
 * NullPointerException or ClassCastException on missing or mistyped values, which the OrDefault
 * variants turn into a default.
 */
package com.galdaro.visor.settings;

import com.longevitysoft.android.b.a.a.a_2;
import com.longevitysoft.android.b.a.a.d;
import com.longevitysoft.android.b.a.a.e;
import com.longevitysoft.android.b.a.a.f;
import com.longevitysoft.android.b.a.a.g;
import com.longevitysoft.android.b.a.a.h;
import com.longevitysoft.android.b.a.a.k;
import com.longevitysoft.android.b.a.a.l;
import com.longevitysoft.android.b.a.a.m;
import com.galdaro.visor.download.ResourceKind;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ConfigStore {

	/**
	 * Four levels, from most specific (issue) to least specific (appResources); each holds the a()
	 * result of the object given to its setter and is null until set.
	 */
	private d appResources;
	private d globalPayload;
	private d publicationType;
	private d issue;

	/**
	 * A null argument leaves appResources as it was, whereas the other three setters clear their
	 * level on null.
	 */
	public void setAppResources(h plistIpvConfig) {
		if (plistIpvConfig != null) {
			this.appResources = (d)plistIpvConfig.a();
		}
	}

	public void setGlobalPayload(h plistIpvConfig) {
		if (plistIpvConfig != null) {
			this.globalPayload = (d)plistIpvConfig.a();
		}
		else this.globalPayload = null;
	}

	public void setPublicationType(h plistIpvConfig) {
		if (plistIpvConfig != null) {
			this.publicationType = (d)plistIpvConfig.a();
		}
		else this.publicationType = null;
	}

	public void setIssue(h plistIpvConfig) {
		if (plistIpvConfig != null) {
			this.issue = (d)plistIpvConfig.a();
		}
		else this.issue = null;
	}

	/**
	 * Returns exactly one level with no fallback; APPLICATION_RESOURCE and any unlisted kind map
	 * to appResources.
	 */
	private d selectStore(ResourceKind rk) {
		d res;
		switch (rk) {
		case ISSUE:
			res = issue;
			break;
		case PUBLICATION_TYPE:
			res = publicationType;
			break;
		case GLOBAL_PAYLOAD:
			res = globalPayload;
			break;
		case APPLICATION_RESOURCE:
		default:
			res = appResources;
			break;
		}

		return res;
	}

	public void putValue(String parent, String key, String value,
			ResourceKind resType) {
		// Writes only to the level chosen by resType, which must already be set because its a()
		// map is read directly; if parent is absent from that map the call does nothing.
		d res = selectStore(resType);
		@SuppressWarnings("unchecked")
		Map map = res.a();
		d parentStore = (d) map.get(parent);

		if (parentStore != null) {
			parentStore.b(key).a(value);
		}
	}

	public d getFont(String fontName, ResourceKind kind) {
		return lookupDictionary("font", fontName, kind);
	}

	public String getUrl(String urlKey, ResourceKind kind) {
		return lookupString("URL", urlKey, kind);
	}

	/**
	 * Every branch searches the "options" group with fallback from kind to less specific levels;
	 * BOOLEAN and any other unlisted type take the default branch, and a missing key yields null
	 * rather than an empty container.
	 */
	@SuppressWarnings("unchecked")
	public Object getOption(String key, ResourceKind kind, ValueType expectedValue) {
		Object result = null;
		switch (expectedValue) {
		case STRING:
			result = lookupString("options", key, kind);
			break;
		case ARRAY_STRING: {
			Object[] nodes = lookupArray("options", key, kind);
			if (nodes != null) {
				String[] strArr = new String[nodes.length];
				int i = 0;
				for (Object node : nodes) {
					// Each element is cast to l and its a() stored, so the array has one entry per
					// node; an element of another type throws ClassCastException.
					strArr[i++] = ((l)node).a();
				}
				result = strArr;
			}
			break;
		}
		case HASHMAP_STRING: {
			d dictNode = lookupDictionary("options", key, kind);
			if (dictNode != null) {
				Map<String, String> map = new HashMap<String, String>();
				if (dictNode.a() != null) {
					for (String mKey : (Set<String>) dictNode.a().keySet()) {
						// Entries whose b(mKey) is null are skipped, so the map can hold fewer
						// keys than the node.
						l s = dictNode.b(mKey);
						if (s != null) {
							map.put(mKey, s.a());
						}
					}
				}

				result = map;
			}
			break;
		}
		case ARRAY_HASHMAP_STRING: {
			Object[] nodes2 = lookupArray("options", key, kind);
			if (nodes2 != null) {
				int i = 0;
				HashMap<String, String>[] array = new HashMap[nodes2.length];
				for (Object node : nodes2) {
					HashMap<String, String> map = new HashMap<String, String>();
					// Every element must cast to d and each b(mKey) must be non-null here,
					// otherwise ClassCastException or NullPointerException escapes.
					d dictionaryNode = (d)node;
					for (String mKey : (Set<String>) dictionaryNode.a().keySet()) {
						map.put(mKey, dictionaryNode.b(mKey).a());
					}
					array[i++] = map;
				}
				result = array;
			}
			break;
		}
		default:
			result = lookupBoolean("options", key, kind);
			break;
		}

		return result;
	}

	public String getBackgrounds(String string, ResourceKind kind) {

		return lookupString("Backgrounds", string, kind);
	}

	/**
	 * Resets the three upper levels but keeps appResources, so later lookups fall back to it alone
	 * until those setters run again.
	 */
	public void clear() {
		globalPayload = null;
		issue = null;
		publicationType = null;
	}

	@SuppressWarnings("unchecked")
	public a_2 getCustomButtons(ResourceKind kind) {
		a_2 result = null;
		// The cases have no break, so execution falls through: for kind ISSUE with no
		// "customButtons" in issue, publicationType, globalPayload and then appResources are
		// tried, and the first non-null value is returned.
		switch (kind) {
		case ISSUE:
			if (issue != null) {
				Map map = issue.a();

				result = (a_2) map.get("customButtons");
				if (result != null) return result;
			}
		case PUBLICATION_TYPE:
			if (publicationType != null) {
				Map map = publicationType.a();
				result = (a_2) map.get("customButtons");
				if (result != null) return result;
			}
		case GLOBAL_PAYLOAD:
			if (globalPayload != null) {
				Map map = globalPayload.a();
				result = (a_2) map.get("customButtons");
				if (result != null) return result;
			}
		case APPLICATION_RESOURCE:
		default:
			if (appResources != null) {
				Map map = appResources.a();
				result = (a_2) map.get("customButtons");
			}
			break;
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	private Boolean lookupBoolean(String parent, String key, ResourceKind kind) {
		f item = null;

		// Same fall-through order as getCustomButtons; a level is skipped when it lacks the parent
		// group or the key, and the app level's result is returned even when null.
		switch (kind) {
		case ISSUE:
			if (issue != null) {
				Object node = issue.a().get(parent);
				if (node != null) {
					item = (f)((d) node).a().get(key);
					if (item != null) return (item != null) ? (Boolean)item.b() : null;
				}
			}
		case PUBLICATION_TYPE:
			if (publicationType != null) {
				Object node = publicationType.a().get(parent);
				if (node != null) {
					item = (f)((d) node).a().get(key);
					if (item != null) return (item != null) ? (Boolean)item.b() : null;
				}
			}
		case GLOBAL_PAYLOAD:
			if (globalPayload != null) {
				Object node = globalPayload.a().get(parent);
				if (node != null) {
					item = (f)((d) node).a().get(key);
					if (item != null) return (item != null) ? (Boolean)item.b() : null;
				}
			}
		case APPLICATION_RESOURCE:
		default:
			if (appResources != null) {
				Object node = appResources.a().get(parent);
				if (node != null) {
					item = (f)((d) node).a().get(key);
				}
			}
			break;
		}

		return (item != null) ? (Boolean) item.b() : null;
	}

	@SuppressWarnings("unchecked")
	private String lookupString(String parent, String key, ResourceKind kind) {
		f item = null;

		// Same search as lookupBoolean; the found item's b() is cast to String, so a value of
		// another type raises ClassCastException.
		switch (kind) {
		case ISSUE:
			if (issue != null) {
				Object node = issue.a().get(parent);
				if (node != null) {
					item = (f)((d) node).a().get(key);
					if (item != null) return (item != null) ? (String)item.b() : null;
				}
			}
		case PUBLICATION_TYPE:
			if (publicationType != null) {
				Object node = publicationType.a().get(parent);
				if (node != null) {
					item = (f)((d) node).a().get(key);
					if (item != null) return (item != null) ? (String)item.b() : null;
				}
			}
		case GLOBAL_PAYLOAD:
			if (globalPayload != null) {
				Object node = globalPayload.a().get(parent);
				if (node != null) {
					item = (f)((d) node).a().get(key);
					if (item != null) return (item != null) ? (String)item.b() : null;
				}
			}
		case APPLICATION_RESOURCE:
		default:
			if (appResources != null) {
				Object node = appResources.a().get(parent);
				if (node != null) {
					item = (f)((d) node).a().get(key);
				}
			}
			break;
		}

		return (item != null) ? (String) item.b() : null;
	}

	@SuppressWarnings("unchecked")
	private d lookupDictionary(String parent, String key, ResourceKind kind) {
		d dict = null;

		// Returns the value from the first level whose parent group holds key; that value is cast
		// to d, so entries read through getFont or HASHMAP_STRING options must have that type.
		switch (kind) {
		case ISSUE:
			if (issue != null) {
				Object node = issue.a().get(parent);
				if (node != null) {
					dict = (d)((d) node).a().get(key);
					if (dict != null) return dict;
				}
			}
		case PUBLICATION_TYPE:
			if (publicationType != null) {
				Object node = publicationType.a().get(parent);
				if (node != null) {
					dict = (d)((d) node).a().get(key);
					if (dict != null) return dict;
				}
			}
		case GLOBAL_PAYLOAD:
			if (globalPayload != null) {
				Object node = globalPayload.a().get(parent);
				if (node != null) {
					dict = (d)((d) node).a().get(key);
					if (dict != null) return dict;
				}
			}
		case APPLICATION_RESOURCE:
		default:
			if (appResources != null) {
				Object node = appResources.a().get(parent);
				if (node != null) {
					dict = (d)((d) node).a().get(key);
				}
			}
			break;
		}

		return dict;
	}

	@SuppressWarnings("unchecked")
	private Object[] lookupArray(String parent, String key, ResourceKind kind) {
		// Searches through lookupValue, then requires the found node to be a_2 and converts it
		// with toArray(); returns null when no level has it.
		Object childNode = lookupValue(parent, key, kind);

		return (childNode != null) ? ((a_2) childNode).toArray()
				: null;
	}

	/**
	 * A missing value (NullPointerException) or a non-boolean one (ClassCastException) from
	 * getBoolean yields defaultValue; any other exception propagates.
	 */
	public boolean getBooleanOrDefault(String key, String child,
			ResourceKind kind, boolean defaultValue) {
		boolean result = defaultValue;
		try {
			result = getBoolean(key, child, kind);
		} catch (ClassCastException e1) {
		} catch (NullPointerException e2) {
		}

		return result;
	}

	public Boolean getBoolean(String key, String child, ResourceKind kind) {
		Object item = lookupValue(key, child, kind);
		if (item == null) {
			throw new NullPointerException("Can't find " + child
					+ " on IPVConfig.plist");
		}

		// Only m and e values are accepted; the a() result of either is cast to Boolean.
		if (!(item instanceof m) && !(item instanceof e)) {
			throw new ClassCastException("Can't cast property " + child + "("
					+ item.getClass().getSimpleName() + ")" + " to Boolean");
		}

		return (Boolean) ((item instanceof m) ? ((m) item).a()
				: ((e) item).a());
	}

	/**
	 * Same defaulting as getBooleanOrDefault, applied to getInt.
	 */
	public int getIntOrDefault(String key, String child, ResourceKind kind,
			int defaultValue) {
		int result = defaultValue;
		try {
			result = getInt(key, child, kind);
		} catch (ClassCastException e1) {
		} catch (NullPointerException e2) {
		}

		return result;
	}

	public int getInt(String key, String child, ResourceKind kind) {
		Object item = lookupValue(key, child, kind);
		int ret = 0;

		if (item instanceof g) {
			ret = ((g) item).a();
		} else if (item instanceof k) {
			// A k value is accepted only when integral: 3.0 converts to 3, while 2.5 fails the
			// (int) round-trip comparison and throws ClassCastException.
			float num = ((k) item).a();

			if ((int) num == num) {
				ret = (int) num;
			} else {
				throw new ClassCastException("Can't cast real number "
						+ item.getClass().getSimpleName() + " to Integer");
			}
		} else {
			if (item == null) {
				throw new NullPointerException("Can't find " + child
						+ " on IPVConfig.plist");
			} else {
				throw new ClassCastException("Can't cast "
						+ item.getClass().getSimpleName() + " to Integer");
			}
		}

		return ret;
	}

	// Searches from the most specific store down to the application resources.
	@SuppressWarnings("unchecked")
	private Object lookupValue(String key, String child, ResourceKind kind) {
		Object item = null;
		Object result = null;

		// With child null, the first level holding key returns that node itself; otherwise the
		// first non-null child value wins, and the app level's child result is returned even when
		// null. Example: kind PUBLICATION_TYPE with key present there but child absent moves on to
		// globalPayload.
		switch (kind) {
		case ISSUE:
			if (issue != null) {
				item = issue.a().get(
						key);

				if (item != null) {
					if (child == null) return item;
					// Whenever child is given, the node under key must cast to d, or
					// ClassCastException is thrown.
					result = ((d)item).a().get(child);
					if (result != null) return result;
				}
			}
		case PUBLICATION_TYPE:
			if (publicationType != null) {
				item = publicationType.a().get(
						key);

				if (item != null) {
					if (child == null) return item;
					result = ((d)item).a().get(child);
					if (result != null) return result;
				}
			}
		case GLOBAL_PAYLOAD:
			if (globalPayload != null) {
				item = globalPayload.a().get(
						key);

				if (item != null) {
					if (child == null) return item;
					result = ((d)item).a().get(child);
					if (result != null) return result;
				}
			}
		case APPLICATION_RESOURCE:
		default:
			if (appResources != null) {
				item = result = appResources.a().get(
						key);
				if (result != null) {
					if (child == null) return item;
					result = ((d)result).a().get(child);
				}
			}
			break;
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public Set getEvents() {
		Set result = new HashSet();
		// Reads only application resources, which must be set; names whose m value's a() is true
		// are lowercased with Locale.UK, so "PageView" becomes "pageview", and a missing "events"
		// group gives an empty set.
		d events = (d)
				selectStore(ResourceKind.APPLICATION_RESOURCE).a()
						.get("events");
		if (events != null) {
			Map map = events.a();

			for (String eventName : (Set<String>) map.keySet()) {
				if (((m)map.get(eventName)).a()) {
					result.add(eventName.toLowerCase(Locale.UK));
				}
			}
		}

		return result;
	}
}
