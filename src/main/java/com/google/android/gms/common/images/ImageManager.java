/*
 * Holds state only, with no methods: a static object and set shared by every instance, plus
 * per-instance context, handler, executor and two maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.ht;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {

	static final Object a = new Object();
	
	/**
	 * Raw-typed, so any element type compiles.
	 */
	static HashSet b = new HashSet();
	
	Context mContext;
	
	Handler mHandler;
	
	ExecutorService e;
	
	b f;
	
	ht g;
	
	Map h;
	
	Map i;
}
