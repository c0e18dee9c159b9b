/*
 * Reads a file's whole text as an optional string for parsers.
 */
package research.ch.cern.unicos.plugins.multirunner.discovery.service.parser;

import java.nio.file.Path;
import java.util.Optional;

public interface ContentExtractor {
    Optional<String> readContents(Path file);
}
