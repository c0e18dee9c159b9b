/*
 * Supplies file text to the generic parser by passing each request straight to the filesystem
 * service, so the parser's failure handler runs whenever that service returns an empty result.
 */
package research.ch.cern.unicos.plugins.multirunner.discovery.service.parser;

import java.nio.file.Path;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.multirunner.commons.service.FilesystemService;

@Named
public class SimpleFilesystemContentExtractor implements ContentExtractor {
    private final FilesystemService filesystemService;

    @Inject
    public SimpleFilesystemContentExtractor(FilesystemService filesystemService) {
        this.filesystemService = filesystemService;
    }

    @Override
    public Optional<String> readContents(Path file) {
        return filesystemService.readFileContents(file);
    }
}
