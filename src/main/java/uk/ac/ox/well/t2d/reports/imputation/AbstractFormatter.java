/*
 * Base for HTML report formatters that render Apache Velocity templates found on the classpath. A
 * subclass names its template through getLocation. format exposes one ImputationReportBean to that
 * template as "bean" and returns the merged text. outputReport writes the text to a file as UTF-8.
 * Checked failures from loading templates or writing files are rethrown as RuntimeException.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractFormatter {

    protected Logger logger = LoggerFactory.getLogger(getClass().getName());

    /**
     * Each formatter owns its own engine. The constructor configures and initialises it, and
     * getTemplate needs that done first.
     */
    protected VelocityEngine ve = new VelocityEngine();

    public AbstractFormatter() {
        // These properties only take effect if set before init. With the classpath loader,
        // template locations are resource paths such as "uk/ac/ox/...".
        ve.setProperty("resource.loader", "classpath");
        ve.setProperty("classpath.resource.loader.description", "Velocity Classpath Resource Loader");
        ve.setProperty("classpath.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
        ve.init();
    }

    protected void outputReport(Path p, String data) {
        byte[] ba = data.getBytes(StandardCharsets.UTF_8);
        try {
            // With no open options, Files.write creates the file or truncates an existing one.
            Files.write(p, ba);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }

    }

    /**
     * Every exception, checked or not, comes back as RuntimeException, so callers need no throws
     * clause.
     */
    protected final Template loadTemplate(String location) {
        try {
            return ve.getTemplate(location);
        } catch (ResourceNotFoundException rnfe) {
            throw new RuntimeException(rnfe);
        } catch (ParseErrorException pee) {
            throw new RuntimeException(pee);
        } catch (MethodInvocationException mie) {
            throw new RuntimeException(mie);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract String getLocation();

    public String format(ImputationReportBean bean) {
        VelocityContext context = new VelocityContext();

        context.put("bean", bean);

        StringWriter sw = new StringWriter();

        // The template is looked up again on every call rather than cached in a field.
        Template t = loadTemplate(getLocation());
        t.merge(context, sw);

        return sw.toString();

    }

}
