package com.ixrevel.kr.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each written byte becomes one char from 0 to 255; multi-byte encodings are not decoded.
 */
public class StringOutputStream extends OutputStream
{
    private final StringBuffer mBuffer = new StringBuffer();

    @Override
    public void write(int b) throws IOException
    {
        // Only the low eight bits form the byte, as the OutputStream contract requires
        mBuffer.append((char)(b & 0xFF));
    }

    @Override
    public String toString()
    {
        return mBuffer.toString();
    }

}
