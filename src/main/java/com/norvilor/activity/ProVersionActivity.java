package com.norvilor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.norvilor.R;
import com.norvilor.RugbyApplication;
import com.norvilor.adapter.URPlusSliderAdapter;
import com.norvilor.billing.BillingClientLifecycle;
import com.norvilor.view.CirclePageIndicator;

import java.util.Map;

/**
 * The ScoreHub+ upgrade screen: what the subscription gives, its Play price, the subscribe button
 * and the subscription terms. The purchase itself is handled by the billing client's purchase list.
 */
public class ProVersionActivity extends AppCompatActivity {

	private static final String SKU = "urplus_20euro";

	private BillingClientLifecycle billingClientLifecycle;
	private TextView priceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_version);

		ViewPager pager = (ViewPager) findViewById(R.id.proSliderPager);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.proSliderIndicator);
		pager.setAdapter(new URPlusSliderAdapter(this));
		indicator.setViewPager(pager);

		priceText = (TextView) findViewById(R.id.proPrice);
		Button subscribe = (Button) findViewById(R.id.proSubscribeButton);
		Button info = (Button) findViewById(R.id.proInfoButton);
		Button close = (Button) findViewById(R.id.proCloseButton);

		billingClientLifecycle = ((RugbyApplication) getApplication()).getBillingClientLifecycle();
		billingClientLifecycle.skusWithSkuDetails.observe(this, skus -> {
			SkuDetails details = skus == null ? null : skus.get(SKU);
			if (details != null) {
				priceText.setText(details.getPrice());
			}
		});

		subscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subscribe();
			}
		});

		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ProVersionActivity.this, ProInfoActivity.class));
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void subscribe() {
		Map<String, SkuDetails> skus = billingClientLifecycle.skusWithSkuDetails.getValue();
		SkuDetails details = skus == null ? null : skus.get(SKU);
		if (details == null) {
			Toast.makeText(this, "The Play Store is not available, please try again later", Toast.LENGTH_SHORT).show();
			return;
		}
		BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();
		billingClientLifecycle.launchBillingFlow(this, params);
	}
}
