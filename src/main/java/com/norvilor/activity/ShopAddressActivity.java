package com.norvilor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;

/**
 * The shop delivery address, kept in the "shop_address" preferences and used by the cart's order.
 */
public class ShopAddressActivity extends BaseSearchActivity {

	private static final String[] keys = { "name", "line1", "line2", "city", "postcode", "country" };
	private EditText[] fields;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_address);

		Toolbar toolbar = (Toolbar) findViewById(R.id.shopAddressToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Delivery address");

		fields = new EditText[] { (EditText) findViewById(R.id.addressName),
				(EditText) findViewById(R.id.addressLine1), (EditText) findViewById(R.id.addressLine2),
				(EditText) findViewById(R.id.addressCity), (EditText) findViewById(R.id.addressPostcode),
				(EditText) findViewById(R.id.addressCountry) };

		SharedPreferences prefs = getSharedPreferences("shop_address", Context.MODE_PRIVATE);
		for (int i = 0; i < keys.length; i++) {
			fields[i].setText(prefs.getString(keys[i], ""));
		}

		Button save = (Button) findViewById(R.id.addressSave);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAddress();
			}
		});
	}

	private void saveAddress() {
		// Every field but the second address line is needed for a delivery.
		for (int i = 0; i < keys.length; i++) {
			if (i != 2 && fields[i].getText().toString().trim().length() == 0) {
				Toast.makeText(this, "Please fill in the whole address", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		SharedPreferences.Editor editor = getSharedPreferences("shop_address", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], fields[i].getText().toString().trim());
		}
		editor.commit();
		finish();
	}

	/**
	 * The saved address, one line per field, or null when none is saved.
	 */
	public static String getAddress(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("shop_address", Context.MODE_PRIVATE);
		StringBuilder address = new StringBuilder();
		for (String key : keys) {
			String value = prefs.getString(key, "");
			if (value.length() > 0) {
				if (address.length() > 0) {
					address.append("\n");
				}
				address.append(value);
			}
		}
		return address.length() > 0 ? address.toString() : null;
	}

	@Override
	public void onStart() {
		super.onStart();
		trackScreenName("Store/Address");
	}
}
