/*
 * Decides whether the device is a Samsung model whose name contains "SM-G925" and on which the
 * Slook SDK initializes. It records the result in isS6edge and, when a context was given, in
 * PreferenceHelper's "is_edge" flag. The context constructor does not run the check, so callers
 * must call checkForIfDeviceIsSamsung themselves. The no-argument constructor runs the check
 * immediately, with no context and no helper, so nothing is persisted.
 */
package com.norvilor.helper;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.look.Slook;

public class SLookHelper {

	private Context mCtx;
	
	public boolean isS6edge;
	private PreferenceHelper helper;

		public SLookHelper() {
			checkForIfDeviceIsSamsung();
		}

		public SLookHelper(Context context) {
			mCtx = context;
			helper =new PreferenceHelper(context);
		
		}
		
		/**
		 * Check if device is a Samsung S6 edge model.
		 */

		public void checkForIfDeviceIsSamsung(){
			// The manufacturer check is case-sensitive against the lowercase text "samsung".
			if (getManufacturerName().contains("samsung")) {

				if (GetManufacturerModel().contains("SM-G925")) {
					
					checkForIfDeviceSupported();

				}else{
					this.isS6edge = false;
					if (helper != null) helper.editEdge(false);
				}

			}else{
				this.isS6edge = false;
				if (helper != null) helper.editEdge(false);
			}
			
			
		}
		
		/**
		 * Check if device supports S-Look
		 */

		private void checkForIfDeviceSupported(){
			

			Slook mSlook = new Slook();
			try {
			    // Successful initialization marks the device as supported, and
			    // SsdkUnsupportedException marks it as unsupported. Any other exception propagates
			    // to the caller.
			    mSlook.initialize(mCtx);
			   this.isS6edge = true;
			   if (helper != null) helper.editEdge(true);
			} catch (SsdkUnsupportedException e) {
			    this.isS6edge = false;
			    if (helper != null) helper.editEdge(false);
			}
			
		}

		
		public String getManufacturerName() {
			String manufacturer = Build.MANUFACTURER;
			return manufacturer;

		}

		public String GetManufacturerModel() {
			String model = Build.MODEL;
			return model;

		}
}
