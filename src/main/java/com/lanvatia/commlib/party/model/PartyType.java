/*
 * The party types of an organisation, each a code and a name; the code selects which point rules
 * apply.
 */
package com.lanvatia.commlib.party.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The party types (member categories) of an organisation; each has its own point rules.
 */
public class PartyType {
    public List<ListBean> list = new ArrayList<>();

    public static class ListBean {
        public String code;
        public String name;
    }
}
