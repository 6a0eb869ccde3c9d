package com.fenvotia.ssmstudyenglish.models;

public class DialogueItemModel {

    private int id;
    private String w;
    private String e;
    private String r;

    /**
     * id picks the line's audio clip, w is the speaker, e the English line, r its translation.
     */
    public DialogueItemModel(int id, String w, String e, String r) {
        this.id = id;
        this.w = w;
        this.e = e;
        this.r = r;
    }

    public int getId() {
        return id;
    }

    public String getW() {
        return w;
    }

    public String getE() {
        return e;
    }

    public String getR() {
        return r;
    }
}
