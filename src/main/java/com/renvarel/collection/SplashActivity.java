/*
 * Runs a chained fade-in splash. onStart fades in the first image, the end of that fade reveals
 * and fades in the title, and the end of the title's fade reveals and fades in the second image. A
 * Handler timer started in onStart finishes the screen after 3200 ms and opens NewUser, and back
 * presses are ignored during the wait.
 */
package com.renvarel.collection;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashActivity extends AppCompatActivity implements Animation.AnimationListener {

	ImageView imageView , logo;
	TextView textView;

	Animation animFadein,animFadein1,animFadein2;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		imageView = (ImageView) findViewById(R.id.our_cesu_logo);
		logo = (ImageView) findViewById(R.id.imageView);
		textView = (TextView) findViewById(R.id.app_title);

		// Three separate instances of the same fade_in animation, so onAnimationEnd can tell which
		// stage ended by object identity.
		animFadein = AnimationUtils.loadAnimation(this,R.anim.fade_in);
		animFadein1 = AnimationUtils.loadAnimation(this,R.anim.fade_in);
		animFadein2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);

		animFadein.setAnimationListener(this);
		animFadein1.setAnimationListener(this);
		animFadein2.setAnimationListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		imageView.startAnimation(animFadein);
		// Posted on every onStart, so returning to the screen restarts the full 3200 ms wait.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// finish comes before startActivity, so the splash is not left in the back stack
				// once NewUser shows.
				finish();

				startActivity(new Intent(SplashActivity.this,NewUser.class));
			}
		}, 3200); // duration of splash stays
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelled while away; onStart starts the timer again.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// to prevent from Back Pressed....
	}

	@Override
	public void onAnimationEnd(Animation animation) {
             // Take any action after completing the animation
		if (animation == animFadein) {
			 // The title and the second image become visible only when their own fade starts. The
			 // end of animFadein2 matches neither branch, which ends the chain.
			 textView.setVisibility(View.VISIBLE);
			 textView.startAnimation(animFadein1);
		}else if(animation == animFadein1){
			logo.setVisibility(View.VISIBLE);
			logo.startAnimation(animFadein2);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation == animFadein) {
		}
	}


}
