package research.ch.cern.unicos.plugins.multirunner.commons.domain;

import research.ch.cern.unicos.plugins.multirunner.commons.dto.ProjectGeneralData;

/**
 * A Unicos application found by the discovery.
 */
public interface IUnicosApplication {

   /**
    * @return The absolute path of the application directory
    */
   String getFullPath();

   /**
    * @return The frontend type of the application
    */
   String getApplicationType();

   /**
    * @return The project name
    */
   String getProjectName();

   /**
    * @return The application name
    */
   String getApplicationName();

   /**
    * @return The resource package version
    */
   String getResourcePackageVersion();

   /**
    * @return The subpackages, as comma-separated artifact:version pairs
    */
   String getSubpackages();

   /**
    * @return The absolute path of the specs
    */
   String getSpecPath();

   /**
    * @return The application data as a {@link ProjectGeneralData}
    */
   ProjectGeneralData convertToProjectData();
}
