package com.lanvatia.nflib;

import com.lanvatia.nflib.data.UserSession;

import org.junit.After;
import org.junit.Before;

/** A ServerTestCase whose tests run signed in as user 1 (13800000001, with a face picture) and sign out after. */
public abstract class MemberTestCase extends ServerTestCase {

    @Before
    public void signInMember() {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000001");
        UserSession.setHeadImg("http://127.0.0.1/face.png");
    }

    @After
    public void signOutMember() {
        UserSession.clearUser();
    }
}
