/*
 * Renders one cohort's bean through the per-cohort template and writes the HTML to the given
 * directory.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import java.nio.file.Path;

public class PerCohortFormatter extends AbstractFormatter {

    public static String HTML_PLOT_TEMPLATE = "uk/ac/ox/well/t2d/reports/imputation/templates/PerCohortImputationReportTemplateHtml.vm";

    @Override
    protected String getLocation() {
        return HTML_PLOT_TEMPLATE;
    }

    public void outputReport(Path outputDirectory, ImputationReportBean bean) {
        // The file is named after the cohort, e.g. "1.COH.html", and an existing file of that name
        // is overwritten.
        Path p = outputDirectory.resolve(bean.getCohortName() + ".html");
        String result = format(bean);
        outputReport(p, result);
    }
}
