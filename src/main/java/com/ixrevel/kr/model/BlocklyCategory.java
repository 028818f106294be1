/*
 * Parses a toolbox XML stream into categories in document order. The pull parser looks only at
 * start tags: each category tag starts a new current category and each later block tag adds its
 * type to it. Any parse or colour error aborts the whole read, so no partial list is returned.
 */
package com.ixrevel.kr.model;

import com.ixrevel.kr.utils.BlockLoadingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One toolbox category: a tab name, an optional colour and the block types its flyout shows.
 */
public class BlocklyCategory {
    private String mName;
    private int mColor;
    private final List<String> mBlockTypes = new ArrayList<>();

    public String getCategoryName() {
        return mName;
    }

    /** ARGB colour of the category, 0 if the toolbox gives none. */
    public int getColor() {
        return mColor;
    }

    /** The block types of the category, in toolbox order. */
    public List<String> getBlockTypes() {
        // The live list is returned, so a caller that changes it changes the category.
        return mBlockTypes;
    }

    /**
     * Reads {@code <toolbox><category name=".." colour="#RRGGBB"><block type=".."/>...</category>
     * ...</toolbox>}.
     */
    public static List<BlocklyCategory> fromToolboxXml(InputStream in) throws BlockLoadingException {
        List<BlocklyCategory> categories = new ArrayList<>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            BlocklyCategory current = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                // End tags are not tracked, so a block tag after a closing category tag still
                // joins the last category.
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("category")) {
                    current = new BlocklyCategory();
                    current.mName = parser.getAttributeValue(null, "name");
                    String colour = parser.getAttributeValue(null, "colour");
                    if (colour != null) {
                        // substring(1) drops the "#" and the hex digits are made opaque, e.g.
                        // "#5C81A6" gives 0xFF5C81A6.
                        current.mColor = 0xFF000000 | Integer.parseInt(colour.substring(1), 16);
                    }
                    categories.add(current);
                } else if (parser.getName().equals("block") && current != null) {
                    current.mBlockTypes.add(parser.getAttributeValue(null, "type"));
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            throw new BlockLoadingException("Bad toolbox", e);
        }
        return categories;
    }
}
