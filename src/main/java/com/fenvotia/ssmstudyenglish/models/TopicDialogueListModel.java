/*
 * Holds one dialogue entry: an id, its text, its translation and two int values, saved and
 * is_read, all settable after construction.
 */
package com.fenvotia.ssmstudyenglish.models;

public class TopicDialogueListModel {

    private int cid;
    private int saved;
    private String text;
    private String translation;
    private int is_read;

    /**
     * Arguments run cid, text, translation, saved, is_read, which differs from the field order, so
     * callers must pass saved fourth.
     */
    public TopicDialogueListModel(int cid, String text, String translation, int saved, int is_read) {
        this.cid = cid;
        this.text = text;
        this.translation = translation;
        this.saved = saved;
        this.is_read = is_read;
    }

    public int getCid() {
        return cid;
    }
    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getSaved() {
        return saved;
    }
    public void setSaved(int saved) {
        this.saved = saved;
    }

    /**
     * getE and setE read and write the text field; getR and setR below do the same for
     * translation.
     */
    public String getE() {
        return text;
    }
    public void setE(String text) {
        this.text = text;
    }

    public String getR() {
        return translation;
    }
    public void setR(String translation) {
        this.translation = translation;
    }

    public int getIs_read() {
        return is_read;
    }
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }







}
