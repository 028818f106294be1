package com.ixrevel.kr.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One block on the workspace: a type from the block definitions, its text fields, its statement
 * inputs and its place in a chain (previous/next) or in a parent's statement input.
 */
public class Block {
    /** Told when a field value of the block changes. */
    public interface Listener {
        void onBlockChanged(Block block);
    }

    private final BlockFactory.Definition mDefinition;
    private final String mId;
    private final List<Field> mFields = new ArrayList<>();
    private final List<Input> mInputs = new ArrayList<>();
    private Block mNext;
    Block mPrevious;
    Input mParentInput;
    private float mX, mY;
    private Listener mListener;

    Block(BlockFactory.Definition definition, String id) {
        mDefinition = definition;
        mId = id;
        for (String[] field : definition.fields) {
            Field f = new Field(field[0], field[1]);
            f.mBlock = this;
            mFields.add(f);
        }
        for (String input : definition.inputs) {
            mInputs.add(new Input(input, this));
        }
    }

    public String getType() {
        return mDefinition.type;
    }

    public String getId() {
        return mId;
    }

    /** The label text from the definition, without field values. */
    public String getLabel() {
        return mDefinition.label;
    }

    /** ARGB colour from the definition. */
    public int getColor() {
        return mDefinition.color;
    }

    public List<Field> getFields() {
        return Collections.unmodifiableList(mFields);
    }

    /** The field with this name in any letter case, or null if the type has none. */
    public Field getFieldByName(String name) {
        for (Field f : mFields) {
            if (f.getName().equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }

    public List<Input> getInputs() {
        return Collections.unmodifiableList(mInputs);
    }

    /** The statement input with this name in any letter case, or null. */
    public Input getInputByName(String name) {
        for (Input in : mInputs) {
            if (in.getName().equalsIgnoreCase(name)) {
                return in;
            }
        }
        return null;
    }

    public boolean hasPrevious() {
        return mDefinition.previous;
    }

    public boolean hasNext() {
        return mDefinition.next;
    }

    public Block getNextBlock() {
        return mNext;
    }

    /**
     * Makes {@code block} (detached from where it was) the next block. A block that followed
     * before is detached and left on its own. Null only detaches.
     */
    public void setNextBlock(Block block) {
        if (mNext != null) {
            mNext.mPrevious = null;
            mNext = null;
        }
        if (block != null) {
            block.disconnect();
            block.mPrevious = this;
            mNext = block;
        }
    }

    /** The previous block, else the block owning the parent input, else null. */
    public Block getParentBlock() {
        if (mPrevious != null) {
            return mPrevious;
        }
        return mParentInput == null ? null : mParentInput.getBlock();
    }

    /** Detaches this block from its previous block or parent input; its own next chain stays. */
    public void disconnect() {
        if (mPrevious != null) {
            mPrevious.mNext = null;
            mPrevious = null;
        }
        if (mParentInput != null) {
            mParentInput.mConnected = null;
            mParentInput = null;
        }
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    /** Position on the workspace, in workspace units. */
    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    public boolean isDeletable() {
        return true;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    void onFieldChanged() {
        if (mListener != null) {
            mListener.onBlockChanged(this);
        }
    }

    /**
     * A detached copy of this block with its field values, its nested statement chains and the
     * whole chain of next blocks, every block under a new id.
     */
    public Block deepCopy2() {
        Block copy = copyWithInputs(this);
        Block last = copy;
        for (Block b = mNext; b != null; b = b.mNext) {
            Block c = copyWithInputs(b);
            last.setNextBlock(c);
            last = c;
        }
        return copy;
    }

    private static Block copyWithInputs(Block source) {
        Block copy = new Block(source.mDefinition, BlockFactory.newId());
        copy.setPosition(source.mX, source.mY);
        for (int i = 0; i < source.mFields.size(); i++) {
            copy.mFields.get(i).setFromString(source.mFields.get(i).getSerializedValue());
        }
        for (int i = 0; i < source.mInputs.size(); i++) {
            Block nested = source.mInputs.get(i).getConnectedBlock();
            if (nested != null) {
                copy.mInputs.get(i).setConnectedBlock(nested.deepCopy2());
            }
        }
        return copy;
    }
}
