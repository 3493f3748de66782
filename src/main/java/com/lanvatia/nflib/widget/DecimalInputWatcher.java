/*
 * Keeps the number typed into an EditText in a decimal form. It cuts digits past maxDecimals,
 * turns a lone "." into "0.", and reduces a leading zero followed by another digit to just "0".
 * Each fix calls setText, which runs this watcher again on the corrected text.
 */
package com.lanvatia.nflib.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputWatcher implements TextWatcher {
	private int maxDecimals = 2;
	private EditText editText;

	public DecimalInputWatcher(EditText editText) {
		this.editText = editText;
	}

	public DecimalInputWatcher setMaxDecimals(int maxDecimals) {
		this.maxDecimals = maxDecimals;
		return this;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.toString().contains(".")) {
			// Counts the digits after the point. With maxDecimals 2 and "3.141", that is 5-1-1 = 3
			// > 2, so the text is cut to indexOf(".")+3 = 4 characters, giving "3.14", with the
			// cursor at the end.
			if (s.length() - 1 - s.toString().indexOf(".") > maxDecimals) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + maxDecimals + 1);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}

		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		}

		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			// "05" becomes "0" and the cursor moves after it, while "0.5" is kept because its
			// second character is the point.
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
