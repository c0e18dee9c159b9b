package research.ch.cern.unicos.plugins.multirunner.discovery.service;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

import research.ch.cern.unicos.plugins.multirunner.commons.domain.IUnicosApplication;
import research.ch.cern.unicos.plugins.multirunner.discovery.domain.UnicosApplication;
import research.ch.cern.unicos.plugins.multirunner.discovery.service.parser.GenericParser;
import research.ch.cern.unicos.userreport.UABLogger;

/**
 * {@link FileVisitor} implementation to support Unicos application discovery.
 * Also logs during the iteration the progress of the discovery.
 */
class UnicosApplicationVisitor extends SimpleFileVisitor<Path> implements FileVisitor<Path> {

   /**
    * The list of {@link IUnicosApplication} objects collected by the visitor.
    */
   private final List<IUnicosApplication> collectedApplications;

   /**
    * The {@link GenericParser} object to parse the files
    */
   private final GenericParser genericParser;

   /**
    * The logger to use internally
    */
   private static final UABLogger UAB_LOGGER = UABLogger.getLogger();

   /**
    * Default constructor for the visitor.
    * @param genericParser The parser implementation to use
    */
   UnicosApplicationVisitor(GenericParser genericParser) {
      collectedApplications = new ArrayList<>();
      this.genericParser = genericParser;
   }

   @Override
   public FileVisitResult visitFile(Path file,
                                    BasicFileAttributes attrs) throws IOException {
      // The file name must match exactly, including case.
      if (file.getFileName().toString().equals("UnicosApplication.xml")) {
         // Parsing happens right away during the walk, so a large tree with many applications is
         // slow to walk.
         final UnicosApplication unicosApplication = new UnicosApplication(file, genericParser);
         collectedApplications.add(unicosApplication);
         // The conversion is done here only to build the log message.
         UAB_LOGGER.info(String.format("Found '%s' in '%s'",
                                       unicosApplication.convertToProjectData().toString(),
                                       file.getParent().toAbsolutePath().toString()));
         // The remaining entries of this directory are skipped, subdirectories included, so at
         // most one application is collected per directory.
         return FileVisitResult.SKIP_SIBLINGS; // No more entries in this directory
      }

      return FileVisitResult.CONTINUE;
   }

   /**
    * @return collectedApplications property
    */
   List<IUnicosApplication> getCollectedApplications() {
      // Returns the live list, which is still growing while a walk is in progress.
      return collectedApplications;
   }
}
