/*
 * Lets the user edit a remark and hands it back to the caller. The field is filled from the
 * "remarks" extra and the keyboard opens at once. The done button hides the keyboard and returns
 * the edited text under "remarksText" with RESULT_OK, then finishes.
 */
package com.fennodex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennodex.utilities.Constants;

public class RemarksActivity extends Activity {
	private String text;
	private EditText remarkseditText;
	private Button remarksdoneButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remarks_activity);
		text=getIntent().getExtras().getString("remarks");
		remarkseditText=(EditText)findViewById(R.id.remarkseditText);
		remarkseditText.setTypeface(Typeface.createFromAsset(getAssets(),"facebolf.otf"));
		// If the "remarks" key is absent, the ""+ concatenation puts the text "null" in the field.
		remarkseditText.setText(""+text);
		remarksdoneButton=(Button)findViewById(R.id.remarksdoneimageview);
		Constants.openKeyboard(RemarksActivity.this);
		remarksdoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constants.hideKeyboard(RemarksActivity.this);
				Intent listIntent = new Intent();
				listIntent.putExtra("remarksText", remarkseditText.getText().toString());
				// The result has to be set before finish() for the caller to receive it.
				setResult(Activity.RESULT_OK, listIntent);
				finish();
				overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
			}
		});
	}
}
