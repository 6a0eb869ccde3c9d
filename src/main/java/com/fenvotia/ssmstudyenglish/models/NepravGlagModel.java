/*
 * Holds one verb row: an id, four text columns and an int saved flag, read through getters.
 */
package com.fenvotia.ssmstudyenglish.models;

public class NepravGlagModel {

    private int id;
    private String c1;
    private String c2;
    private String c3;
    private String c4;
    private int saved;

    /**
     * c1 to c4 are the four columns of a verb row: infinitive, past, participle, translation.
     */
    public NepravGlagModel(int id, String c1, String c2, String c3, String c4, int saved) {
        this.id = id;
        this.c1 = c1;
        this.c2 = c2;
        this.c3 = c3;
        this.c4 = c4;
        this.saved = saved;
    }

    public int getId() {
        return id;
    }

    public String getC1() {
        return c1;
    }

    public String getC2() {
        return c2;
    }

    public String getC3() {
        return c3;
    }

    public String getC4() {
        return c4;
    }

    public int getSaved() {
        return saved;
    }
    /**
     * Changes only this object's flag; nothing in this class writes it to storage.
     */
    public void setSaved(int saved) {
        this.saved = saved;
    }
}
