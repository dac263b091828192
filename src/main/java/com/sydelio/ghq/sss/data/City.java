/*
 * City record holding a code, a display name and a first-spell string, all read-only through
 * getters.
 */
package com.sydelio.ghq.sss.data;

public class City {
    private String item_code;
    private String item_name;
    private String item_first_spell;

    public String getItem_code() {
        return item_code;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_first_spell() {
        return item_first_spell;
    }
}
