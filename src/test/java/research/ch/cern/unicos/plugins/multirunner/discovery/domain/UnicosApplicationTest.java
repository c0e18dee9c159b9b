/*
 * Checks how a UnicosApplication reads its data from an UnicosApplication.xml file and the
 * ResourcesPackageConfiguration.xml file beside it. Each test writes both files into a JUnit
 * temporary folder with writeApplication, varies the application XML by string replacement, and
 * builds the application through read, which wires a GenericParser over a
 * SimpleFilesystemContentExtractor and FilesystemService. The tests cover the parsed values, the
 * frontend type and spec path fallbacks, a missing resource package, and writing GuiRequired back
 * to disk.
 */
package research.ch.cern.unicos.plugins.multirunner.discovery.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import research.ch.cern.unicos.plugins.multirunner.commons.service.FilesystemService;
import research.ch.cern.unicos.plugins.multirunner.discovery.service.parser.GenericParser;
import research.ch.cern.unicos.plugins.multirunner.discovery.service.parser.SimpleFilesystemContentExtractor;

public class UnicosApplicationTest {

   /**
    * Baseline application; the tests build their variants with replace, so the exact substrings
    * here are what those replacements must match.
    */
   public static final String APPLICATION_XML = """
         <parameters>
           <applicationData>
             <Name Value="P1"/>
             <ParameterList Name="GeneralData">
               <ApplicationNameParameter Name="ApplicationName" Value="App1"/>
               <PathParameter Name="InstancesConfigurationFileName" Value="Specs/"/>
               <BooleanParameter Name="GuiRequired" Value="false"/>
             </ParameterList>
             <PLCDeclarations>
               <SiemensPLC>
                 <PLCType Value="S7-400"/>
               </SiemensPLC>
             </PLCDeclarations>
           </applicationData>
         </parameters>
         """;

   /**
    * Writes an application with its resource package into the directory.
    * @return The UnicosApplication.xml file
    */
   public static Path writeApplication(Path directory, String applicationXml) throws IOException {
      Files.createDirectories(directory);
      // The second SubPackage puts its Version on its own line, so the expected subpackages
      // a:1.0,b:2.1 show that an attribute split across lines is still read.
      Files.writeString(directory.resolve("ResourcesPackageConfiguration.xml"),
                        "<Resources Version=\"1.2.0\">\n  <SubPackage ArtifactId=\"a\" Version=\"1.0\"/>\n"
                        + "  <SubPackage ArtifactId=\"b\"\n    Version=\"2.1\"/>\n</Resources>\n");
      return Files.writeString(directory.resolve("UnicosApplication.xml"), applicationXml);
   }

   private static UnicosApplication read(Path file) {
      return new UnicosApplication(file, new GenericParser(new SimpleFilesystemContentExtractor(new FilesystemService())));
   }

   @Test
   void readsApplicationData(@TempDir Path root) throws IOException {
      final Path directory = root.resolve("A");
      final UnicosApplication application = read(writeApplication(directory, APPLICATION_XML));

      assertEquals("P1", application.getProjectName());
      assertEquals("App1", application.getApplicationName());
      assertEquals("SIEMENS", application.getApplicationType());
      assertEquals("1.2.0", application.getResourcePackageVersion());
      assertEquals("a:1.0,b:2.1", application.getSubpackages());
      assertEquals(directory.toString(), application.getFullPath());
      // The configured value Specs/ is resolved against the application directory, and Path drops
      // the trailing slash, so the result is directory/Specs.
      assertEquals(directory.resolve("Specs").toString(), application.getSpecPath());
      // resourcePackage joins the version with the subpackages: 1.2.0 and a:1.0,b:2.1 give
      // 1.2.0,a:1.0,b:2.1.
      assertEquals("ProjectGeneralData{projectName='P1', applicationName='App1', resourcePackage='1.2.0,a:1.0,b:2.1', "
                   + "applicationPath='" + directory + "', frontendType='SIEMENS', plcModel='S7-400', specPath='"
                   + directory.resolve("Specs") + "'}",
                   application.convertToProjectData().toString());
   }

   @Test
   void frontendTypeFallsBackToMarkersAndUnknown(@TempDir Path root) throws IOException {
      final String unknownPlc = APPLICATION_XML.replace("SiemensPLC", "FooPLC");
      assertEquals("UNKNOWN", read(writeApplication(root.resolve("A"), unknownPlc)).getApplicationType());

      // (?s) lets .* cross newlines so the whole PLCDeclarations block is removed; with no PLC
      // left, a Type value of DeviceTypes/DQAM is expected to give QPS, and no marker at all gives
      // UNKNOWN.
      final String noPlc = APPLICATION_XML.replaceAll("(?s)<PLCDeclarations>.*</PLCDeclarations>", "");
      final String qps = noPlc.replace("</applicationData>", "<Type Value=\"DeviceTypes/DQAM\"/></applicationData>");
      assertEquals("QPS", read(writeApplication(root.resolve("B"), qps)).getApplicationType());
      assertEquals("UNKNOWN", read(writeApplication(root.resolve("C"), noPlc)).getApplicationType());
   }

   @Test
   void specPathIsResolvedAgainstTheApplication(@TempDir Path root) throws IOException {
      final Path relative = root.resolve("A");
      final String relativeXml = APPLICATION_XML.replace("Value=\"Specs/\"", "Value=\"MySpecs\"");
      assertEquals(relative.resolve("MySpecs").toString(),
                   read(writeApplication(relative, relativeXml)).getSpecPath());

      final Path absolute = root.resolve("B");
      // An absolute spec path is kept as it is instead of being resolved under the application
      // directory.
      final String absoluteXml = APPLICATION_XML.replace("Value=\"Specs/\"", "Value=\"" + absolute.resolve("Abs") + "\"");
      assertEquals(absolute.resolve("Abs").toString(), read(writeApplication(absolute, absoluteXml)).getSpecPath());

      final Path missing = root.resolve("C");
      // The lazy .*? removes only the PathParameter element; without it the spec path falls back
      // to Specs under the application directory.
      final String missingXml = APPLICATION_XML.replaceAll("<PathParameter.*?/>", "");
      assertEquals(missing.resolve("Specs").toString(), read(writeApplication(missing, missingXml)).getSpecPath());
   }

   @Test
   void missingResourcePackageGivesEmptyVersion(@TempDir Path root) throws IOException {
      // The resource file is deleted before reading, so version and subpackages must both come
      // back as empty strings rather than null.
      final Path file = writeApplication(root, APPLICATION_XML);
      Files.delete(root.resolve("ResourcesPackageConfiguration.xml"));
      final UnicosApplication application = read(file);

      assertEquals("", application.getResourcePackageVersion());
      assertEquals("", application.getSubpackages());
   }

   @Test
   void setGuiRequiredWritesTheFlag(@TempDir Path root) throws IOException {
      final Path file = writeApplication(root, APPLICATION_XML);
      final UnicosApplication application = read(file);

      // setGuiRequired writes to the file at once, so the flag is read straight from disk after
      // each call.
      application.setGuiRequired(true);
      assertTrue(Files.readString(file).contains("<BooleanParameter Name=\"GuiRequired\" Value=\"true\"/>"));
      application.setGuiRequired(false);
      assertTrue(Files.readString(file).contains("<BooleanParameter Name=\"GuiRequired\" Value=\"false\"/>"));
      // Re-reading the saved file must give the same data, so writing the flag leaves the other
      // values intact.
      assertEquals(application.convertToProjectData().toString(), read(file).convertToProjectData().toString());
   }
}
