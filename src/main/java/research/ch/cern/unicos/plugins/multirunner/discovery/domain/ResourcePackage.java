package research.ch.cern.unicos.plugins.multirunner.discovery.domain;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import research.ch.cern.unicos.plugins.multirunner.discovery.service.parser.GenericParser;

/**
 * Holds the resource package version and subpackages read from the
 * ResourcesPackageConfiguration.xml beside the application file.
 */
class ResourcePackage {

   /**
    * The version of the Resource Package
    */
   private final String resourcePackageVersion;

   /**
    * The list of subpackages, formatted as comma-separated artifact:version pairs.
    */
   private final String subpackages;

   /**
    * Constructor for the {@link ResourcePackage}, using the data from the ResourcesPackageConfiguration of an
    * application.
    * @param file Path to the ResourcesPackageConfiguration.xml file of the application
    * @param genericParser The {@link GenericParser} implementation to use for reading.
    */
   public ResourcePackage(Path file,
                          GenericParser genericParser) {
      resourcePackageVersion = genericParser.parseData(file,
                                                       content -> readVersion(content, genericParser),
                                                       () -> "");

      // The fallback is an empty list, so a file that cannot be parsed yields an empty subpackages
      // string rather than null.
      final List<String> subpackagesList = genericParser.parseData(file,
                                                                   content -> readSubpackages(content, genericParser),
                                                                   Collections::emptyList);
      // For example, [a:1.0, b:2.1] becomes "a:1.0,b:2.1", with no leading or trailing comma.
      subpackages = subpackagesList.stream().collect(Collectors.joining(","));
   }

   private String readVersion(String content,
                              GenericParser genericParser) {
      // Takes the Version attribute of the first matching Resources tag. For example,
      // Version="1.2.0" gives 1.2.0.
      return genericParser.readRegex(content,
                                     "<Resources.*?Version=\"(.*?)\".*?>",
                                     Function.identity(),
                                     () -> "");
   }

   /**
    * Parses the subpackage configurations from the contents of the ResourcesPackageConfiguration.xml.
    * @param content The {@link String} containing the contents of the XML.
    * @return The {@link List} of strings, in the form artifact:version
    */
   private List<String> readSubpackages(String content,
                                        GenericParser genericParser) {
      // DOTALL lets a SubPackage's attributes span several lines. ArtifactId must come before
      // Version, and the lazy match takes the nearest Version after it.
      final Pattern p = Pattern.compile("<SubPackage.*?ArtifactId=\"(.*?)\".*?Version=\"(.*?)\"", Pattern.DOTALL);
      final Matcher m = p.matcher(content);
      final List<String> subpackages = new ArrayList<>();

      // Each match adds one artifact:version entry, in document order. Duplicates are kept.
      while (m.find()) {
         subpackages.add(m.group(1) + ":" + m.group(2));
      }

      return subpackages;
   }

   /**
    * @return resourcePackageVersion property
    */
   public String getResourcePackageVersion() {
      return resourcePackageVersion;
   }

   /**
    * @return subpackages property
    */
   public String getSubpackages() {
      return subpackages;
   }

}
