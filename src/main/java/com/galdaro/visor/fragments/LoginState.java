/*
 * Four login states; no fields or behavior are attached.
 */
package com.galdaro.visor.fragments;

enum LoginState {
	LOGIN, LOGOUT, LOGOUT_PROMO, INPROCESS
}
