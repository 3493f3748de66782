/*
 * Base for signed-in tests: after each test it waits for requests in flight and then clears the
 * user, so neither a late reply nor the static user reaches the next test. JUnit runs this
 * subclass @After before ServerTestCase's stopServer.
 */
package com.lanvatia.nflib;

import com.lanvatia.nflib.data.UserSession;

import org.junit.After;

/** A ServerTestCase whose tests leave no user signed in: the requests on their way finish, then the user is cleared. */
public abstract class LogOutTestCase extends ServerTestCase {

    @After
    public void logOut() {
        // Draining first keeps a late reply from being handled after the user has been cleared.
        finishRequests();
        UserSession.clearUser(); // the session keeps its user in memory across the tests of this JVM
    }
}
