package com.ixrevel.kr.model;

/**
 * A named text value on a block. Values are kept as the text the user or the parser gave.
 */
public class Field {
    private final String mName;
    private String mValue;
    Block mBlock;

    Field(String name, String value) {
        mName = name;
        mValue = value == null ? "" : value;
    }

    public String getName() {
        return mName;
    }

    /** The value as text, never null. */
    public String getSerializedValue() {
        return mValue;
    }

    /** Takes any text (null becomes "") and tells the owning block's listener. */
    public boolean setFromString(String value) {
        mValue = value == null ? "" : value;
        if (mBlock != null) {
            mBlock.onFieldChanged();
        }
        return true;
    }
}
