/*
 * Store helper that BillingService builds once per instance; the context and parameters go
 * straight to the superclass, and the constructor also creates a lock, a condition and a ready
 * flag.
 */
package com.galdaro.visor.billing;

import android.content.Context;

import c.b.a.O;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class InAppHelper extends c.b.a.j {

	private static final String tag = InAppHelper.class.getSimpleName();
	
	private ReentrantLock lock;
	
	private Condition condition;

	private boolean ready;
	
	public InAppHelper(Context ctx, O params) {
		super(ctx, params);		
		lock = new ReentrantLock();
		condition = lock.newCondition();
		ready = true;
	}
}
