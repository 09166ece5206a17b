package com.galdaro.mas.android.library.v3.model.codec;

/**
 * Joins strings with '|' separators and writes null elements as empty fields.
 */
public class PipeJoiner {
	
	private static final Character SEPARATOR = Character.valueOf('|');
	
	/**
	 * Une una lista de campos pasado como argumentos al método con el separador '|'
	 * 
	 * @param fields Array de campos para unir
	 * @return Los campos separados por el caracter '|'
	 */
	public static String join(final String ... fields) {
		return joinArray(fields);
	}
	
	/**
	 * Une una lista de campos pasado como argumentos al método con el separador '|'
	 * 
	 * @param fields Array de campos para unir
	 * @return Los campos separados por el caracter '|'
	 */
	public static String joinArray(final String[] fields) {
		// An empty array returns null rather than an empty string.
		if (fields.length == 0) {
			return null;
		}
		
		final StringBuffer buffer = new StringBuffer();
		if(fields.length > 0) {
			// Example: {"a", null, "c"} gives "a||c", since the separator goes before every field
			// after the first.
			buffer.append(fields[0] == null ? "" : fields[0]);
			for(int i=1; i < fields.length; i++) {
				buffer.append(SEPARATOR);
				buffer.append(fields[i] == null ? "" : fields[i]);
			}
		}
	
		return buffer.toString();
	}

}
