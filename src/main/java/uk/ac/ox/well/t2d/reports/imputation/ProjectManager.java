/*
 * Builds HTML imputation reports for a project. run first checks that both directories are set,
 * creates the output directory, loads a summary image from the input directory, then maps each
 * subdirectory to a group label. Each group goes to its own DirectoryManager, and its report beans
 * collect in one shared list. That list then feeds one per-cohort report per bean and a single
 * cross-cohort page. The setters must be called before run, and every checked failure inside run
 * is rethrown wrapped in a RuntimeException.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectManager implements Runnable{
	protected static Logger logger = LoggerFactory.getLogger(ProjectManager.class);
		
		String projectLabel = "";
		Path inputDirectory = null, outputDirectory = null;
		/**
		 * Keyed by the directory name before its first period; the TreeMap makes groups get
		 * processed in label order.
		 */
		Map<String,Path> groups = new TreeMap<String,Path>();
		Map<String,Object> topLevelObjects;
				
		/**
		 * Filled by collectReportBeans and read by both formatters, so it must be complete before
		 * formatting starts; run does not clear it, so a second run appends to it.
		 */
		List<ImputationReportBean> beans = new ArrayList<ImputationReportBean>();
		
		protected ObjectLoader ldr;
		
		public ProjectManager(){
			topLevelObjects = new TreeMap<String,Object>();
			
			ldr = new ObjectLoader();
		}

		public String getProjectLabel(){ return this.projectLabel; }
		
		public void setProjectLabel(String l){ this.projectLabel = l; }

		public void setOutputDirectory(String p){ setOutputDirectory(Paths.get(p)); }

		public void setOutputDirectory(Path p){ this.outputDirectory = p; }
		
		public Path getOutputDirectory(){ return this.outputDirectory; }

		public void setInputDirectory(String p){ setInputDirectory(Paths.get(p)); }

		public void setInputDirectory(Path p){ this.inputDirectory = p; }

		public Path getInputDirectory(){ return this.inputDirectory; }

		
		public void run(){
			if (null == this.getInputDirectory())
				throw new RuntimeException("No input directory set");
			if (null == this.getOutputDirectory())
				throw new RuntimeException("No output directory set");
			
			
			try{
				// Create output directory if it doesn't exist
				Files.createDirectories(this.getOutputDirectory());
				
				
				loadTopLevelObjects();
				
	
				// Discover child directories
				discoverChildDirectories();
				logger.info(String.format("Found %,d subgroups in directory %s",groups.size(),groups.keySet()));
				
				// For each subgroup, build a directory handler, send it reference to subdirectory and populate a ImputationReportBean 
				groups.entrySet().forEach(e -> collectReportBeans(e.getKey(),e.getValue()));
				
				// Build the per-cohort formatter, fill it with the output beans 
				formatPerCohortReports();
				
				// Build the other formatter, fill it with output beans
				formatCrossCohortReport();
	
				
			}catch(Exception re){
				throw new RuntimeException(re);
			}
		}
		
		/**
		 * The DirectoryManager runs synchronously here, so its beans are read only after its run
		 * has returned.
		 */
		protected void collectReportBeans(String key, Path path){
			DirectoryManager dm = new DirectoryManager();
			
			dm.setProject(this.getProjectLabel());
			dm.setLabel(key);
			dm.setInputDirectory(path);

			dm.run();
			
			beans.addAll(dm.getReportBeans());
		}
		

		protected void formatPerCohortReports(){
			PerCohortFormatter formatter = new PerCohortFormatter();
			
			beans.forEach(b -> formatter.outputReport(outputDirectory,b));
		}
		
		
		protected void formatCrossCohortReport(){
			CrossCohortFormatter formatter = new CrossCohortFormatter();
			
			formatter.setTopLevelObjects(topLevelObjects);
			
			formatter.setReportBeans(beans);
			
			String data = formatter.format();
			
			Path p= outputDirectory.resolve("CrossCohortReport.html");
			
			formatter.outputReport(p, data);
		}
		
		protected void discoverChildDirectories() throws IOException{
			DirectoryStream.Filter<Path> filter = new DirectoryStream.Filter<Path>(){

				@Override
				public boolean accept(Path file) throws IOException {
					return Files.isDirectory(file);
				}
			};
			
			try(DirectoryStream<Path> stream = Files.newDirectoryStream(this.getInputDirectory(),filter)){
				stream.forEach(path -> {
					String name = path.getFileName().toString();
					// Example: "cohortA.v2" splits to ["cohortA","v2"] and is stored under
					// "cohortA"; a name with no period is still stored under its whole name after
					// the warning. When two directories share a prefix, only the one seen last
					// stays in the map.
					String[] psplit = name.split("\\.");
					
					if(psplit.length < 2)
						logger.warn("Subgroup directory path {} did not split properly using period separator. Expecting at least 2 components.",path);

					groups.put(psplit[0],path);
				});
			}
		}
		
		/**
		 * The loaded object goes into topLevelObjects under the file name, which is how the
		 * cross-cohort formatter receives it.
		 */
		protected void loadTopLevelObjects(){

			String nom = "All-Cohort-Info-Summary.png";

			Path p = getInputDirectory().resolve(nom);

			Object o = ldr.loadObject(p);

			topLevelObjects.put(nom, o);
		
		}
		
}
