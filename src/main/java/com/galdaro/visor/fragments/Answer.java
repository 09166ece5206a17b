/*
 * Holds the two states of a row's lock toggle; YES is the locked state.
 */
package com.galdaro.visor.fragments;

enum Answer {
    YES, NO
}
