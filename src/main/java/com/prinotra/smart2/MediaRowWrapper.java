package com.prinotra.smart2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotra.play700.R;

class MediaRowWrapper {
    View base;
    TextView itemNo;
    TextView fileName;
    ImageView thumbnailImage;

    MediaRowWrapper(View base) {
        this.base = base;
    }

    public TextView getItemNo() {
        if (itemNo == null) {
            itemNo = (TextView) base.findViewById(R.id.itemNo);
        }
        return itemNo;
    }

    public TextView getFileName() {
        if (fileName == null) {
            fileName = (TextView) base.findViewById(R.id.fileName);
        }
        return fileName;
    }

    public ImageView getThumnailImage() {
        if (thumbnailImage == null) {
            thumbnailImage = (ImageView) base.findViewById(R.id.thumbnailImage);
        }
        return thumbnailImage;
    }
}
