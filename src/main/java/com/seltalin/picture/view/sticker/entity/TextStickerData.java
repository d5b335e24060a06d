package com.seltalin.picture.view.sticker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a sticker's text and font path through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order, text then fontPath, because a Parcel is read back by
 * position; CREATOR is how the framework rebuilds instances.
 */
public class TextStickerData implements Parcelable {
    public String text;
    public String fontPath;

    protected TextStickerData(Parcel in) {
        text = in.readString();
        fontPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(fontPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextStickerData> CREATOR = new Creator<TextStickerData>() {
        @Override
        public TextStickerData createFromParcel(Parcel in) {
            return new TextStickerData(in);
        }

        @Override
        public TextStickerData[] newArray(int size) {
            return new TextStickerData[size];
        }
    };
}
