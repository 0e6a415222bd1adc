/*
 * Reports pro status; both checks return false whatever Context is stored or passed.
 */
package com.norvilor.model;

import android.content.Context;

public class IsProVersion {

	private Context cTx;

	public IsProVersion() {
		
	}
	
	public IsProVersion(Context cTx) {
		super();
		this.cTx = cTx;
	}

	public boolean NorvilorPro() {
		return false;
	}
	
	public boolean GetProDetails(Context context)
	{
		return false;
	}
}
