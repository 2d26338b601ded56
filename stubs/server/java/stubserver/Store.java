/*
 * Part of the server stand-in: the in-memory store, tables of JSON rows, seeded from the seed*.json files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {

    private final JsonObject root;
    /** Uploaded files by name, served back under /uploads/. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private Store(JsonObject root) {
        this.root = root;
    }

    /** Seeds a store from every seed*.json in the folder, each a set of tables (an area of the app each). */
    static Store load(File dir) throws Exception {
        Store store = new Store(new JsonObject());
        File[] seeds = dir.listFiles((d, name) -> name.startsWith("seed") && name.endsWith(".json"));
        java.util.Arrays.sort(seeds);
        for (File seed : seeds) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> table : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    store.table(table.getKey()).addAll(table.getValue().getAsJsonArray());
                }
            }
        }
        return store;
    }

    public JsonArray table(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** Rows of a table that match. */
    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (test.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row whose field, as text, equals value; null if none. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, row -> value != null && value.equals(text(row, field)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row, giving it the next numeric "id" (as text) when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonElement other : table(table)) {
                try {
                    max = Math.max(max, Integer.parseInt(text(other.getAsJsonObject(), "id")));
                } catch (NumberFormatException ignored) {
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    public void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    /** A field as text ("" when absent or null). */
    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    public String upload(String host, Req.Part part) {
        String name = System.nanoTime() + "_" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, part.bytes);
        return "https://" + host + "/uploads/" + name;
    }
}
