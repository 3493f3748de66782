/*
 * Signs in a fixed member before each test. JUnit runs superclass @Before methods first, so this
 * comes after ServerTestCase has reset the user and saved the tokens.
 */
package com.lanvatia.nflib;

import com.lanvatia.nflib.data.UserSession;

import org.junit.Before;

/** A LogOutTestCase whose tests run signed in as user 1 (13800000001, with a face picture). */
public abstract class MemberTestCase extends LogOutTestCase {

    @Before
    public void signInMember() {
        UserSession.setUserId("1");
        UserSession.setMobile("13800000001");
        UserSession.setHeadImg("http://127.0.0.1/face.png");
    }
}
