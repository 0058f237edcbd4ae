/*
 * Holds one row of the text table plus a display colour, light grey for every model, and orders
 * models by item number. Numbers are compared zero-padded to three digits, so 5 becomes "005" and
 * sorts before "012".
 */
package com.prinotra.smart2;

import android.graphics.Color;

public class TextRowModel implements Comparable<Object>{
    int id;
    int itemNo;
    String text;
    String type;
    String etc;
    
    int color;
    
    TextRowModel(int id, int itemNo, String text, String type, String etc){
        this.id = id;
        this.itemNo = itemNo;
        this.text = text;
        this.type = type;
        this.etc = etc;
        
        this.color = Color.LTGRAY;
    }
    
    @Override
    public int compareTo(Object another) {
        String myItemNo     = String.format("%03d", this.itemNo);
        String anotherItemNo= String.format("%03d", ((TextRowModel)another).itemNo);
        
        return myItemNo.compareToIgnoreCase(anotherItemNo);
    }

}
