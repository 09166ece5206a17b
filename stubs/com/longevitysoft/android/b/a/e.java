// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;
import com.longevitysoft.android.b.a.a.a_2;
import com.longevitysoft.android.b.a.a.d;
import com.longevitysoft.android.b.a.a.g;
import com.longevitysoft.android.b.a.a.h;
import com.longevitysoft.android.b.a.a.i;
import com.longevitysoft.android.b.a.a.k;
import com.longevitysoft.android.b.a.a.l;
import com.longevitysoft.android.b.a.a.m;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/** Parses a plist into the handler set with a(b_2). A document that can't be read throws IllegalStateException. */
public class e {

	private b_2 handler;

	public void a(b_2 handler) {
		this.handler = handler;
	}

	public b_2 a() {
		return handler;
	}

	public void a(String xml) throws IOException {
		a(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	public void a(InputStream stream) throws IOException {
		if (handler == null) {
			throw new IllegalStateException("No handler set");
		}
		NSObject root;
		try {
			root = PropertyListParser.parse(stream);
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		handler.set(new h(convert(root)));
	}

	private static i convert(NSObject object) {
		if (object instanceof NSDictionary) {
			d dict = new d();
			for (Map.Entry<String, NSObject> entry : ((NSDictionary) object).entrySet()) {
				dict.a(entry.getKey(), convert(entry.getValue()));
			}
			return dict;
		}
		if (object instanceof NSArray) {
			a_2 array = new a_2();
			for (NSObject item : ((NSArray) object).getArray()) {
				array.add(convert(item));
			}
			return array;
		}
		if (object instanceof NSNumber) {
			NSNumber number = (NSNumber) object;
			if (number.isBoolean()) {
				return number.boolValue() ? new m() : new com.longevitysoft.android.b.a.a.e();
			}
			return number.isInteger() ? new g(number.intValue()) : new k(number.floatValue());
		}
		l string = new l();
		string.a(object == null ? null : object.toString());
		return string;
	}
}
