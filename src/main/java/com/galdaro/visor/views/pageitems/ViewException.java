/*
 * Unchecked exception that can be created with or without a message.
 */
package com.galdaro.visor.views.pageitems;

public class ViewException extends RuntimeException {

	public ViewException() {
		super();
	}
	
	public ViewException(String message) {
		super(message);
	}
}
