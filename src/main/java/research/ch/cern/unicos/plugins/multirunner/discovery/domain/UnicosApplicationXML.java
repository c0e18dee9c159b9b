package research.ch.cern.unicos.plugins.multirunner.discovery.domain;

import com.google.common.base.Enums;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import research.ch.cern.unicos.plugins.multirunner.discovery.service.parser.GenericParser;

/**
 * Reads PLC data and the specs path from UnicosApplication.xml.
 */
class UnicosApplicationXML {

   /**
    * PLC Data in the UnicosApplication.xml
    */
   private final PLC plc;

   /**
    * Specs location path.
    */
   private final String specPath;

   /**
    * Constructor for the {@link UnicosApplicationXML}.
    * @param file Path to read
    * @param genericParser Parser implementation to use
    */
   public UnicosApplicationXML(Path file,
                               GenericParser genericParser) {

      // If parsing fails, the PLC defaults to UNKNOWN with an empty model.
      plc = genericParser.parseData(file,
                                    contents -> new PLC(readFrontendType(contents, genericParser),
                                                        readModel(contents, genericParser)),
                                    () -> new PLC(FrontendType.UNKNOWN, ""));

      // The parent directory is passed so that absolute spec paths can be made relative to the
      // application.
      specPath = genericParser.parseData(file,
                                         content -> extractSpecsPath(content, genericParser, file.getParent()),
                                         () -> "");
   }

   private FrontendType readFrontendType(String contents,
                                         GenericParser genericParser) {
      // Files with a PLCDeclarations section are treated as PLC frontends. All other files are
      // identified by device type markers.
      if (contents.contains("PLCDeclarations")) {
         return readPlcType(contents, genericParser);
      }

      return readNonPlcFrontend(contents);
   }

   private FrontendType readPlcType(String contents,
                                    GenericParser genericParser) {
      final Supplier<FrontendType> defaultValue = () -> FrontendType.UNKNOWN;

      // The captured prefix before "PLC" is upper-cased and looked up as an enum constant, e.g.
      // <SiemensPLC> gives SIEMENS. A prefix with no matching constant gives UNKNOWN instead of
      // throwing.
      final Function<String, FrontendType> typeExtractor =
            s -> Enums.getIfPresent(FrontendType.class, s.toUpperCase()).or(FrontendType.UNKNOWN);

      // Only the first element after <PLCDeclarations> is examined, and its tag name must contain
      // "PLC".
      return genericParser.readRegex(contents, "<PLCDeclarations>\\s*<(.*?)PLC", typeExtractor, defaultValue);
   }

   private String readModel(String contents,
                            GenericParser genericParser) {
      return genericParser.readRegex(contents,
                                     "<PLCType.*?Value=\"(.*?)\".*?/>",
                                     Function.identity(),
                                     () -> "");
   }

   private FrontendType readNonPlcFrontend(String contents) {

      // Each marker is checked with a plain substring search. HashMap iteration order is not
      // insertion order, so when several markers appear, none has a fixed precedence.
      final Map<String, FrontendType> nonPlcFrontendMarkers = new HashMap<>(Stream.of(
            new AbstractMap.SimpleEntry<>("DeviceTypes/Sgt", FrontendType.CIET),
            new AbstractMap.SimpleEntry<>("DeviceTypes/Sas", FrontendType.SURVEY),
            new AbstractMap.SimpleEntry<>("DeviceTypes/SurveyInterX", FrontendType.SURVEY),
            new AbstractMap.SimpleEntry<>("DeviceTypes/DQAM", FrontendType.QPS),
            new AbstractMap.SimpleEntry<>("DeviceTypes/DigitalInput", FrontendType.CPC_COMM))
                                                                         .collect(Collectors.toMap(
                                                                               AbstractMap.SimpleEntry::getKey,
                                                                               AbstractMap.SimpleEntry::getValue)));

      for (Map.Entry<String, FrontendType> entry : nonPlcFrontendMarkers.entrySet()) {
         if (contents.contains(entry.getKey())) {
            return entry.getValue();
         }
      }

      return FrontendType.UNKNOWN;
   }

   /**
    * Extracts the specs path from the application XML data.
    * @param content Contents of the UnicosApplication.xml
    * @param genericParser The parser implementation to use
    * @param projectDirectory The directory path of the UnicosApplication.xml
    * @return The relative path of the specs.
    */
   private String extractSpecsPath(String content,
                                   GenericParser genericParser,
                                   Path projectDirectory) {
      // Falls back to Specs/ when no InstancesConfigurationFileName path parameter follows the
      // GeneralData parameter list.
      return genericParser.readRegex(content,
                                     "<ParameterList.*?Name=\"GeneralData\".*?(<PathParameter.*?Name=\"InstancesConfigurationFileName\".*?/>).*",
                                     specsLine -> extractPathValue(specsLine, projectDirectory),
                                     () -> "Specs/");
   }

   /**
    * Extracts the relative path of the specs from the contents of the parameter.
    * @param specsLine The XML line that contains the path in the 'Value' attribute
    * @param projectDirectory The directory path of the UnicosApplication.xml
    * @return The relative path of the specs
    */
   private String extractPathValue(String specsLine,
                                   Path projectDirectory) {
      // The [^"]+? group rejects an empty Value, so an empty attribute also falls back to Specs/.
      final Matcher m = Pattern.compile("\\s+Value=\"([^\"]+?)\"").matcher(specsLine);

      if (m.find()) {
         final Path path = Paths.get(m.group(1));
         // An absolute path is made relative to the application directory so that getSpecPath can
         // resolve it again. For example, /apps/A/Specs with directory /apps/A gives Specs.
         if (path.isAbsolute()) {
            return projectDirectory.toAbsolutePath().relativize(path).toString();
         }
         return path.toString();
      }

      return "Specs/";
   }

   /**
    * @return plc property
    */
   public PLC getPlc() {
      return plc;
   }

   /**
    * @return specPath property
    */
   public String getSpecPath() {
      return specPath;
   }
}
