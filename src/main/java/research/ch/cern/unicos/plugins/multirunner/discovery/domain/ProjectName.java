package research.ch.cern.unicos.plugins.multirunner.discovery.domain;

import java.nio.file.Path;
import java.util.function.Function;

import research.ch.cern.unicos.plugins.multirunner.discovery.service.parser.GenericParser;

/**
 * Wrapper for the project name data in the project.
 */
class ProjectName {

   /**
    * The project name in the XML Application
    */
   private final String projectName;

   /**
    * The name of the XML Application - may differ from the actual project name.
    */
   private final String applicationName;

   /**
    * Constructor for the project name. Parses the name information from the corresponding section of the project.
    * @param file The file of the UnicosApplication.xml
    * @param parser The {@link GenericParser} implementation to use
    */
   public ProjectName(Path file,
                      GenericParser parser) {

      // The same file is parsed twice, once per field. Each read falls back to the empty string,
      // so a missing name never leaves a field null.
      projectName = parser.parseData(file,
                                     content -> extractProjectName(content, parser),
                                     () -> "");

      applicationName = parser.parseData(file,
                                         content -> extractApplicationName(content, parser),
                                         () -> "");
   }

   /**
    * Extracts the application name from the contents of the XML.
    * @param content The contents of the file
    * @param parser The {@link GenericParser} implementation to use
    * @return The Application Name, or the empty string if not found.
    */
   private String extractApplicationName(String content,
                                         GenericParser parser) {
      // Captures the first Value attribute after an ApplicationNameParameter tag. For example,
      // <ApplicationNameParameter Name="n" Value="App1"/> gives App1.
      return parser.readRegex(content,
                              "<ApplicationNameParameter.*?\\s+Value=\"(.*?)\".*?/>",
                              Function.identity(),
                              () -> "");
   }

   /**
    * Extracts the project name from the contents of the application XML data
    * @param content The contents of the file
    * @param parser Parser implementation to use
    * @return The project name data, or the empty string if not found.
    */
   private String extractProjectName(String content,
                                     GenericParser parser) {
      // Matches only the exact form <Name Value="..."/>, with one space and no other attributes.
      // For example, <Name Value="P1"/> gives P1.
      return parser.readRegex(content,
                              "<Name Value=\"(.*?)\"/>",
                              Function.identity(),
                              () -> "");
   }

   /**
    * @return project name property
    */
   public String getProjectName() {
      return projectName;
   }

   /**
    * @return application name property
    */
   public String getApplicationName() {
      return applicationName;
   }
}
