/*
 * Holds one list row: an int cid and the text e that the single-text adapter shows and searches.
 */
package com.fenvotia.ssmstudyenglish.models;

public class SingleTextModel {

    private int cid;
    private String e;

    public SingleTextModel(int cid, String e) {
        this.cid = cid;
        this.e = e;
    }

    public int getCid() {
        return cid;
    }

    public String getE() {
        return e;
    }
}
