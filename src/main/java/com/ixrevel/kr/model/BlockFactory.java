package com.ixrevel.kr.model;

import android.content.Context;

import com.ixrevel.kr.utils.BlockLoadingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Makes blocks from the JSON block definitions and hands out block ids. Definitions and used ids
 * are shared by every factory, so a factory made on any thread (without a Context) sees the
 * definitions the activity loaded.
 */
public class BlockFactory {
    /** One block type as read from the JSON definitions. */
    static final class Definition {
        String type;
        String label;
        int color;
        boolean previous, next;
        final List<String[]> fields = new ArrayList<>();   // {name, default value}
        final List<String> inputs = new ArrayList<>();
    }

    private static final Map<String, Definition> sDefinitions = new HashMap<>();
    private static final Set<String> sLoadedAssets = new HashSet<>();
    private static final Set<String> sUsedIds = new HashSet<>();

    public BlockFactory() {
    }

    /**
     * Reads definitions of the form {"blocks": [{"type", "label", "colour": "#RRGGBB",
     * "previous", "next", "fields": [[name, default]...], "statements": [name...]}...]}.
     */
    public void addDefinitions(InputStream json) throws IOException, BlockLoadingException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = json.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        try {
            JSONArray blocks = new JSONObject(bytes.toString("UTF-8")).getJSONArray("blocks");
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject b = blocks.getJSONObject(i);
                Definition d = new Definition();
                d.type = b.getString("type");
                d.label = b.optString("label", d.type);
                d.color = 0xFF000000 | Integer.parseInt(b.optString("colour", "#808080").substring(1), 16);
                d.previous = b.optBoolean("previous", true);
                d.next = b.optBoolean("next", true);
                JSONArray fields = b.optJSONArray("fields");
                for (int j = 0; fields != null && j < fields.length(); j++) {
                    JSONArray f = fields.getJSONArray(j);
                    d.fields.add(new String[] {f.getString(0), f.optString(1, "")});
                }
                JSONArray inputs = b.optJSONArray("statements");
                for (int j = 0; inputs != null && j < inputs.length(); j++) {
                    d.inputs.add(inputs.getString(j));
                }
                synchronized (sDefinitions) {
                    sDefinitions.put(d.type, d);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            throw new BlockLoadingException("Bad block definitions", e);
        }
    }

    /** Loads the definition assets not loaded yet; a broken asset is an IllegalStateException. */
    public void addDefinitions(Context context, List<String> assetPaths) {
        for (String path : assetPaths) {
            synchronized (sLoadedAssets) {
                if (sLoadedAssets.contains(path)) {
                    continue;
                }
                try (InputStream in = context.getAssets().open(path)) {
                    addDefinitions(in);
                } catch (IOException | BlockLoadingException e) {
                    throw new IllegalStateException("Cannot load block definitions " + path, e);
                }
                sLoadedAssets.add(path);
            }
        }
    }

    /** A new block of the type, with {@code id} if it is free, else (or for null) a new id. */
    public Block obtainBlock(String type, String id) throws BlockLoadingException {
        Definition d;
        synchronized (sDefinitions) {
            d = sDefinitions.get(type);
        }
        if (d == null) {
            throw new BlockLoadingException("Unknown block type: " + type);
        }
        return new Block(d, getCheckedId(id));
    }

    /** {@code requested} if no block has used it yet, else (or for null) a new unique id. */
    public String getCheckedId(String requested) throws BlockLoadingException {
        synchronized (sUsedIds) {
            if (requested != null && sUsedIds.add(requested)) {
                return requested;
            }
        }
        return newId();
    }

    static String newId() {
        synchronized (sUsedIds) {
            String id;
            do {
                id = UUID.randomUUID().toString();
            } while (!sUsedIds.add(id));
            return id;
        }
    }
}
