/*
 * Loads native-lib when the class is initialised and exposes six native methods that each return
 * part of a Base64 text. getQay joins those parts in one fixed order, decodes them with fromB and
 * parses the result as an int.
 */
package com.fenvotia.ssmstudyenglish;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class MianActivity {

    static {
        System.loadLibrary("native-lib");
    }

    public native String wdawcDDSHW();
    public native String xczsDDSHW();
    public native String wdacDDSHW();
    public native String drsawDDSHW();
    public native String dgstyDDSHW();
    public native String gstwDDSHW();

    // Joins the Base64 parts supplied by the native library and decodes them to a number
    public int getQay()
    {
        String drf = MianActivity.this.dgstyDDSHW();
        String sdfc = MianActivity.this.drsawDDSHW();
        String dfvg = MianActivity.this.wdawcDDSHW();
        String dfgx = MianActivity.this.wdacDDSHW();
        String ert = MianActivity.this.xczsDDSHW();
        String tyui = MianActivity.this.gstwDDSHW();
        // The join order matters: Base64 is decoded as one text, so changing the order changes or
        // breaks the decoded value.
        String getSt=fromB(tyui+ert+dfgx+dfvg+sdfc+drf);
        return Integer.parseInt(getSt.trim());
    }


    public String fromB(String bd)
    {
        String s=null;
        byte[] data = Base64.decode(bd, Base64.DEFAULT);
        try {
             s = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  s;
    }
}
