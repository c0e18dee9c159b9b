package research.ch.cern.unicos.plugins.multirunner.commons.service;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import javax.inject.Named;

/**
 * Service class for reading files from the filesystem.
 */
@Named
public class FilesystemService {

   /**
    * Reads the whole contents of a file as UTF-8 text.
    * @param file The file to read
    * @return An optional containing the contents, or an empty optional if the file cannot be read.
    */
   public Optional<String> readFileContents(Path file) {
      try {
         return Optional.of(Files.readString(file, StandardCharsets.UTF_8));
      } catch (IOException e) {
         return Optional.empty();
      }
   }
}
