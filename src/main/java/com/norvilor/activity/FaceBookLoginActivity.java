package com.norvilor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.norvilor.R;
import com.norvilor.facebook.FaceBookPresenter;
import com.norvilor.facebook.FaceBookView;

/**
 * Facebook login for chat, YouScore and the predictor. The "comment" extra is the text the user
 * was about to post; it is shown while they log in. The screen closes once the profile is known.
 */
public class FaceBookLoginActivity extends AppCompatActivity implements FaceBookView {

	private CallbackManager callbackManager;
	private FaceBookPresenter mPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_login);

		Toolbar toolbar = (Toolbar) findViewById(R.id.facebookLoginToolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Log in with Facebook");

		TextView commentText = (TextView) findViewById(R.id.facebookLoginComment);
		String comment = getIntent().getStringExtra("comment");
		if (comment != null && comment.length() > 0) {
			commentText.setText(comment);
		} else {
			commentText.setVisibility(View.GONE);
		}

		mPresenter = new FaceBookPresenter(this);
		callbackManager = CallbackManager.Factory.create();

		LoginButton loginButton = (LoginButton) findViewById(R.id.buttonFacebookLogin);
		loginButton.setPermissions("public_profile");
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				mPresenter.getFaceBookDetails(loginResult.getAccessToken());
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				loginErrorReceived();
			}
		});

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			mPresenter.getFaceBookDetails(accessToken);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void tokenReceived(AccessToken currentAccessToken) {
	}

	@Override
	public void userDetailReceived() {
		finish();
	}

	@Override
	public void loginErrorReceived() {
		Toast.makeText(this, "Facebook login failed, please try again", Toast.LENGTH_SHORT).show();
	}
}
