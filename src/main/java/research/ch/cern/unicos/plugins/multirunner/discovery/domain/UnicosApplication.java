package research.ch.cern.unicos.plugins.multirunner.discovery.domain;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.core.io.FileSystemResource;

import research.ch.cern.unicos.plugins.multirunner.commons.domain.IUnicosApplication;
import research.ch.cern.unicos.plugins.multirunner.commons.dto.ProjectGeneralData;
import research.ch.cern.unicos.plugins.multirunner.discovery.service.parser.GenericParser;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * All data is parsed eagerly in the constructor, so the getters do no file I/O.
 */
public class UnicosApplication implements IUnicosApplication {

   /**
    * Path to the application
    */
   private final Path applicationPath;

   /**
    * File wrapper for the UnicosApplication.xml
    */
   private final UnicosApplicationXML unicosApplicationXML;

   /**
    * Wrapper for the ResourcesPackageConfiguration.xml information
    */
   private final ResourcePackage resourcePackage;

   /**
    * Wrapper for Project Name data
    */
   private final ProjectName projectName;

   /**
    * Constructor for the {@link UnicosApplication}.
    * Parses the Unicos Application and Resource Package construction files to extract data.
    * @param file The file to parse - normally, the UnicosApplication.xml
    * @param genericParser The {@link GenericParser} implementation to use
    */
   public UnicosApplication(Path file,
                            GenericParser genericParser) {
      applicationPath = file.getParent();
      unicosApplicationXML = new UnicosApplicationXML(file, genericParser);
      // ResourcesPackageConfiguration.xml is expected in the same directory as
      // UnicosApplication.xml.
      Path resourcePackagePath = Paths.get(applicationPath.toAbsolutePath().toString(),
                                           "ResourcesPackageConfiguration.xml");
      resourcePackage = new ResourcePackage(resourcePackagePath, genericParser);
      projectName = new ProjectName(file, genericParser);
   }

   public Path getApplicationPath() {
      return applicationPath;
   }

   @Override
   public String getFullPath() {
      return getApplicationPath().toAbsolutePath().toString();
   }

   private PLC getPlc() {
      return unicosApplicationXML.getPlc();
   }

   @Override
   public String getApplicationType() {
      return getPlc().getFrontendType().toString();
   }

   @Override
   public String getProjectName() {
      return projectName.getProjectName();
   }

   @Override
   public String getApplicationName() {
      return projectName.getApplicationName();
   }

   @Override
   public String getResourcePackageVersion() {
      return resourcePackage.getResourcePackageVersion();
   }

   @Override
   public String getSubpackages() {
      return resourcePackage.getSubpackages();
   }

   @Override
   public String getSpecPath() {
      // A relative spec path is resolved against the application directory. For example, /apps/A
      // with Specs/ gives /apps/A/Specs.
      return Paths.get(getFullPath(), unicosApplicationXML.getSpecPath()).toAbsolutePath().toString();
   }

   @Override
   public ProjectGeneralData convertToProjectData() {
      // The third argument joins the version and the subpackages with a comma, e.g.
      // "1.2.0,a:1.0,b:2.1". With no subpackages the value ends in a comma, e.g. "1.2.0,".
      return new ProjectGeneralData(getProjectName(),
                                    getApplicationName(),
                                    getResourcePackageVersion() + "," + resourcePackage.getSubpackages(),
                                    getApplicationPath(),
                                    getPlc().getFrontendType().toString(),
                                    getPlc().getModel(),
                                    getSpecPath());
   }

   /**
    * Sets the GUI-required flag for the application.
    * Loads the XML into {@link XMLConfigMapper}, changes the value and then saves the modified XML.
    * @param newStatus The new status to set.
    * @throws IOException If the XML cannot be read or written
    */
   public void setGuiRequired(boolean newStatus) throws IOException {
      // XPath to the GuiRequired parameter within the GeneralData parameter list.
      final String guiRequiredPath = "/parameters/applicationData/*[name='GeneralData']/*[name='GuiRequired']";

      // The file is loaded fresh from disk on each call. The values parsed in the constructor are
      // neither used nor updated.
      final XMLConfigMapper config =
            XMLConfigMapper.getFreshXMLConfig(new FileSystemResource(getFullPath() + "/UnicosApplication.xml"));

      config.setNodeValue(guiRequiredPath, newStatus);
      config.saveXML();
   }

}
