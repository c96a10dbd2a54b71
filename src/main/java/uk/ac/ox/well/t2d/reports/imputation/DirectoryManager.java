/*
 * Turns a flat directory of report files into one ImputationReportBean per cohort file group. run
 * checks that project, label and directory are set, lists the regular files, and groups them by
 * the "-<n>.<label>." and "-<label>." name fragments. For each group, generateBean loads objects
 * through ObjectLoader: per-chromosome objects from names containing ".chr<name>.", genome-wide
 * objects from names containing ".GW.", and metadata from a "Meta-*.txt" file. Loaded objects are
 * keyed "<text before first hyphen>.<extension>". files, filegroups and beans are instance state
 * filled by run and never cleared.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DirectoryManager implements Runnable {

    /**
     * Group 1 runs from the last ".chr" to the last following dot, e.g. "AF-COH.chr7.png" gives
     * "7", but "AF-COH.chr7.x.png" gives "7.x".
     */
    public static final Pattern CHR_PATTERN = Pattern.compile(".*\\.chr(.*)\\..*");

    public static final Pattern GENOME_WIDE_PATTERN = Pattern.compile(".*\\.GW\\..*");

    protected static final Logger logger = LoggerFactory.getLogger(DirectoryManager.class);

    protected ObjectLoader ldr = new ObjectLoader();

    String project;

    String label = null;

    Path directory = null;

    List<Path> files = new ArrayList<>();

    /**
     * Group label -> files, sorted by natural string order, so "10.COH" sorts before "2.COH".
     */
    Map<String, List<Path>> filegroups = new TreeMap<>();

    List<ImputationReportBean> beans = new ArrayList<>();

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String l) {
        this.label = l;
    }

    public String getProject() {
        return this.project;
    }

    public void setProject(String l) {
        this.project = l;
    }

    public void setInputDirectory(String p) {
        setInputDirectory(Paths.get(p));
    }

    public void setInputDirectory(Path p) {
        this.directory = p;
    }

    public Path getInputDirectory() {
        return directory;
    }

    public List<ImputationReportBean> getReportBeans() {
        return beans;
    }

    @Override
    public void run() {
        if (null == getProject()) {
            throw new RuntimeException("No project label set");
        }

        if (null == getLabel()) {
            throw new RuntimeException("No cohort label set");
        }

        if (null == getInputDirectory()) {
            throw new RuntimeException("No input directory set");
        }

        try {
            discoverChildFiles();
            logger.info(String.format("Found %,d files in directory %s", files.size(), directory));

            partitionStudies();

            // Beans are added in filegroups key order, one bean per group.
            filegroups.entrySet().forEach(e -> {
                beans.add(generateBean(e.getKey(), e.getValue()));
            });

        } catch (Exception re) {
            // Checked IOExceptions from listing the directory come back unchecked.
            throw new RuntimeException(re);
        }

    }

    public ImputationReportBean generateBean(String label, List<Path> paths) {
        ImputationReportBean bean = new ImputationReportBean();

        bean.setCohortName(label);

        logger.info(String.format("Formatting report for filegroup %s", label));

        // Files whose names lack a ".chr...." part are left out of the per-chromosome data.
        Map<String, List<Path>> perChrPaths = partitionChromosomes(paths);
        logger.info(String.format("Found files for %d chromosome(s): %s", perChrPaths.size(), perChrPaths.keySet()));

        Map<String, Map<String, Object>> perChrObjs = loadObjectData(perChrPaths);

        bean.setChromosomeData(perChrObjs);

        List<Path> gwPaths = collectGenomeWidePaths(paths);

        Map<String, Object> gwData = loadObjectData(gwPaths);

        logger.info(String.format("Found %d genome-wide files: %s", gwData.size(), gwData.keySet()));
        bean.setGenomeWideData(gwData);

        // Only the first matching metadata file in list order is used; without one, the bean's
        // metadata stays null.
        Path md = collectMetadataPath(paths);
        if (null != md) {
            Map<String, String> mdata = ldr.loadMapData(md);

            bean.setMetadata(mdata);

            logger.info(String.format("Found metadata: %s", mdata));
        } else {
            logger.info(String.format("Metadata file not found."));
        }

        return bean;
    }

    public Map<String, Map<String, Object>> loadObjectData(Map<String, List<Path>> perChr) {
        // Sorted by ChrComparator, so a chromosome group it cannot parse, such as "7.x", makes put
        // throw RuntimeException.
        Map<String, Map<String, Object>> map = new TreeMap<>(new ChrComparator());

        perChr.entrySet().forEach(e -> {
            Map<String, Object> objMap = loadObjectData(e.getValue());
            logger.info(String.format("Loaded %d data objects for chromosome %s. Types: %s", objMap.size(), e.getKey(), objMap.keySet()));
            map.put(e.getKey(), objMap);
        });

        return map;
    }

    /**
     * Two files with the same type and extension share a key, and the later one in the list
     * replaces the earlier.
     */
    public Map<String, Object> loadObjectData(List<Path> paths) {
        Map<String, Object> map = new TreeMap<>();

        paths.forEach(p -> {
            loadObjectData(map, p);
        });

        return map;
    }

    public void loadObjectData(Map<String, Object> map, Path p) {

        // For example, "AF-1.COH.chr7.png" gives type "AF", extension "png" and key "AF.png". A
        // name with no hyphen uses the whole name as type.
        String[] hsplit = p.getFileName().toString().split("-");

        if (hsplit.length < 2) {
            logger.warn("Path {} did not split properly using hyphen separator. Expecting at least 2 components.", p);
        }

        String type = hsplit[0];

        String[] psplit = p.getFileName().toString().split("\\.");

        if (psplit.length < 2) {
            logger.warn("Path {} did not split properly using period separator. Expecting at least 2 components.", p);
        }

        // With no dot, split returns the whole name, which then serves as the extension.
        String ext = psplit[psplit.length - 1];

        String key = type + "." + ext;

        Object o = ldr.loadObjectByType(p, ext);

        // Files of unknown type yield null and are left out of the map.
        if (null != o) {
            map.put(key, o);
        }

    }

    public Path collectMetadataPath(List<Path> paths) {
        return paths.stream().filter(p -> {
            // matches needs the whole file name to fit, e.g. "Meta-COH.txt" but not
            // "x-Meta-COH.txt".
            return p.getFileName().toString().matches("Meta-.*\\.txt");
        }).findFirst().orElse(null);
    }

    public List<Path> collectGenomeWidePaths(List<Path> paths) {
        ArrayList<Path> lst = new ArrayList<>();

        paths.forEach(p -> {
            Matcher m = GENOME_WIDE_PATTERN.matcher(p.getFileName().toString());
            if (m.matches()) {
                lst.add(p);
            }
        });

        return lst;
    }

    public Map<String, List<Path>> partitionChromosomes(List<Path> paths) {
        Map<String, List<Path>> map = new TreeMap<>();

        paths.forEach(p -> {
            Matcher m = CHR_PATTERN.matcher(p.getFileName().toString());
            if (m.matches()) {
                // Keys are the raw captured text; loadObjectData re-sorts them by ChrComparator.
                String grp = m.group(1);
                List<Path> lst = map.get(grp);
                if (null == lst) {
                    lst = new ArrayList<>();
                    map.put(grp, lst);
                }

                lst.add(p);
            }
        });

        return map;
    }

    protected void discoverChildFiles() throws IOException {

        // Only regular files are kept, and subdirectories are not descended into.
        DirectoryStream.Filter<Path> filter = (file) -> {
            return Files.isRegularFile(file);
        };

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(getInputDirectory(), filter);) {
            stream.forEach((path) -> {
                files.add(path);
            });
        }

    }

    protected void partitionStudies() throws IOException {
        // Numbered groups are probed from 1 and stop at the first gap. If "-1.COH." and "-3.COH."
        // files exist but no "-2.COH." files do, the "3.COH" files join no group.
        int i = 1;
        while (true) {
            String tlbl = i + "." + getLabel();
            List<Path> group = groupPaths(tlbl, files);
            if (group.isEmpty()) {
                break;
            }

            filegroups.put(tlbl, group);
            logger.info(String.format("Found secondary filegroup using label %s, %d files found.", tlbl, group.size()));

            ++i;
        }

        // The plain label is searched last. "-1.COH." does not contain "-COH.", so numbered files
        // stay out of this group.
        List<Path> byLabel = groupPaths(getLabel(), files);
        if (!byLabel.isEmpty()) {
            logger.info(String.format("Found primary filegroup using label %s, %d files found.", getLabel(), byLabel.size()));
            filegroups.put(getLabel(), byLabel);
        } else {
            logger.info("No primary filegroup found using label {} as expected", getLabel());
        }

    }

    public List<Path> groupPaths(String lbl, List<Path> paths) {
        // The trailing dot stops label prefixes from matching. For example, label "COH" matches
        // "AF-COH.chr1.png" but not "AF-COH2.chr1.png".
        String searchTerm = "-" + lbl + ".";
        List<Path> group = new ArrayList<>();
        Iterator<Path> it = paths.iterator();

        while (it.hasNext()) {
            Path p = it.next();
            if (p.getFileName().toString().contains(searchTerm)) {
                group.add(p);
            }
        }

        return group;
    }
}
