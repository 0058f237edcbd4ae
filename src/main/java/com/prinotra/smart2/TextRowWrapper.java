/*
 * Caches the number, text and etc views of one list row. Each view is found by id on its first
 * request and the stored view is returned afterwards, so the adapter can tag a row view with its
 * wrapper and skip repeated lookups.
 */
package com.prinotra.smart2;

import android.view.View;
import android.widget.TextView;

import com.prinotra.play700.R;

class TextRowWrapper{
    View base;
    TextView itemNo;
    TextView text;
    TextView etc;
    
    TextRowWrapper(View base){
        this.base = base;
    }
    
    public TextView getItemNo(){
        if (itemNo == null) {
            itemNo = (TextView)base.findViewById(R.id.itemNo);
        }
        return itemNo;
    }
    
    public TextView getText(){
        if (text == null) {
            text = (TextView) base.findViewById(R.id.text);
        }
        return text;
    }
    
    public TextView getEtc(){
        if (etc == null) {
            etc = (TextView)base.findViewById(R.id.etc);
        }
        return etc;
    }
}
