package research.ch.cern.unicos.plugins.multirunner.commons.dto;

import java.nio.file.Path;

/**
 * The general data of a project, as handed out for an application.
 */
public class ProjectGeneralData {

   /**
    * The project name
    */
   private final String projectName;

   /**
    * The application name
    */
   private final String applicationName;

   /**
    * The resource package version and its subpackages, comma-separated
    */
   private final String resourcePackage;

   /**
    * The application directory
    */
   private final Path applicationPath;

   /**
    * The frontend type
    */
   private final String frontendType;

   /**
    * The PLC model
    */
   private final String plcModel;

   /**
    * The specs path
    */
   private final String specPath;

   /**
    * Constructor for the {@link ProjectGeneralData}.
    * @param projectName The project name
    * @param applicationName The application name
    * @param resourcePackage The resource package version and its subpackages, comma-separated
    * @param applicationPath The application directory
    * @param frontendType The frontend type
    * @param plcModel The PLC model
    * @param specPath The specs path
    */
   public ProjectGeneralData(String projectName,
                             String applicationName,
                             String resourcePackage,
                             Path applicationPath,
                             String frontendType,
                             String plcModel,
                             String specPath) {
      this.projectName = projectName;
      this.applicationName = applicationName;
      this.resourcePackage = resourcePackage;
      this.applicationPath = applicationPath;
      this.frontendType = frontendType;
      this.plcModel = plcModel;
      this.specPath = specPath;
   }

   @Override
   public String toString() {
      return "ProjectGeneralData{projectName='" + projectName + "', applicationName='" + applicationName
            + "', resourcePackage='" + resourcePackage + "', applicationPath='" + applicationPath
            + "', frontendType='" + frontendType + "', plcModel='" + plcModel + "', specPath='" + specPath + "'}";
   }
}
