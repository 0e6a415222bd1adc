package com.norvilor.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.norvilor.R;

/**
 * The shop's return policy.
 */
public class ShopReturnPolicyActivity extends BaseSearchActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_return_policy);

		Toolbar toolbar = (Toolbar) findViewById(R.id.returnPolicyToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Return policy");
	}

	@Override
	public void onStart() {
		super.onStart();
		trackScreenName("Store/ReturnPolicy");
	}
}
