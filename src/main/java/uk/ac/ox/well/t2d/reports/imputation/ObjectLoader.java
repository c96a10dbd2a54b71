/*
 * Loads report data files by extension, ignoring case. PNG files come back as a Base64 string, TXT
 * files as a list of tab-split rows, and MAP files as an ordered key-to-value map. Any other
 * extension is logged and yields null. Read failures are rethrown as RuntimeException.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectLoader {

    protected static Logger logger = LoggerFactory.getLogger(ObjectLoader.class);

    public Object loadObject(Path p) {
        String[] psplit = p.getFileName().toString().split("\\.");

        if (psplit.length < 2) {
            logger.warn("Path {} did not split properly using period separator. Expecting at least 2 components.", p);
        }

        // A name with no dot uses the whole name as the extension, which then usually falls
        // through to the unknown-type branch.
        String ext = psplit[psplit.length - 1];

        return loadObjectByType(p, ext);
    }

    public Object loadObjectByType(Path p, String ext) {
        if ("PNG".equalsIgnoreCase(ext)) {
            return loadPngData(p);
        } else if ("TXT".equalsIgnoreCase(ext)) {
            return loadTableData(p);
        } else if ("MAP".equalsIgnoreCase(ext)) {
            return loadMapData(p);
        } else {
            logger.warn("Unknown file type in object data: {}", p.getFileName());
        }

        return null;
    }

    public String loadPngData(Path p) {

        try {
            byte[] ba = Files.readAllBytes(p);
            // Returns the file's raw bytes as one Base64 text string rather than the bytes
            // themselves.
            return Base64.getEncoder().encodeToString(ba);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }

    }

    public List<String[]> loadTableData(Path p) {
        try {
            List<String[]> table = new ArrayList<>();

            // readAllLines decodes as UTF-8. String.split drops trailing empty fields, so
            // "a\tb\t\t" becomes ["a", "b"].
            Files.readAllLines(p).forEach(l -> {
                table.add(l.split("\\t"));
            });

            return table;
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }

    }

    public Map<String, String> loadMapData(Path p) {
        List<String[]> table = loadTableData(p);

        Map<String, String> map = new LinkedHashMap<>();

        table.forEach(l -> {

            // A line without a tab maps its text to null. A repeated key keeps its first position
            // but takes the later value.
            String key = l[0];
            String value = null;

            if (l.length > 1) {
                value = l[1];
            }

            map.put(key, value);
        });

        return map;
    }

}
