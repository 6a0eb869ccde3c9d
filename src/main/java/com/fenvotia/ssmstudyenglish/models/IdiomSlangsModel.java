/*
 * Holds one idiom or slang entry: an id, an English text e, a translation r and an int saved flag
 * that setSaved changes in memory.
 */
package com.fenvotia.ssmstudyenglish.models;

public class IdiomSlangsModel {

    private int id;
    private String e;
    private String r;
    private int saved;

    public IdiomSlangsModel(int id, String e, String r, int saved) {
        this.id = id;
        this.e = e;
        this.r = r;
        this.saved = saved;
    }

    public int getId() {
        return id;
    }

    public String getE() {
        return e;
    }

    public String getR() {
        return r;
    }

    public int getSaved() {
        return saved;
    }
    public void setSaved(int saved) {
        this.saved = saved;
    }
}
