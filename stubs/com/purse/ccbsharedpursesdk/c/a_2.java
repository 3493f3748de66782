/* Stand-in for the CCB shared-purse payment SDK (com.purse.ccbsharedpursesdk), a vendor SDK that no
   registry serves (stubs/, not the real library). The SDK is obfuscated and its real names are
   unknown, so the obfuscated names the app uses are kept: this is its result listener, which gets
   the payment result as text. */
package com.purse.ccbsharedpursesdk.c;

public interface a_2 {
    void sendMessage(String result);
}
