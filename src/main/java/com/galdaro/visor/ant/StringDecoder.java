package com.galdaro.visor.ant;

/**
 * Clase que permite desencriptar los strings que se hayan encriptado.
 */
public class StringDecoder {
    /**
     * Método que toma una cadena encriptada y la desencripta definitivamente.
     * @param encrypted
     * @return
     */
	public static String decode(String encrypted) {

		// Stays null if parsing or slicing throws, so a caller can get null for malformed input
		// but "" for null or empty input.
		String toReturn = null;
		try{
			if(encrypted == null || encrypted.length() == 0){
				toReturn = "";
			} else {
				// The first character must be one decimal digit. It gives how many trailing
				// padding characters are cut after reordering.
				int length = Integer.parseInt(encrypted.charAt(0)+"");
				encrypted = encrypted.substring(1);
				// The trimmed length is taken from the string without the digit. A digit larger
				// than that length throws and leads to null.
				toReturn = reorderChunks(encrypted).substring(0, (encrypted.length()-length));
			}
		} catch (Throwable t){

		}
		return toReturn;
	}

	/**
	 * Intercambia las dos mitades de cada bloque de diez caracteres.
	 */
	public static String reorderChunks(String s){
		StringBuffer buff = new StringBuffer();
		int length = s.length();
		// The input length must be a multiple of 10. Otherwise substring throws on the last block.
		for(int i=0; i<length;i=i+10){
			buff.append(s.substring(i+5, i+10));
			buff.append(s.substring(i+0, i+5));
		}
		return buff.toString();
	}
}
