/*
 * Carries one cohort's report data from DirectoryManager to the formatters. It holds the cohort
 * name, metadata pairs, genome-wide objects keyed "<type>.<ext>", and per-chromosome maps from
 * chromosome to "<type>.<ext>" to object. Setters store the given map references as they are, and
 * each field is null until set.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import java.util.Map;

public class ImputationReportBean {

    private String cohortName;

    private Map<String, String> metadata;

    private Map<String, Object> genomeWideData;

    private Map<String, Map<String, Object>> chromosomeData;

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public String getCohortName() {
        return cohortName;
    }

    public void setCohortName(String cohortName) {
        this.cohortName = cohortName;
    }

    public Map<String, Object> getGenomeWideData() {
        return genomeWideData;
    }

    public void setGenomeWideData(Map<String, Object> genomeWideData) {
        this.genomeWideData = genomeWideData;
    }

    public Map<String, Map<String, Object>> getChromosomeData() {
        return chromosomeData;
    }

    public void setChromosomeData(Map<String, Map<String, Object>> chromosomeData) {
        this.chromosomeData = chromosomeData;
    }

}
