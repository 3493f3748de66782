/*
 * Wraps the applicant's base information for a booking in one Person, created up front so person
 * is not null unless replaced.
 */
package com.lanvatia.commlib.dowork.model;

/**
 * 申请人的基础信息 returned with a booking's details.
 */
public class WorkPersonBean {
    public Person person = new Person();

    public static class Person {
        public String name;
        public String tel;
        public String idNumber;
        /**
         * 户籍地址
         */
        public String registerAddress;
        /**
         * 现居住地址
         */
        public String liveAddress;
    }
}
