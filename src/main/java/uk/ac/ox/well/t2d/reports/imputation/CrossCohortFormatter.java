/*
 * Builds one HTML page comparing every cohort. format indexes the beans by cohort name and
 * collects the union of their chromosome keys. It then builds, for each of three plot kinds, a
 * table from chromosome to cohort to plot object. It merges those tables with the top-level
 * objects through its own template instead of the base class's format(bean). setReportBeans must
 * be called before format, or the forEach throws NullPointerException. topLevelObjects may stay
 * null.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

public class CrossCohortFormatter extends AbstractFormatter {

    public static String HTML_PLOT_TEMPLATE = "uk/ac/ox/well/t2d/reports/imputation/templates/CrossCohortImputationReportTemplateHtml.vm";

    private Map<String, Object> topLevelObjects;

    private List<ImputationReportBean> reportBeans;

    /**
     * Rebuilt on every format call. When two beans share a cohort name, the later one replaces the
     * earlier.
     */
    private final Map<String, ImputationReportBean> perCohort = new LinkedHashMap<>();

    /**
     * Keeps chromosomes in first-seen order across the beans, and each chromosome appears once
     * even when several cohorts have it.
     */
    private final Set<String> chromosomes = new LinkedHashSet<>();

    @Override
    protected String getLocation() {
        return HTML_PLOT_TEMPLATE;
    }

    public void setReportBeans(List<ImputationReportBean> reportBeans) {
        this.reportBeans = reportBeans;
    }

    public void setTopLevelObjects(Map<String, Object> map) {
        this.topLevelObjects = map;
    }

    public String format() {
        perCohort.clear();
        chromosomes.clear();

        reportBeans.forEach(b -> {
            perCohort.put(b.getCohortName(), b);
            chromosomes.addAll(b.getChromosomeData().keySet());
        });

        // These names match the "<type>.<ext>" keys that DirectoryManager.loadObjectData builds,
        // e.g. type "AF" with extension "png".
        Map<String, Map<String, Object>> afPlots = groupPerChromosomeObjects("AF.png");
        Map<String, Map<String, Object>> manInfoPlots = groupPerChromosomeObjects("Manhattan.Info.png");
        Map<String, Map<String, Object>> chrPosOrderPlots = groupPerChromosomeObjects("POSITION.ROW.png");

        VelocityContext context = new VelocityContext();

        context.put("chromosomes", chromosomes);
        context.put("cohorts", perCohort);

        context.put("afPlots", afPlots);
        context.put("manInfoPlots", manInfoPlots);
        context.put("chrPosOrderPlots", chrPosOrderPlots);
        context.put("topLevelObjects", topLevelObjects);

        StringWriter sw = new StringWriter();

        Template t = loadTemplate(getLocation());
        t.merge(context, sw);

        return sw.toString();

    }

    /**
     * Returns chromosome -> cohort name -> object. A cohort lacking that chromosome or that object
     * still gets an entry with value null, so every inner map has one entry per cohort in
     * perCohort order.
     */
    protected Map<String, Map<String, Object>> groupPerChromosomeObjects(String objName) {
        Map<String, Map<String, Object>> rMap = new LinkedHashMap<>();

        this.chromosomes.forEach(chr -> {
            Map<String, Object> iMap = new LinkedHashMap<>();

            this.perCohort.keySet().forEach(name -> {
                Object o1 = null;
                ImputationReportBean irb = perCohort.get(name);
                Map<String, Object> objMap = irb.getChromosomeData().get(chr);

                if (null != objMap) {
                    o1 = objMap.get(objName);
                }

                iMap.put(name, o1);

                // Writes one trace line to standard output per cell, showing the object's hashCode
                // or "null".
                System.out.println("groupPerChromosomeObjects " + objName + " & " + chr + ".... " + name + " & " + (null == o1 ? "null" : o1.hashCode()));

            });

            rMap.put(chr, iMap);

        });

        return rMap;
    }

}
