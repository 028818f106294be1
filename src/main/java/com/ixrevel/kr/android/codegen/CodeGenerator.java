/*
 * Evaluates generator scripts into a single Rhino scope when constructed, and on each call passes
 * the sorted root blocks to the scripts' workspaceToCode function. The package-private constructor
 * takes readers directly and closes each one after evaluating it. Each method enters and exits its
 * own Rhino Context, so none is held between calls. Because generate is synchronized, only one
 * thread uses the shared scope at a time.
 */
package com.ixrevel.kr.android.codegen;

import android.content.Context;

import com.ixrevel.kr.model.Block;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the JS generators (one function per block type, see turtle/generators.js) with Rhino over
 * the workspace's root blocks. The scripts are loaded once; generate() may be called on any thread.
 */
public class CodeGenerator {
    private final Scriptable mScope;

    public CodeGenerator(Context context, List<String> generatorsJsAssetPaths) {
        this(open(context, generatorsJsAssetPaths));
    }

    CodeGenerator(List<Reader> scripts) {
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            // Scripts are interpreted rather than compiled to JVM classes.
            cx.setInterpretedMode(true);
            mScope = cx.initStandardObjects();
            for (Reader script : scripts) {
                try (Reader r = script) {
                    // Scripts run in list order in the same scope, so a later file can use or
                    // replace an earlier file's definitions.
                    cx.evaluateReader(mScope, r, "generators", 1, null);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load the code generators", e);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    private static List<Reader> open(Context context, List<String> paths) {
        List<Reader> readers = new ArrayList<>();
        try {
            for (String path : paths) {
                readers.add(new InputStreamReader(context.getAssets().open(path),
                        StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open the code generators", e);
        }
        return readers;
    }

    /** The code of every root chain, roots taken from top to bottom, then left to right. */
    public synchronized String generate(List<Block> roots) {
        List<Block> sorted = new ArrayList<>(roots);
        // Example: roots at (50,10), (0,40) and (5,10) are passed as (5,10), (50,10), (0,40).
        Collections.sort(sorted, (a, b) -> a.getY() != b.getY()
                ? Float.compare(a.getY(), b.getY()) : Float.compare(a.getX(), b.getX()));
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            cx.setInterpretedMode(true);
            // The scripts must define workspaceToCode as a function; anything else makes this cast
            // throw ClassCastException.
            Function workspaceToCode = (Function) mScope.get("workspaceToCode", mScope);
            Object code = workspaceToCode.call(cx, mScope, mScope,
                    new Object[] {org.mozilla.javascript.Context.javaToJS(sorted, mScope)});
            return org.mozilla.javascript.Context.toString(code);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }
}
