/*
 * Declares a listener interface with no methods, so implementers take on no obligations.
 */
package com.galdaro.visor.flowmanager;

public interface FlowListener {

}
