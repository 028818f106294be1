/*
 * Converts between a list of root blocks and workspace XML using an XmlPull parser and serializer.
 * loadFromXml descends recursively. readChildren collects the blocks at one level, readBlock fills
 * a block's fields, statement inputs and next link, and readFirstChild turns a statement or next
 * element into the first block inside it. skip discards elements the format doesn't use, and
 * countBlocks sizes a group so unplaced roots can be stacked. writeToXml mirrors the reader and
 * writes x/y only on roots.
 */
package com.ixrevel.kr.android;

import com.ixrevel.kr.model.Block;
import com.ixrevel.kr.model.BlockFactory;
import com.ixrevel.kr.model.Field;
import com.ixrevel.kr.model.Input;
import com.ixrevel.kr.utils.BlockLoadingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads and writes workspaces in the XML form that MainActivity's C parser writes:
 * {@code <xml><block type id [x y]><field name>text</field><statement name>..</statement>
 * <next>..</next></block>...</xml>}.
 */
public class BlocklyXmlHelper {
    /** Workspace units between the top of a root group read without x/y and the next one. */
    private static final float ROW_HEIGHT = 60f;

    /**
     * The root blocks of the XML. Unknown or repeated field names are skipped; an unknown block
     * type or statement name is an error. Roots without x/y are placed below the previous root.
     */
    public static List<Block> loadFromXml(InputStream in, BlockFactory factory)
            throws BlockLoadingException {
        List<Block> roots = new ArrayList<>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            // Moves onto the root element, normally <xml>, so readChildren reads its children.
            parser.nextTag();
            readChildren(parser, factory, roots, true);
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            throw new BlockLoadingException("Bad workspace XML", e);
        }
        return roots;
    }

    /**
     * Reads the child elements of the current element up to its end tag. Blocks go to
     * {@code blocks}; a {@code <next>} beside a block (the parser writes one after a
     * self-closed break) becomes that block's next. With {@code place}, the blocks are roots and
     * get their x/y, or a place below the previous root.
     */
    private static void readChildren(XmlPullParser parser, BlockFactory factory, List<Block> blocks,
            boolean place) throws XmlPullParserException, IOException, BlockLoadingException {
        // nextTag returns END_TAG at the close of the enclosing element, which ends the loop, and
        // throws on non-whitespace text between elements.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("block")) {
                // Attributes must be read here, because readBlock moves the parser past this start
                // tag.
                String x = parser.getAttributeValue(null, "x");
                String y = parser.getAttributeValue(null, "y");
                // Taken before this block is added, so it is the root placed just above it.
                Block previous = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
                Block block = readBlock(parser, factory);
                // A root needs both x and y. With either one missing it is stacked under the
                // previous root, and the first such root is not moved.
                if (place && x != null && y != null) {
                    block.setPosition(Float.parseFloat(x), Float.parseFloat(y));
                } else if (place && previous != null) {
                    // Example: a previous root at (10, 100) whose group holds 3 blocks puts this
                    // one at (10, 280).
                    block.setPosition(previous.getX(),
                            previous.getY() + ROW_HEIGHT * countBlocks(previous));
                }
                blocks.add(block);
            } else if (parser.getName().equals("next") && !blocks.isEmpty()) {
                // A <next> with no block before it at this level fails the condition and is
                // skipped.
                blocks.get(blocks.size() - 1).setNextBlock(readFirstChild(parser, factory));
            } else {
                skip(parser);
            }
        }
    }

    private static Block readFirstChild(XmlPullParser parser, BlockFactory factory)
            throws XmlPullParserException, IOException, BlockLoadingException {
        List<Block> blocks = new ArrayList<>();
        // Only the first block is returned; later sibling blocks are parsed and then dropped, and
        // an empty element gives null.
        readChildren(parser, factory, blocks, false);
        return blocks.isEmpty() ? null : blocks.get(0);
    }

    private static Block readBlock(XmlPullParser parser, BlockFactory factory)
            throws XmlPullParserException, IOException, BlockLoadingException {
        Block block = factory.obtainBlock(parser.getAttributeValue(null, "type"),
                parser.getAttributeValue(null, "id"));
        // Names are compared upper-cased, so a second field element matching an earlier name
        // without regard to case is ignored, whatever getFieldByName returns for it.
        Set<String> fieldsSeen = new HashSet<>();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getAttributeValue(null, "name");
            switch (parser.getName()) {
                case "field":
                    // nextText consumes through the field's end tag, also for unknown fields, so
                    // the loop resumes at the next sibling.
                    String text = parser.nextText();
                    Field field = block.getFieldByName(name);
                    if (field != null && fieldsSeen.add(name.toUpperCase(Locale.ROOT))) {
                        field.setFromString(text);
                    }
                    break;
                case "statement":
                    Input input = block.getInputByName(name);
                    if (input == null) {
                        throw new BlockLoadingException(
                                "No statement " + name + " on block type " + block.getType());
                    }
                    // Recurses through readChildren, so statements and next links can nest to any
                    // depth.
                    input.setConnectedBlock(readFirstChild(parser, factory));
                    break;
                case "next":
                    block.setNextBlock(readFirstChild(parser, factory));
                    break;
                default:
                    skip(parser);
            }
        }
        return block;
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Called on a START_TAG, it counts nested start and end tags and stops on the matching end
        // tag, where the callers' nextTag expects the parser to be.
        for (int depth = 1; depth > 0; ) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    private static int countBlocks(Block block) {
        // A null block counts 0. Each block in the chain and in every nested statement counts 1,
        // and the total is the number of rows the group takes.
        int n = 0;
        for (Block b = block; b != null; b = b.getNextBlock()) {
            n++;
            for (Input input : b.getInputs()) {
                n += countBlocks(input.getConnectedBlock());
            }
        }
        return n;
    }

    /** Writes the roots, each with its x/y, in the same format. */
    public static void writeToXml(List<Block> roots, OutputStream out) throws IOException {
        XmlSerializer serializer;
        try {
            serializer = XmlPullParserFactory.newInstance().newSerializer();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        serializer.setOutput(out, "UTF-8");
        serializer.startTag(null, "xml");
        // Written as a plain attribute, so the root element carries the namespace declaration as
        // text.
        serializer.attribute(null, "xmlns", "http://www.w3.org/1999/xhtml");
        for (Block root : roots) {
            writeBlock(serializer, root, true);
        }
        serializer.endTag(null, "xml");
        // Buffered output is flushed, but the stream stays open for the caller to close.
        serializer.flush();
    }

    private static void writeBlock(XmlSerializer serializer, Block block, boolean root)
            throws IOException {
        serializer.startTag(null, "block");
        serializer.attribute(null, "type", block.getType());
        serializer.attribute(null, "id", block.getId());
        if (root) {
            // Float.toString output reads back exactly with Float.parseFloat in readChildren.
            serializer.attribute(null, "x", Float.toString(block.getX()));
            serializer.attribute(null, "y", Float.toString(block.getY()));
        }
        for (Field field : block.getFields()) {
            serializer.startTag(null, "field");
            serializer.attribute(null, "name", field.getName());
            serializer.text(field.getSerializedValue());
            serializer.endTag(null, "field");
        }
        // Empty inputs are omitted; the reader accepts fields, statements and next in any order.
        for (Input input : block.getInputs()) {
            if (input.getConnectedBlock() != null) {
                serializer.startTag(null, "statement");
                serializer.attribute(null, "name", input.getName());
                writeBlock(serializer, input.getConnectedBlock(), false);
                serializer.endTag(null, "statement");
            }
        }
        if (block.getNextBlock() != null) {
            serializer.startTag(null, "next");
            writeBlock(serializer, block.getNextBlock(), false);
            serializer.endTag(null, "next");
        }
        serializer.endTag(null, "block");
    }
}
