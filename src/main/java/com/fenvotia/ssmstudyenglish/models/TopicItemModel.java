package com.fenvotia.ssmstudyenglish.models;

public class TopicItemModel {

    private String e;
    private String r;

    /**
     * e is the topic's English text, r its Russian translation.
     */
    public TopicItemModel(String e, String r) {
        this.e = e;
        this.r = r;
    }

    public String getE() {
        return e;
    }

    public String getR() {
        return r;
    }
}
