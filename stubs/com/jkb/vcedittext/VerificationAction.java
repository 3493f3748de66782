/* Stand-in for VerificationCodeEditText (jkb): the listener type of VerificationCodeEditText (stubs/, not the real library) */
package com.jkb.vcedittext;

public interface VerificationAction {

    interface OnVerificationCodeChangedListener {
        /** Called after every change of the entered code, with the TextWatcher arguments. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** Called when all boxes are filled; s is the whole code. */
        void onInputCompleted(CharSequence s);
    }
}
