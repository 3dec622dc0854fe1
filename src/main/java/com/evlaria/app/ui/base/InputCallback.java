/*
 * Callback interface that receives an EditText together with an input string.
 */
package com.evlaria.app.ui.base;

import android.widget.EditText;

public interface InputCallback {

	public void onInput(EditText editText,String input);
	
}//end interface InputCallback
