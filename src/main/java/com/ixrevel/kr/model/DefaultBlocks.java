package com.ixrevel.kr.model;

import java.util.Collections;
import java.util.List;

/**
 * The asset paths of the app's block definitions.
 */
public class DefaultBlocks {
    public static List<String> getAllBlockDefinitions() {
        return Collections.singletonList("default/ixrevel_blocks.json");
    }
}
