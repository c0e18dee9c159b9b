package research.ch.cern.unicos.plugins.multirunner.discovery.service;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.multirunner.commons.domain.IUnicosApplication;
import research.ch.cern.unicos.plugins.multirunner.discovery.service.parser.GenericParser;

/**
 * Service class for discovering Unicos Applications.
 */
@Named
public class UnicosApplicationDiscoveryService {

   /**
    * The {@link GenericParser} implementation to use.
    */
   private final GenericParser genericParser;

   /**
    * Constructor for the service.
    * @param genericParser The {@link GenericParser} implementation to use in parsing
    */
   @Inject
   public UnicosApplicationDiscoveryService(GenericParser genericParser) {
      this.genericParser = genericParser;
   }

   /**
    * Discovers the Unicos applications found in the Base Path passed as argument.
    * Does not return any reports.
    * @param basePath The Base Path to start the UnicosApplication search from.
    * @return An optional containing the list of parsed projects, or an empty optional if the walk failed.
    */
   public Optional<List<IUnicosApplication>> findApplications(String basePath) {
      try {
         final Path path = Paths.get(basePath);
         final UnicosApplicationVisitor visitor = new UnicosApplicationVisitor(genericParser);
         // The walk does not follow symbolic links by default.
         Files.walkFileTree(path, visitor);

         // Returns the visitor's own list, not a copy.
         return Optional.of(visitor.getCollectedApplications());
      } catch (IOException e) {
         // Any IOException from the walk or the visitor discards the applications already
         // collected, and the result is an empty Optional.
         return Optional.empty();
      }
   }
}
